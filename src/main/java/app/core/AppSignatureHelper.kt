/*
 * Produces one SHA1 digest per signing signature reported for the running app, each Base64-encoded
 * and joined with colons, or an empty string when the package lookup or the SHA1 algorithm is
 * unavailable.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AppSignatureHelper {

    @JvmStatic
    fun getSignatureHash(ctx: Context): String {
        try {
            return ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
                .signatures!!
                .let {
                    StringBuilder().apply {
                        val messageDigest = MessageDigest.getInstance("SHA1")
                        for (sig in it) {
                            // digest() resets the shared MessageDigest, so each signature is
                            // hashed on its own; two signatures build "h1:h2:" before the trailing
                            // colon is cut.
                            messageDigest.update(sig.toByteArray())
                            append(Base64.encodeToString(messageDigest.digest(), 0)).append(":")
                        }
                        // With no signatures the builder stays empty and nothing is trimmed.
                        if (length > 0) setLength(length - 1)
                    }.toString()
                }
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }
    }
}
