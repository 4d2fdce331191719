/*
 * Provides TLS socket support on Android API 29 and above by handing each socket to the first
 * configured adapter that claims it. The adapter list is built once per instance, in a fixed
 * order, and then reused for both configuring TLS extensions and reading the negotiated protocol.
 * Certificate chain cleaning uses the factory's cleaner when it returns one, and the superclass's
 * otherwise. Cleartext permission is answered per host by the system network security policy.
 */
package app.core

import android.annotation.SuppressLint
import android.os.Build
import android.security.NetworkSecurityPolicy
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

class AndroidSocketPlatform : Platform() {
  /**
   * Null entries are dropped and the rest are kept only if isAvailable. Because lookups use
   * firstOrNull, an adapter earlier in this list wins whenever several match the same socket.
   */
  private val providers = listOfNotNull(
      JdkSocketAdapter.buildIfSupported(),
      OptionalSocketAdapter(OpenSslSocketAdapter.factory),
      OptionalSocketAdapter(ConscryptPlatform.buildIfSupported()),
      OptionalSocketAdapter(BcSocketAdapter.buildIfSupported())
  ).filter { it.isAvailable }

  override fun buildCertificateChainCleaner(trustManager: X509TrustManager): CertificateChainCleaner =
      CertificateChainCleanerFactory.build(trustManager)
          ?: super.buildCertificateChainCleaner(trustManager)

  /**
   * When no adapter matches the socket, nothing is configured and no error is raised.
   */
  override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
    providers.firstOrNull { it.matchesSocket(sslSocket) }
        ?.configureTls(sslSocket, hostname, protocols)
  }

  /**
   * Returns null when no adapter matches, as well as when the matching adapter reports no
   * protocol.
   */
  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    return providers.firstOrNull { it.matchesSocket(sslSocket) }
        ?.getSelectedProtocol(sslSocket)
  }

  /**
   * buildIfSupported only creates this platform when the SDK is at least 29, and the lint check is
   * suppressed on that basis.
   */
  @SuppressLint("NewApi")
  override fun isCleartextTrafficPermitted(hostname: String): Boolean =
      NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)

  companion object {
    // Evaluated once, when the companion object is initialized.
    val isSupported: Boolean = isAndroid && Build.VERSION.SDK_INT >= 29

    fun buildIfSupported(): Platform? {
      return if (isSupported) {
        AndroidSocketPlatform()
      } else {
        null
      }
    }
  }
}
