package tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Reads subject alternative names from X.509 certificates.
 */
public final class CertificateNames implements HostnameVerifier {
    private static final Pattern VERIFY_AS_IP_ADDRESS =
            Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    /**
     * Returns a list containing the alternative IP addresses followed by the alternative DNS names on {@code
     * certificate}.
     */
    public static ArrayList getSubjectAltNames(X509Certificate certificate) {
        // Type 7 is iPAddress and type 2 is dNSName in the X.509 GeneralName numbering, so IP
        // entries come first in the returned list.
        List<String> altIpAddresses = getSubjectAltNamesOfType(certificate, 7);
        List<String> altDnsNames = getSubjectAltNamesOfType(certificate, 2);
        int size = altIpAddresses.size() + altDnsNames.size();
        ArrayList names = new ArrayList(size);
        names.addAll(altIpAddresses);
        names.addAll(altDnsNames);
        return names;
    }

    /**
     * Returns a list containing all subject alternative names of the given {@code type} on {@code
     * certificate}, or an empty list if the names cannot be parsed.
     */
    public static List<String> getSubjectAltNamesOfType(X509Certificate certificate, int type) {
        ArrayList<String> result = new ArrayList<>();
        Collection subjectAltNames;
        try {
            subjectAltNames = certificate.getSubjectAlternativeNames();
        } catch (CertificateParsingException e) {
            // A malformed extension gives the same empty list as a certificate with no alternative
            // names, and no exception reaches the caller.
            return Collections.emptyList();
        }
        // The JDK returns null when the certificate has no subject alternative name extension.
        if (subjectAltNames == null) {
            return Collections.emptyList();
        }
        for (List subjectAltName : (Collection<List>) subjectAltNames) {
            // Each entry is a list of the type as an Integer followed by the value; null or
            // shorter entries are skipped.
            if (subjectAltName == null || subjectAltName.size() < 2) {
                continue;
            }

            Integer alternativeNameType = (Integer) (subjectAltName.get(0));
            if (alternativeNameType == null) {
                // A missing name type never matches the requested one
                continue;
            }

            // The Integer is unboxed here, so this is a numeric comparison and not a reference
            // comparison.
            if (alternativeNameType != type) {
                continue;
            }

            // The String cast relies on the requested type being one the JDK reports as a String,
            // such as 2 or 7; other types can come back as byte arrays.
            String altName = (String) (subjectAltName.get(1));
            if (altName != null) {
                result.add(altName);
            }
        }
        return result;
    }

	@Override
	public boolean verify(String s, SSLSession sslSession) {
		return false;
	}
}
