/*
 * Reads a text style block from a JSON stream into StyleProperties. parse scans the outer object
 * for the key "a" and hands its nested object to parseStyle, skipping every other key. parseStyle
 * maps fill color, stroke color, stroke width and tracking by key and leaves absent ones null.
 */
package app.core;

import java.io.IOException;

public class TextStyleParser {
    public static final JsonReader.Options ANIMATED_KEY =
            JsonReader.Options.of("a");
    public static final JsonReader.Options PROPERTY_NAMES =
            JsonReader.Options.of("fc", "sc", "sw", "t");

    public static StyleProperties parse(
            JsonReader reader,
            LottieComposition composition) throws IOException {
        StyleProperties styleProperties = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(ANIMATED_KEY)) {
                case 0:
                    styleProperties = TextStyleParser.parseStyle(reader, composition);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // With no "a" key, all four properties are null; if "a" appears twice, the last one parsed
        // wins.
        if (styleProperties == null) {
            return new StyleProperties(null, null, null, null);
        }
        return styleProperties;
    }

    public static StyleProperties parseStyle(
            JsonReader reader,
            LottieComposition composition) throws IOException {
        ColorValue color = null;
        ColorValue stroke = null;
        FloatValue strokeWidth = null;
        FloatValue tracking = null;
        reader.beginObject();
        while (reader.hasNext()) {
            // selectName gives the key's position in PROPERTY_NAMES, so the case numbers must
            // follow its order: "fc" 0, "sc" 1, "sw" 2, "t" 3; any other key falls to default,
            // where its name and value are skipped.
            switch (reader.selectName(PROPERTY_NAMES)) {
                case 0:
                    color = ValueParser.parseColor(reader, composition);
                    break;
                case 1:
                    stroke = ValueParser.parseColor(reader, composition);
                    break;
                case 2:
                    strokeWidth = ValueParser.parseFloat(reader, composition);
                    break;
                case 3:
                    tracking = ValueParser.parseFloat(reader, composition);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // For example, {"fc":…, "t":…} yields color and tracking set, with stroke and strokeWidth
        // null.
        return new StyleProperties(color, stroke, strokeWidth, tracking);
    }
}
