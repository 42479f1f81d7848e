/*
 * Tests the example OAuth2 token filter in two ways. Through MockMvc it follows the whole
 * authorization code login, carrying the SESSION cookie between the requests. On filter instances
 * built by hand it checks where a user is sent after login and which login path each identity
 * provider maps to. newFilter fixes the fallback target at /home and takes the allow-list of
 * redirect targets. redirectAfterLogin runs such a filter on a returning /login request and gives
 * back the Location it sets.
 */
package nc.core.web.filters;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.net.URI;

import javax.servlet.http.Cookie;

import nc.core.systemutil.context.AuthorizationHystrixRequestContext;
import nc.core.util.configs.AuthenticationToken;
import nc.core.util.service.UserRequestService;
import nc.core.web.ExampleApplicationTest;
import nc.core.web.example.ExampleConfiguration;
import nc.core.web.example.ExampleTokenFilter;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.oauth2.client.DefaultOAuth2ClientContext;
import org.springframework.security.oauth2.client.OAuth2ClientContext;
import org.springframework.security.oauth2.client.token.grant.code.AuthorizationCodeResourceDetails;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.DefaultOAuth2RefreshToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.session.MapSessionRepository;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

class BaseOAuth2TokenFilterTest extends ExampleApplicationTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private MapSessionRepository sessionRepository;

    @Test
    void loginGoesThroughTheAuthorizationServerAndBackToTheRequestedUri() throws Exception {
        // An unknown path must answer 404 rather than start a login.
        mockMvc.perform(get("/unknown")).andExpect(status().isNotFound());

        // Step one: /login with an identity provider and a URI to return to must redirect to the
        // authorize endpoint, with the provider turned into its login path and a state value. The
        // SESSION cookie from this response is sent on every later request, because the client
        // context is stored in that session.
        MvcResult login = mockMvc.perform(get("/login?identityProvider=ldap&request_uri=/allowed/path").servletPath("/login")).andReturn();
        String authorizeUrl = login.getResponse().getRedirectedUrl();
        assertThat(authorizeUrl).startsWith("http://localhost:8089/oauth/authorize?").contains("identityProvider=/login/ldap", "state=");
        Cookie session = login.getResponse().getCookie("SESSION");
        // Step two: the authorize endpoint is served by this same application, so MockMvc can
        // follow the URL. It must redirect back with a code and a state.
        String returnUrl = mockMvc.perform(get(URI.create(authorizeUrl)).cookie(session)).andReturn().getResponse().getRedirectedUrl();
        assertThat(returnUrl).contains("code=", "state=");
        // Step three: the return to /login trades the code for a token and must redirect to the
        // request_uri given in step one.
        MvcResult returned = mockMvc.perform(get(URI.create(returnUrl)).servletPath("/login").cookie(session)).andReturn();

        assertThat(returned.getResponse().getRedirectedUrl()).isEqualTo("/allowed/path");
        // The token is read from the client context stored in the session under its scoped-proxy
        // bean name. It must match both the Bearer value placed in the Hystrix request context and
        // the refresh token held in the request-scoped authentication token.
        OAuth2AccessToken token = ((OAuth2ClientContext) sessionRepository.findById(session.getValue())
            .getAttribute("scopedTarget.oauth2ClientContext")).getAccessToken();
        assertThat(((AuthorizationHystrixRequestContext.ContextData) AuthorizationHystrixRequestContext.getInstance().get())
            .getAuthorization()).isEqualTo("Bearer " + token.getValue());
        assertThat(((AuthenticationToken) returned.getRequest().getAttribute("scopedTarget.authenticationToken"))
            .getRefreshToken()).isEqualTo(token.getRefreshToken().getValue());
    }

    @Test
    void redirectsOnlyToAllowedUrisAndMapsIdentityProvidersToLoginPaths() throws Exception {
        // The allow-list mixes a null entry, a relative prefix and two absolute prefixes. A blank
        // request_uri falls back to /home. Matching works as a string prefix: /application passes
        // through /app, and base2 passes through base. A host, however, must end at a path, query
        // or fragment, so host.example.evil falls back to /home, and so does /local, which no
        // entry covers.
        String[] allowed = {null, "/app", "https://host.example", "https://other.example/base"};
        assertThat(redirectAfterLogin(allowed, " ")).isEqualTo("/home");
        assertThat(redirectAfterLogin(allowed, "/application")).isEqualTo("/application");
        assertThat(redirectAfterLogin(allowed, "https://host.example")).isEqualTo("https://host.example");
        assertThat(redirectAfterLogin(allowed, "https://host.example/a")).isEqualTo("https://host.example/a");
        assertThat(redirectAfterLogin(allowed, "https://host.example?a")).isEqualTo("https://host.example?a");
        assertThat(redirectAfterLogin(allowed, "https://host.example#a")).isEqualTo("https://host.example#a");
        assertThat(redirectAfterLogin(allowed, "https://host.example.evil")).isEqualTo("/home");
        assertThat(redirectAfterLogin(allowed, "https://other.example/base2")).isEqualTo("https://other.example/base2");
        assertThat(redirectAfterLogin(allowed, "/local")).isEqualTo("/home");
        // With an empty allow-list any local path is accepted. Paths starting with // or /\ and
        // any absolute URL still fall back to /home.
        String[] none = {};
        assertThat(redirectAfterLogin(none, "/")).isEqualTo("/");
        assertThat(redirectAfterLogin(none, "/local")).isEqualTo("/local");
        assertThat(redirectAfterLogin(none, "//evil.example")).isEqualTo("/home");
        assertThat(redirectAfterLogin(none, "/\\evil.example")).isEqualTo("/home");
        assertThat(redirectAfterLogin(none, "https://host.example")).isEqualTo("/home");

        // getRedirectToIdpUrl returns null when there is no identityProvider parameter and for an
        // unknown name. ldap in the first test and LDAP here both give /login/ldap.
        ExampleTokenFilter filter = newFilter(none, new DefaultOAuth2ClientContext());
        MockHttpServletRequest request = new MockHttpServletRequest();
        assertThat(filter.getRedirectToIdpUrl(request)).isNull();
        String[][] mapping = {{"mobile_signature", "/login/mobile"}, {"LDAP", "/login/ldap"}, {"ipasas", "/login/ipasas"},
            {"Credentials", "/login/credentials"}, {"unknown", null}};
        for (String[] identityProvider : mapping) {
            // setParameter replaces the earlier value, so one request serves every row of the
            // table.
            request.setParameter("identityProvider", identityProvider[0]);
            assertThat(filter.getRedirectToIdpUrl(request)).isEqualTo(identityProvider[1]);
        }
    }

    /**
     * Where the filter sends a user back from the authorization server, with a token in hand.
     */
    private String redirectAfterLogin(String[] allowedRedirectUrls, String requestUri) throws Exception {
        // The token carries a refresh token, as a real one does; the first test shows the filter
        // copying that value into the authentication token.
        DefaultOAuth2AccessToken token = new DefaultOAuth2AccessToken("token");
        token.setRefreshToken(new DefaultOAuth2RefreshToken("refresh"));
        // The request looks like the return leg of the login: servlet path /login plus a code,
        // with request_uri as the target under test.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/login");
        request.setServletPath("/login");
        request.setParameter("code", "code");
        request.setParameter("request_uri", requestUri);
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Each call uses a fresh filter and an empty MockFilterChain. The result is null when the
        // filter did not redirect.
        newFilter(allowedRedirectUrls, new DefaultOAuth2ClientContext(token)).doFilter(request, response, new MockFilterChain());
        return response.getRedirectedUrl();
    }

    /**
     * Builds the filter from blank resource details, a new UserRequestService and a new
     * AuthenticationToken, so only the redirect settings and the given client context differ
     * between calls.
     */
    private ExampleTokenFilter newFilter(String[] allowedRedirectUrls, OAuth2ClientContext oAuth2ClientContext) {
        ExampleConfiguration configuration = new ExampleConfiguration();
        configuration.setLoginSuccessRedirectUrl("/home");
        configuration.setLoginSuccessAllowedRedirectUrlList(allowedRedirectUrls);
        return new ExampleTokenFilter(new AuthorizationCodeResourceDetails(), new UserRequestService(), oAuth2ClientContext,
            configuration, new AuthenticationToken());
    }
}
