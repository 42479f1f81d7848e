// Stand-in for the util module's AuthenticationToken: who the current request is.
package nc.core.util.configs;

import java.util.UUID;

import org.springframework.stereotype.Component;
import org.springframework.web.context.annotation.RequestScope;

@Component
@RequestScope
public class AuthenticationToken {

    private UUID userUuid;
    private String username;
    private String refreshToken;

    public UUID getUserUuid() {
        return userUuid;
    }

    public String getUsername() {
        return username;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
