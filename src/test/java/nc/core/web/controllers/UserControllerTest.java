/*
 * Exercises the example user controller's login and logout inside the started application, then
 * inspects the OAuth2 client context, the session repository and the refresh token to see their
 * effects. The first two tests call the controller directly and begin with startRequest on a fresh
 * MockHttpServletRequest; the logout test also uses the returned request to add a SESSION cookie.
 * The third test goes through MockMvc so that it can read the JSON error body. The refresh helper
 * turns whether a refresh token is still accepted into an HTTP status.
 */
package nc.core.web.controllers;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Map;

import javax.servlet.http.Cookie;

import com.auth0.jwt.JWT;

import nc.core.authorizationService.util.services.feign.OAuth2FeignService;
import nc.core.user.util.domain.user.UserDetails;
import nc.core.user.util.enums.UserMessageCodes;
import nc.core.util.configs.AuthenticationToken;
import nc.core.util.exceptions.GeneralException;
import nc.core.web.ExampleApplicationTest;
import nc.core.web.example.ExampleUserController;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.oauth2.client.OAuth2ClientContext;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.session.MapSession;
import org.springframework.session.MapSessionRepository;
import org.springframework.test.web.servlet.MockMvc;

class UserControllerTest extends ExampleApplicationTest {

    @Autowired
    private ExampleUserController userController;
    @Autowired
    private OAuth2ClientContext oAuth2ClientContext;
    @Autowired
    private AuthenticationToken authenticationToken;
    @Autowired
    private MapSessionRepository sessionRepository;
    @Autowired
    private OAuth2FeignService oAuth2FeignService;
    @Autowired
    private MockMvc mockMvc;

    @Test
    void credentialsLoginPutsTheTokenInTheClientContext() {
        startRequest(new MockHttpServletRequest());
        assertThat(userController.loginWithCredentials("admin", "admin").isSuccess()).isTrue();
        OAuth2AccessToken token = oAuth2ClientContext.getAccessToken();
        assertThat(token.getTokenType()).isEqualTo("bearer");
        assertThat(token.getAdditionalInformation()).containsEntry("jti", JWT.decode(token.getValue()).getId());
        assertThat(token.getExpiresIn()).isBetween(3590, 3600);
        // The refresh token from this login must still be live, so the token endpoint answers 200
        // for it.
        assertThat(refresh(token.getRefreshToken().getValue())).isEqualTo(HttpStatus.OK);

        // A wrong password throws USER_LOGIN_UNSUCCESSFUL. The context must still hold the very
        // same token object, so a failed login neither replaces nor clears the earlier token.
        GeneralException exception = assertThrows(GeneralException.class, () -> userController.loginWithCredentials("admin", "wrong"));
        assertThat(exception.getMsgCode()).isEqualTo(UserMessageCodes.USER_LOGIN_UNSUCCESSFUL);
        assertThat(oAuth2ClientContext.getAccessToken()).isSameAs(token);
    }

    @Test
    void logoutDeletesTheRefreshTokenAndTheSessionOfTheCookie() {
        // The session is saved before its id goes into the SESSION cookie, so logout has a stored
        // session to delete.
        MapSession session = sessionRepository.createSession();
        sessionRepository.save(session);
        startRequest(new MockHttpServletRequest()).setCookies(new Cookie("SESSION", session.getId()));
        // A refresh token is issued directly by OAuth2FeignService and placed in the
        // authentication token for logout to revoke. Afterwards the repository must return null
        // for the session, and the token endpoint must answer 400 for the token.
        String refreshToken = oAuth2FeignService.createAccessToken(new UserDetails(null, "admin")).getRefreshTokenValue();
        authenticationToken.setRefreshToken(refreshToken);
        assertThat(userController.logoutUser().isSuccess()).isTrue();
        assertThat(sessionRepository.findById(session.getId())).isNull();
        assertThat(refresh(refreshToken)).isEqualTo(HttpStatus.BAD_REQUEST);

        // In the second round a new session is created, but no refresh token is set for this
        // request. Logout must then fail with USER_LOGOUT_UNSUCCESSFUL and leave this session in
        // the repository.
        MapSession otherSession = sessionRepository.createSession();
        sessionRepository.save(otherSession);
        startRequest(new MockHttpServletRequest()).setCookies(new Cookie("SESSION", otherSession.getId()));
        GeneralException exception = assertThrows(GeneralException.class, userController::logoutUser);
        assertThat(exception.getMsgCode()).isEqualTo(UserMessageCodes.USER_LOGOUT_UNSUCCESSFUL);
        assertThat(sessionRepository.findById(otherSession.getId())).isNotNull();
    }

    @Test
    void failureResponseCarriesTheCodeAndItsTranslationForTheRequestLocale() throws Exception {
        mockMvc.perform(post("/login/credentials").param("username", "admin").param("password", "wrong"))
            .andExpect(status().isInternalServerError())
            .andExpect(jsonPath("$.msgCode").value("USER_LOGIN_UNSUCCESSFUL"))
            .andExpect(jsonPath("$.msgCodeTranslation").value("Prisijungti nepavyko"));
        mockMvc.perform(post("/login/credentials").param("username", "admin").header("Accept-Language", "en"))
            .andExpect(status().isInternalServerError())
            .andExpect(jsonPath("$.msgCodeTranslation").value("Login unsuccessful"));
    }

    /**
     * Posts a refresh_token grant straight to the token endpoint method and keeps only the status:
     * 200 when the token still maps to a user, 400 otherwise.
     */
    private HttpStatus refresh(String refreshToken) {
        return oAuth2FeignService.token(Map.of("grant_type", "refresh_token", "refresh_token", refreshToken)).getStatusCode();
    }
}
