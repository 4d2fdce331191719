/*
 * Adapts Bouncy Castle JSSE sockets to SocketAdapter: it sets the ALPN application protocols a
 * socket offers and reads back the negotiated one. The companion factory lets
 * DeferredSocketAdapter choose this adapter for BCSSLSocket instances when PlatformInfo reports
 * support.
 */
package app.core

import org.bouncycastle.jsse.BCSSLSocket
import javax.net.ssl.SSLSocket

class BcSocketAdapter internal constructor() : SocketAdapter {
    companion object Companion {
        val socketFactory: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                return PlatformInfo.isSupported() && sslSocket is BCSSLSocket
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return BcSocketAdapter()
            }
        }
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return sslSocket is BCSSLSocket
    }

    override fun isSupported(): Boolean = PlatformInfo.isSupported()

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        val socket = sslSocket as BCSSLSocket
        // A null or empty negotiated protocol both become null, so callers get one "none" result.
        return socket.applicationProtocol.let { if (it == null || it == "") null else it }
    }

    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        // Other socket types are skipped, so the cast below cannot fail; hostname is unused.
        if (matchesSocket(sslSocket)) {
            val socket = sslSocket as BCSSLSocket
            val parameters = socket.parameters
            val protocolNames = ProtocolConverter.toProtocolNames(protocols)
            parameters.applicationProtocols = protocolNames.toTypedArray()
            socket.parameters = parameters
        }
    }
}
