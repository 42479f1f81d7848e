// Stand-in for the user module's BaseRepresentativeDetails: an account of a user in an identity provider.
package nc.core.user.util.domain.representative;

public class BaseRepresentativeDetails {

    private final String userIdentifierInProvider;

    public BaseRepresentativeDetails(String userIdentifierInProvider) {
        this.userIdentifierInProvider = userIdentifierInProvider;
    }

    public String getUserIdentifierInProvider() {
        return userIdentifierInProvider;
    }
}
