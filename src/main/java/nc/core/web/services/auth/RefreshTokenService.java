package nc.core.web.services.auth;

import nc.core.authorizationService.util.services.feign.OAuth2FeignService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RefreshTokenService {

    @Autowired
    private OAuth2FeignService oAuth2Service;

    /**
     * Makes the authorization service forget the refresh token stored under this SHA form, so it
     * can no longer be used.
     */
    public void deleteRefreshToken(String encodedRefreshToken) {
        oAuth2Service.deleteRefreshToken(encodedRefreshToken);
    }
}
