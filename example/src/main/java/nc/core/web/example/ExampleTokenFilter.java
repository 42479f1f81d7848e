/*
 * Adapts the OAuth2 token filter base to this application. It unpacks WebConfiguration into the
 * base constructor's refresh, timeout, cleanup and redirect settings, builds the Authorization
 * header value from the obtained token, and only logs on login.
 */
package nc.core.web.example;

import java.util.Arrays;

import javax.servlet.ServletRequest;

import nc.core.util.configs.AuthenticationToken;
import nc.core.util.service.UserRequestService;
import nc.core.web.configuration.WebConfiguration;
import nc.core.web.filters.BaseOAuth2TokenFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.oauth2.client.OAuth2ClientContext;
import org.springframework.security.oauth2.client.resource.OAuth2ProtectedResourceDetails;

public class ExampleTokenFilter extends BaseOAuth2TokenFilter {

    private static final Logger logger = LoggerFactory.getLogger(ExampleTokenFilter.class);

    public ExampleTokenFilter(OAuth2ProtectedResourceDetails resource, UserRequestService userRequestService,
        OAuth2ClientContext oAuth2ClientContext, WebConfiguration configuration, AuthenticationToken authenticationToken) {
        // The allowed redirect URLs come as an array and are passed on as a fixed-size list view.
        super(resource, userRequestService, oAuth2ClientContext, configuration.getRefreshBeforeExpirationSeconds(),
            configuration.getRefreshTokenAcquireTimeout(), configuration.getRefreshTokenMapCleanDelaySeconds(),
            authenticationToken, configuration.getLoginSuccessRedirectUrl(),
            Arrays.asList(configuration.getLoginSuccessAllowedRedirectUrlList()));
    }

    @Override
    protected String extractAuthorizationToken(ServletRequest servletRequest, boolean isLogin, String bearerToken,
        boolean isRegistration) {
        // Joins the bearer word and the token value with a space, e.g. "Bearer" and token "abc"
        // give "Bearer abc"; the redirect target passed to getToken is computed from the request.
        return bearerToken + " " + getToken(isRegistration, null, getRedirectToIdpUrl(servletRequest)).getValue();
    }

    @Override
    protected void setLastLoginDate() {
        // Nothing is stored here; a successful login only leaves a log line.
        logger.info("User logged in through the authorization server");
    }
}
