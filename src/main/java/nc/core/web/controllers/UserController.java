/*
 * Supplies the login and logout steps for concrete controllers, working on the current user's
 * authenticationToken inherited from AbstractController. Login first checks the credentials with
 * the verification service, then asks the OAuth2 service for token details and builds a Spring
 * DefaultOAuth2AccessToken that is stored in the OAuth2ClientContext. Logout reverses this by
 * removing the refresh token through RefreshTokenService, deleting the server-side session named
 * by the SESSION cookie, and logging the event. Collaborators are set either by the constructor or
 * by field injection, so both ways of creating a subclass have them.
 */
package nc.core.web.controllers;

import com.auth0.jwt.JWT;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import nc.core.authorizationService.util.services.feign.OAuth2FeignService;
import nc.core.credentialsIdp.util.services.feign.VerificationFeignService;
import nc.core.credentialsIdp.util.utils.VerificationUtils;
import nc.core.systemutil.base.response.ResponseMessage;
import nc.core.systemutil.utils.DateUtils;
import nc.core.systemutil.utils.DigestUtils;
import nc.core.systemutil.utils.HttpUtils;
import nc.core.systemutil.utils.ParameterUtils;
import nc.core.user.util.domain.user.UserDetails;
import nc.core.user.util.enums.UserMessageCodes;
import nc.core.util.configs.AuthenticationToken;
import nc.core.util.domain.token.TokenDetails;
import nc.core.util.enums.LogActionEnum;
import nc.core.util.exceptions.GeneralException;
import nc.core.web.services.auth.RefreshTokenService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.oauth2.client.OAuth2ClientContext;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.DefaultOAuth2RefreshToken;
import org.springframework.session.SessionRepository;

public abstract class UserController extends AbstractController {

    private Logger logger = LoggerFactory.getLogger(UserController.class);

    @Autowired
    protected RefreshTokenService refreshTokenService;

    @Autowired
    protected SessionRepository sessionRepository;

    @Autowired
    protected HttpServletRequest request;

    @Autowired
    private OAuth2ClientContext oAuth2ClientContext;

    @Autowired
    private VerificationFeignService verificationService;

    @Autowired
    private OAuth2FeignService oAuth2Service;

    public UserController(AuthenticationToken authenticationToken,
                          RefreshTokenService refreshTokenService,
                          SessionRepository sessionRepository,
                          HttpServletRequest request,
                          OAuth2ClientContext oAuth2ClientContext,
                          VerificationFeignService verificationService,
                          OAuth2FeignService oAuth2Service) {
        super(authenticationToken);
        this.refreshTokenService = refreshTokenService;
        this.sessionRepository = sessionRepository;
        this.request = request;
        this.oAuth2ClientContext = oAuth2ClientContext;
        this.verificationService = verificationService;
        this.oAuth2Service = oAuth2Service;
    }

    /**
     * Leaves every collaborator to field injection.
     */
    protected UserController() {

    }

    protected ResponseMessage logout() {
        UUID userUuid = authenticationToken.getUserUuid();
        String username = authenticationToken.getUsername();
        String refreshToken = authenticationToken.getRefreshToken();

        // Without a refresh token nothing is deleted and USER_LOGOUT_UNSUCCESSFUL is thrown
        // instead of a success response.
        if (refreshToken != null) {
            // The service is handed the SHA digest rather than the raw token, so whatever key it
            // deletes by must come from the same DigestUtils call.
            String encodedRefreshToken = DigestUtils.getShaEncodedString(refreshToken);
            refreshTokenService.deleteRefreshToken(encodedRefreshToken);

            // A request without a SESSION cookie skips the session delete but still counts as a
            // successful logout.
            Cookie cookie = HttpUtils.getCookie(request, "SESSION");
            if (cookie != null) {
                sessionRepository.deleteById(cookie.getValue());
            }

            // The action and user UUID are passed as a parameter map next to the message so the
            // log entry carries them as separate values.
            logger.info(String.format("%s logged out", username),
                    ParameterUtils.mapParameters(
                            "action", LogActionEnum.LOGOUT,
                            "userUuid", userUuid)
            );

            return onSuccess();
        } else {
            throw new GeneralException(UserMessageCodes.USER_LOGOUT_UNSUCCESSFUL,
                    "Error while trying to get refresh token for logout");
        }
    }

    protected ResponseMessage login(String username, String password, UserDetails userDetails) {
        // Credentials are checked before any token is requested, so a failed check throws
        // USER_LOGIN_UNSUCCESSFUL and no token is created.
        if (!verificationService.verify(VerificationUtils.newVerificationDetails(username, password))) {
            throw new GeneralException(UserMessageCodes.USER_LOGIN_UNSUCCESSFUL,
                    "Login unsuccessful");
        }

        TokenDetails tokenDetails = oAuth2Service.createAccessToken(userDetails);

        DefaultOAuth2AccessToken accessToken = new DefaultOAuth2AccessToken(tokenDetails.getAccessTokenValue());
        // Expiry is the current time plus the validity, taken as an int, so a validity of 3600
        // puts expiry one hour from now.
        accessToken.setExpiration(DateUtils.addSeconds(DateUtils.nowTimeStamp(), tokenDetails.getAccessTokenValiditySeconds().intValue()));
        accessToken.setRefreshToken(new DefaultOAuth2RefreshToken(tokenDetails.getRefreshTokenValue()));

        Map<String, Object> additionalInformation = new HashMap<>();
        // JWT.decode only parses the access token's payload, and the jti claim read from it is
        // copied into the additional information; a value that is not a JWT makes decode throw.
        additionalInformation.put("jti", JWT.decode(tokenDetails.getAccessTokenValue()).getClaim("jti").asString());
        accessToken.setAdditionalInformation(additionalInformation);
        // The token is marked with the single scope openid and the bearer type.
        accessToken.setScope(new HashSet<>(Arrays.asList("openid")));
        accessToken.setTokenType("bearer");

        // Storing the token in the OAuth2ClientContext makes it the current access token for that
        // client context.
        oAuth2ClientContext.setAccessToken(accessToken);

        return onSuccess();
    }

}
