// Stand-in for the credentials identity provider's PasswordChange.
package nc.core.credentialsIdp.util.domain.passwordChange;

import java.util.UUID;

public class PasswordChange {

    private final UUID loginUuid;
    private final String oldPassword;
    private final String newPassword;

    public PasswordChange(UUID loginUuid, String oldPassword, String newPassword) {
        this.loginUuid = loginUuid;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public UUID getLoginUuid() {
        return loginUuid;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
