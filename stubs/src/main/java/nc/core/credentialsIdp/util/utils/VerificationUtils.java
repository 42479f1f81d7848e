// Stand-in for the credentials identity provider's VerificationUtils.
package nc.core.credentialsIdp.util.utils;

import nc.core.credentialsIdp.util.domain.verification.VerificationDetails;

public final class VerificationUtils {

    private VerificationUtils() {
    }

    public static VerificationDetails newVerificationDetails(String username, String password) {
        return new VerificationDetails(username, password);
    }
}
