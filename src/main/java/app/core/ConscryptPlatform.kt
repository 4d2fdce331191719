/*
 * Adapts TLS sockets that Conscrypt backs: it reports whether a socket is handled, reads the
 * negotiated application protocol, and turns on session tickets and the protocol list before the
 * handshake. The companion factory checks Conscrypt support per socket and hands out a fresh
 * adapter.
 */
package app.core

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

class ConscryptPlatform : SocketAdapter {

    override fun isSupported(sslSocket: SSLSocket) = Conscrypt.isConscrypt(sslSocket)

    override fun isAvailable() = Platform.isConscryptAvailable()

    /**
     * Returns null for sockets that Conscrypt does not own, so callers get no protocol rather than
     * an error.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket) =
            if (isSupported(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // Sockets that Conscrypt does not own are left unchanged.
        if (isSupported(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(sslSocket, ProtocolUtils.toProtocolStrings(protocols).toTypedArray())
        }
    }

    companion object {

        val factory: SocketAdapterFactory = object : SocketAdapterFactory {
            override fun isSupported(sslSocket: SSLSocket): Boolean {
                // The availability check comes first, so isConscrypt is called only when Platform
                // reports Conscrypt as usable.
                return Platform.isConscryptAvailable() && Conscrypt.isConscrypt(sslSocket)
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return ConscryptPlatform()
            }
        }
    }
}
