// Stand-in for the credentials identity provider's accounts: login uuid to username and password.
package nc.core.credentialsIdp.util.services;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import nc.core.credentialsIdp.util.domain.passwordChange.PasswordChange;
import nc.core.credentialsIdp.util.domain.verification.VerificationDetails;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;

import org.springframework.stereotype.Component;

@Component
public class UserService {

    private final Map<UUID, VerificationDetails> accounts = new ConcurrentHashMap<>();

    public void saveAccount(UUID loginUuid, String username, String password) {
        accounts.put(loginUuid, new VerificationDetails(username, password));
    }

    public void setPassword(PasswordChange passwordChange) {
        VerificationDetails account = accounts.get(passwordChange.getLoginUuid());
        if (account == null) {
            throw new GeneralException(MessageCodes.GEN_ResourceNotFound, "Login not found");
        }
        accounts.put(passwordChange.getLoginUuid(), new VerificationDetails(account.getUsername(), passwordChange.getNewPassword()));
    }

    public boolean verify(VerificationDetails verificationDetails) {
        return accounts.values().stream().anyMatch(account -> account.getUsername().equals(verificationDetails.getUsername())
            && account.getPassword().equals(verificationDetails.getPassword()));
    }
}
