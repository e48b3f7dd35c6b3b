package certificate

import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Base64
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasicTrustRootIndexTest {
    private fun cert(base64: String) = CertificateFactory.getInstance("X.509")
        .generateCertificate(Base64.getDecoder().decode(base64).inputStream()) as X509Certificate

    // EC certificates: a self-signed CN=Root, another self-signed CN=Root with its own key, and a
    // CN=Leaf signed by the first.
    private val root = cert("MIIBdTCCARugAwIBAgIUfIIILQWQBFgvNK4tZSJfZ1u7f+EwCgYIKoZIzj0EAwIwDzENMAsGA1UEAwwEUm9vdDAgFw0yNjEyMTIyMDU4MDBaGA8yMTI2MTExODIwNTgwMFowDzENMAsGA1UEAwwEUm9vdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABAckd3eCxqlHNvD22WaEccSZz97/zj+GtX5t2NASXX2fNDNDFqmpGI7fMFB6aLpvlnF6DVOm06jTtwN+tvSItLKjUzBRMB0GA1UdDgQWBBTWZ9j4itLATzYfdgS1KLGrycZJpDAfBgNVHSMEGDAWgBTWZ9j4itLATzYfdgS1KLGrycZJpDAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIEmzTKVdlc5WumOZPTQQSfQ2C4N/dqnoMMqpkMapk3pHAiEA/LIJnzHxQFmPjCEGBZGyF73WuCdFQ2u5flb9prn+njY=")
    private val impostor = cert("MIIBdTCCARugAwIBAgIUDwl4+hcxJ+YQxHuwzj+gTH4TZlMwCgYIKoZIzj0EAwIwDzENMAsGA1UEAwwEUm9vdDAgFw0yNjEyMTIyMDU4MDBaGA8yMTI2MTExODIwNTgwMFowDzENMAsGA1UEAwwEUm9vdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABNAJ7i3hbxQnEO8r1W6HcKCIk3W2nQzr99jxfXUgH08qMvQoSqvFrx138njnCosNHqHgsSKYAiOIAbiIlScVPXKjUzBRMB0GA1UdDgQWBBSUBFS3Qpidpl9dx7XCMAULjkUxMjAfBgNVHSMEGDAWgBSUBFS3Qpidpl9dx7XCMAULjkUxMjAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIQCNGlvYs12tHHfIypTz8OzxWlKCq2FzvQmJxkxqxz6bjQIgeMYGnaiRFKISgY1b6u0h/xqOFdEckcpf0Npe6pBCxLg=")
    private val leaf = cert("MIIBGjCBwQIUPMF3yGjs5BRzpj0pW008mK2QIAUwCgYIKoZIzj0EAwIwDzENMAsGA1UEAwwEUm9vdDAgFw0yNjEyMTIyMDU4MDBaGA8yMTI2MTExODIwNTgwMFowDzENMAsGA1UEAwwETGVhZjBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABPGCtGKKUVoKWIkbiZVCaP4NKWdID5wPuAGX5p1gfx9UNY7iLvoCI2oroFadTwXzZlpz5Iezu4hu+G0mLE+1UgkwCgYIKoZIzj0EAwIDSAAwRQIgdo6Blvi8ozuseA/T2tplD9C0RNQ5wztP4xPThZo8NscCIQDI0G1tEzKK8nbhVeAtSrlHEoAJp3bhRQJLKDQgbRwDIA==")

    @Test
    fun issuerIsTheRootWhoseKeyVerifies() {
        assertSame(root, BasicTrustRootIndex(impostor, root).findIssuer(leaf))
        assertSame(root, BasicTrustRootIndex(root).findIssuer(root))
        assertNull(BasicTrustRootIndex(impostor).findIssuer(leaf))
    }
}
