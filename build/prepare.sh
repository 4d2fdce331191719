#!/usr/bin/env bash
# Build step run by Maven (initialize phase, after the AARs are copied to target/aar-files):
#  1. copies src/main/java, less the files named in build/out-of-build.txt, to target/src-in-build;
#  2. puts each AAR's classes.jar (and libs/*.jar) on the class path by unpacking it into target/classes
#     (laid anew each build from target/aar-classes, so no stale class of the app's stays);
#  3. links the app's resources with the libraries' through Debian's aapt against Android 10's
#     framework-res.apk, writing R.java for the app and for every library package, and the
#     resource APK that Robolectric loads; library resources that name android: attributes newer
#     than that framework are copied with those attributes dropped (see sanitize_res);
#  4. generates the layouts' view binding classes (build/viewbinding.py), writes BuildConfig.java and Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="$root/target"
fw=/usr/share/android-framework-res/framework-res.apk
pkg=com.cleverapps.english
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "prepare: install aapt and android-framework-res (see README)" >&2; exit 1; }

# 0. the AARs that Maven copied to target/aar-files, each unpacked into target/aar/NAME
mkdir -p "$t/aar"
for f in "$t"/aar-files/*.aar; do
  d="$t/aar/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; unzip -qo "$f" -d "$d"; }
done

# 1. sources in the build
rm -rf "$t/src-in-build"; mkdir -p "$t/src-in-build"
(cd "$root/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./|src/main/java/|' | sort) > "$t/all-sources.txt"
{ grep -vxF -f <(sed 's/[[:space:]]*$//' "$root/build/out-of-build.txt" | grep -v '^#' | grep -v '^$') "$t/all-sources.txt" || true; } \
  | sed 's|^src/main/java/||' | (cd "$root/src/main/java" && xargs -r cp --parents -t "$t/src-in-build")

# 2. library classes: unpacked once into target/aar-classes, then laid anew into target/classes
# (hard links) each build, so that no class of a source that left the build stays behind
mkdir -p "$t/aar-classes"
done_list="$t/aar-classes/.unpacked"
touch "$done_list"
for d in "$t"/aar/*/; do
  n=$(basename "$d")
  grep -qxF "$n" "$done_list" && continue
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/aar-classes"
  done
  echo "$n" >> "$done_list"
done
rm -rf "$t/classes"; mkdir -p "$t/classes"; cp -al "$t/aar-classes/." "$t/classes/"

# 3. resources
sanitize_res() { # $1 source res dir, $2 target dir
  rm -rf "$2"; cp -r "$1" "$2"
  # folders for API 30 and later name framework resources that Android 10's framework lacks
  rm -rf "$2"/*-v3[0-9]
  # attributes and tags that Android 10's framework or aapt 1 do not know
  # aapt 1 takes no forward reference to an id that a layout declares further down
  find "$2" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  # (and the newer forms <id name=".."/> and a format given to an android: attribute)
  { grep -rlE 'android:lStar|<macro |<id name=|<attr format="[^"]*" name="android:' "$2" || true; } | while read -r f; do
    sed -i -E 's/ android:lStar="[^"]*"//g; /<macro /d; /<(item|attr) name="android:lStar"/d;
      s/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' "$f"
  done
}
gen="$t/generated-sources/r"; rm -rf "$gen" "$t/aar-res"; mkdir -p "$gen" "$t/aar-res"
sargs=(-S "$root/src/main/res"); extra=()
for d in "$t"/aar/*/; do
  n=$(basename "$d")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    sanitize_res "$d/res" "$t/aar-res/$n"; sargs+=(-S "$t/aar-res/$n")
  fi
  [ -n "$p" ] && [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && extra+=("$p")
done
aargs=(); [ -d "$root/src/main/assets" ] && aargs=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" "${sargs[@]}" "${aargs[@]}" \
  -I "$fw" -J "$gen" -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${extra[*]}")"
# core reads lStar under ColorStateListItem_android_lStar, which fell with that attribute: the
# same styleable also holds it as ColorStateListItem_lStar, so the one name stands for the other
find "$gen" -name R.java -exec sed -i -E 's/^( *public static (final )?int ColorStateListItem_)lStar( *= *[0-9]+;)/&\n\1android_lStar\3/' {} +

# view binding classes for the app's layouts
python3 "$root/build/viewbinding.py" "$root/src/main/res" "$root/src/main/java" "$gen"

# 4. BuildConfig and Robolectric's configuration
mkdir -p "$gen/${pkg//.//}" "$t/test-classes/com/android/tools"
cat > "$gen/${pkg//.//}/BuildConfig.java" <<JAVA
package $pkg;

public final class BuildConfig {
    public static final String APPLICATION_ID = "$pkg";
}
JAVA
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
