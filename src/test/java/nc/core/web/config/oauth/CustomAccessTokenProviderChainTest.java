/*
 * Tests the refresh chain both end to end and in isolation. The first test logs in through the
 * example controller, shortens the session's token into the refresh margin and runs the registered
 * token filter. The others build a chain over a mock provider whose refresh sleeps, then call it
 * from two threads at once. They check that one refresh token is refreshed once, that a waiter
 * gives up after the acquire timeout, and that the entry is dropped after the clean delay.
 */
package nc.core.web.config.oauth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import nc.core.web.ExampleApplicationTest;
import nc.core.web.example.ExampleTokenFilter;
import nc.core.web.example.ExampleUserController;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.oauth2.client.OAuth2ClientContext;
import org.springframework.security.oauth2.client.resource.OAuth2AccessDeniedException;
import org.springframework.security.oauth2.client.token.AccessTokenProvider;
import org.springframework.security.oauth2.client.token.DefaultAccessTokenRequest;
import org.springframework.security.oauth2.client.token.grant.code.AuthorizationCodeResourceDetails;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.DefaultOAuth2RefreshToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;

class CustomAccessTokenProviderChainTest extends ExampleApplicationTest {

    @Autowired
    private FilterRegistrationBean<ExampleTokenFilter> tokenFilterRegistration;
    @Autowired
    private ExampleUserController userController;
    @Autowired
    private OAuth2ClientContext oAuth2ClientContext;

    @Test
    void tokenInsideTheRefreshMarginIsRefreshedOnTheNextRequest() throws Exception {
        MockHttpServletRequest login = new MockHttpServletRequest();
        login.setSession(new MockHttpSession());
        startRequest(login);
        userController.loginWithCredentials("admin", "admin");
        DefaultOAuth2AccessToken token = (DefaultOAuth2AccessToken) oAuth2ClientContext.getAccessToken();
        // The token object in the client context is changed in place to expire in 30 seconds,
        // inside the 60-second margin the configuration test checks.
        token.setExpiration(new Date(System.currentTimeMillis() + 30_000));

        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/users");
        // Reusing the login's session lets the filter see the same client context and the
        // shortened token.
        request.setSession(login.getSession());
        startRequest(request);
        tokenFilterRegistration.getFilter().doFilter(request, new MockHttpServletResponse(), new MockFilterChain());

        OAuth2AccessToken refreshed = oAuth2ClientContext.getAccessToken();
        // The refreshed token has a new value and a fresh lifetime of over 3500 seconds, but keeps
        // the old refresh token.
        assertThat(refreshed.getValue()).isNotEqualTo(token.getValue());
        assertThat(refreshed.getExpiresIn()).isGreaterThan(3500);
        assertThat(refreshed.getRefreshToken().getValue()).isEqualTo(token.getRefreshToken().getValue());
    }

    @Test
    void eachRefreshTokenIsRefreshedOnceAtATime() throws Exception {
        AccessTokenProvider provider = slowProvider(300);
        // Margin 60, acquire timeout 5, clean delay 120: the 300 ms refresh finishes well within
        // the wait, and the entry outlives the test.
        CustomAccessTokenProviderChain chain = new CustomAccessTokenProviderChain(List.of(provider), 60, 5, 120);
        // Both threads pass the same token expiring in 30 seconds, so both take the refresh path,
        // and the one that waits receives the other's result.
        List<Future<OAuth2AccessToken>> results = inParallel(chain, expiringIn(30));
        assertThat(results.get(0).get().getValue()).isEqualTo(results.get(1).get().getValue());
        verify(provider, times(1)).refreshAccessToken(any(), any(), any());

        // A token expiring in 90 seconds is outside the 60-second margin, so the refresh count
        // stays at one.
        assertThrows(OAuth2AccessDeniedException.class, () -> obtain(chain, expiringIn(90)));
        verify(provider, times(1)).refreshAccessToken(any(), any(), any());
    }

    @Test
    void refreshGivesUpAfterTheAcquireTimeoutAndIsForgottenAfterTheCleanDelay() throws Exception {
        AccessTokenProvider provider = slowProvider(1500);
        // A 1-second acquire timeout is shorter than the 1500 ms refresh, and a clean delay of 0
        // removes the entry right after the refresh.
        CustomAccessTokenProviderChain chain = new CustomAccessTokenProviderChain(List.of(provider), 60, 1, 0);
        DefaultOAuth2AccessToken token = expiringIn(30);
        List<Future<OAuth2AccessToken>> results = inParallel(chain, token);
        int denied = 0;
        for (Future<OAuth2AccessToken> result : results) {
            try {
                result.get();
            } catch (ExecutionException e) {
                assertThat(e.getCause()).isInstanceOf(OAuth2AccessDeniedException.class);
                denied++;
            }
        }
        // The thread holding the lock succeeds, while the other times out after 1 second as the
        // refresh still runs, so exactly one is denied.
        assertThat(denied).isEqualTo(1);

        // Gives the delayed removal time to run, so the same refresh token gets a new entry and a
        // second refresh.
        Thread.sleep(200);
        obtain(chain, token);
        verify(provider, times(2)).refreshAccessToken(any(), any(), any());
    }

    /**
     * A mock that supports refresh and returns a new random token after sleeping the given time.
     */
    private static AccessTokenProvider slowProvider(long refreshMillis) {
        AccessTokenProvider provider = mock(AccessTokenProvider.class);
        when(provider.supportsRefresh(any())).thenReturn(true);
        when(provider.refreshAccessToken(any(), any(), any())).thenAnswer(invocation -> {
            Thread.sleep(refreshMillis);
            return new DefaultOAuth2AccessToken(UUID.randomUUID().toString());
        });
        return provider;
    }

    /**
     * Each token gets a fresh random refresh token, so every test starts with its own map key.
     */
    private static DefaultOAuth2AccessToken expiringIn(int seconds) {
        DefaultOAuth2AccessToken token = new DefaultOAuth2AccessToken("expiring");
        token.setExpiration(new Date(System.currentTimeMillis() + seconds * 1000L));
        token.setRefreshToken(new DefaultOAuth2RefreshToken(UUID.randomUUID().toString()));
        return token;
    }

    /**
     * Each call builds its own request around the existing token and uses empty resource details.
     */
    private static OAuth2AccessToken obtain(CustomAccessTokenProviderChain chain, OAuth2AccessToken existingToken) {
        DefaultAccessTokenRequest request = new DefaultAccessTokenRequest();
        request.setExistingToken(existingToken);
        return chain.obtainAccessToken(new AuthorizationCodeResourceDetails(), request);
    }

    private static List<Future<OAuth2AccessToken>> inParallel(CustomAccessTokenProviderChain chain, OAuth2AccessToken token)
        throws InterruptedException {
        // Two threads start both calls at once, and invokeAll waits until both finish.
        ExecutorService executor = Executors.newFixedThreadPool(2);
        Callable<OAuth2AccessToken> refresh = () -> obtain(chain, token);
        try {
            return executor.invokeAll(List.of(refresh, refresh));
        } finally {
            executor.shutdown();
        }
    }
}
