/*
 * Declares a lookup that returns the certificate that issued a given certificate, or null.
 */
package certificate

import java.security.cert.X509Certificate

interface TrustRootIndex {
    fun findIssuer(caCert: X509Certificate): X509Certificate?
}
