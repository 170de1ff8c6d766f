/*
 * Pairs a recipient X509 certificate with the Permissions granted to it, held in public fields
 * with plain getters.
 */
package xg;

import java.security.cert.X509Certificate;

public class CertificateEntry {
    public X509Certificate certificate;
    public Permissions permissions;

    public Permissions getPermissions() {
        return permissions;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }
}
