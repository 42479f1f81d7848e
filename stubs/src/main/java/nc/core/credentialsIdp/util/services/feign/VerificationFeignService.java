// Stand-in for the credentials identity provider's verification client, over the UserService stand-in's accounts.
package nc.core.credentialsIdp.util.services.feign;

import nc.core.credentialsIdp.util.domain.verification.VerificationDetails;
import nc.core.credentialsIdp.util.services.UserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VerificationFeignService {

    @Autowired
    private UserService userService;

    public boolean verify(VerificationDetails verificationDetails) {
        return userService.verify(verificationDetails);
    }
}
