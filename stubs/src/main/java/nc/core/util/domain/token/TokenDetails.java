// Stand-in for the util module's TokenDetails.
package nc.core.util.domain.token;

public class TokenDetails {

    private final String accessTokenValue;
    private final Long accessTokenValiditySeconds;
    private final String refreshTokenValue;

    public TokenDetails(String accessTokenValue, Long accessTokenValiditySeconds, String refreshTokenValue) {
        this.accessTokenValue = accessTokenValue;
        this.accessTokenValiditySeconds = accessTokenValiditySeconds;
        this.refreshTokenValue = refreshTokenValue;
    }

    public String getAccessTokenValue() {
        return accessTokenValue;
    }

    public Long getAccessTokenValiditySeconds() {
        return accessTokenValiditySeconds;
    }

    public String getRefreshTokenValue() {
        return refreshTokenValue;
    }
}
