// Stand-in for the authorization service: its client (tokens for logged-in users, refresh token deletion) and, for the token filter's code flow, its authorize and token endpoints.
package nc.core.authorizationService.util.services.feign;

import java.io.IOException;
import java.time.Instant;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletResponse;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;

import nc.core.systemutil.utils.DigestUtils;
import nc.core.user.util.domain.user.UserDetails;
import nc.core.util.domain.token.TokenDetails;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

@RestController
public class OAuth2FeignService {

    private final Algorithm algorithm = Algorithm.HMAC256(UUID.randomUUID().toString());
    private final Set<String> codes = ConcurrentHashMap.newKeySet();
    /**
     * The user of each refresh token, by the token's SHA form.
     */
    private final Map<String, UserDetails> refreshTokens = new ConcurrentHashMap<>();

    @Value("${authorizationService.accessTokenValiditySeconds:3600}")
    private long accessTokenValiditySeconds;

    public TokenDetails createAccessToken(UserDetails userDetails) {
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.put(DigestUtils.getShaEncodedString(refreshToken), userDetails);
        return newAccessToken(userDetails, refreshToken);
    }

    public void deleteRefreshToken(String encodedRefreshToken) {
        refreshTokens.remove(encodedRefreshToken);
    }

    @GetMapping("/oauth/authorize")
    public void authorize(@RequestParam("redirect_uri") String redirectUri, @RequestParam String state,
        HttpServletResponse response) throws IOException {
        String code = UUID.randomUUID().toString();
        codes.add(code);
        response.sendRedirect(UriComponentsBuilder.fromUriString(redirectUri).queryParam("code", code)
            .queryParam("state", state).toUriString());
    }

    @PostMapping("/oauth/token")
    public ResponseEntity<Map<String, Object>> token(@RequestParam Map<String, String> parameters) {
        String grantType = parameters.get("grant_type");
        String refreshToken = parameters.getOrDefault("refresh_token", "");
        UserDetails refreshTokenUser = refreshTokens.get(DigestUtils.getShaEncodedString(refreshToken));
        TokenDetails token = null;
        if ("authorization_code".equals(grantType) && codes.remove(parameters.getOrDefault("code", ""))) {
            token = createAccessToken(new UserDetails(null, null));
        } else if ("refresh_token".equals(grantType) && (refreshTokenUser != null)) {
            token = newAccessToken(refreshTokenUser, refreshToken);
        }
        if (token == null) {
            return ResponseEntity.badRequest().body(Map.of("error", "invalid_grant"));
        }
        return ResponseEntity.ok(Map.of("access_token", token.getAccessTokenValue(), "token_type", "bearer",
            "expires_in", token.getAccessTokenValiditySeconds(), "refresh_token", token.getRefreshTokenValue()));
    }

    private TokenDetails newAccessToken(UserDetails userDetails, String refreshToken) {
        String accessToken = JWT.create().withJWTId(UUID.randomUUID().toString()).withSubject(userDetails.getUsername())
            .withExpiresAt(Instant.now().plusSeconds(accessTokenValiditySeconds)).sign(algorithm);
        return new TokenDetails(accessToken, accessTokenValiditySeconds, refreshToken);
    }
}
