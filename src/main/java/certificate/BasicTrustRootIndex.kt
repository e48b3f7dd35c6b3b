/*
 * Indexes CA certificates by subject name and finds which of them signed a given certificate. The
 * constructor groups certificates into insertion-ordered sets keyed by subject principal.
 * findIssuer looks up the certificate's issuer name and returns the first candidate whose public
 * key verifies its signature. Equality and hashing come from that map.
 */
package certificate

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.security.auth.x500.X500Principal

class BasicTrustRootIndex(vararg caCerts: X509Certificate) : TrustRootIndex {
    private val caCertsByPrincipal = LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>>()

    init {
        for (caCert in caCerts) {
            val subjectX500Principal = caCert.subjectX500Principal
            // Creates the set the first time a subject is seen; a certificate passed twice is
            // stored once.
            val certificates = caCertsByPrincipal[subjectX500Principal] ?: LinkedHashSet<X509Certificate>().also {
                caCertsByPrincipal[subjectX500Principal] = it
            }
            certificates.add(caCert)
        }
    }

    override fun findIssuer(caCert: X509Certificate): X509Certificate? {
        // The key is the issuer of the certificate being checked, matched against the stored CAs'
        // subjects.
        val subjectX500Principal = caCert.issuerX500Principal
        val certificates = caCertsByPrincipal[subjectX500Principal]
        if (certificates != null) {
            for(result in certificates) {
                // Several CAs may share one subject, so each is tried in insertion order; a failed
                // verify throws and the next candidate is tried.
                try {
                    caCert.verify(result.publicKey)
                    return result
                } catch (_: Exception) {
                }
            }
        }
        // Reached when no subject matches the issuer or no candidate's key verifies the signature.
        return null
    }

    override fun equals(other: Any?): Boolean {
        // Map equality ignores insertion order, so the same certificates under the same subjects
        // compare equal.
        return other === this || (other is BasicTrustRootIndex && other.caCertsByPrincipal == caCertsByPrincipal)
    }

    override fun hashCode(): Int {
        return caCertsByPrincipal.hashCode()
    }
}
