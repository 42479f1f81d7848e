// Stand-in for the credentials identity provider's VerificationDetails.
package nc.core.credentialsIdp.util.domain.verification;

public class VerificationDetails {

    private final String username;
    private final String password;

    public VerificationDetails(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
