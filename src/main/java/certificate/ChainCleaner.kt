/*
 * Declares the contract for cleaning a host's peer certificate chain, which may throw
 * SSLPeerUnverifiedException.
 */
package certificate

import java.security.cert.Certificate
import javax.net.ssl.SSLPeerUnverifiedException

abstract class ChainCleaner {
    @Throws(SSLPeerUnverifiedException::class)
    abstract fun clean(hostname: String, chain: List<Certificate>): List<Certificate>
}
