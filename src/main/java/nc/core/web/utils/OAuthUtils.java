package nc.core.web.utils;

import org.springframework.security.oauth2.common.OAuth2AccessToken;

public final class OAuthUtils {

    private OAuthUtils() {
    }

    /**
     * True once fewer than refreshBeforeExpirationSeconds remain before the token's expiration. A
     * token without an expiration never expires.
     */
    public static boolean isExpired(OAuth2AccessToken accessToken, int refreshBeforeExpirationSeconds) {
        return (accessToken.getExpiration() != null)
            && (accessToken.getExpiration().getTime() - System.currentTimeMillis() < refreshBeforeExpirationSeconds * 1000L);
    }
}
