/*
 * Decides per request whether to let the standard provider chain handle the token or to refresh it
 * here, and serializes refreshes through a map keyed by refresh token value. Callers sharing a
 * refresh token share one entry. The first holder of its lock refreshes and stores the result, and
 * later holders return that stored token. A delayed task drops the entry after the clean delay so
 * a later expiry can refresh again.
 */
package nc.core.web.config.oauth;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import nc.core.web.utils.OAuthUtils;

import org.springframework.security.oauth2.client.resource.OAuth2AccessDeniedException;
import org.springframework.security.oauth2.client.resource.OAuth2ProtectedResourceDetails;
import org.springframework.security.oauth2.client.token.AccessTokenProvider;
import org.springframework.security.oauth2.client.token.AccessTokenProviderChain;
import org.springframework.security.oauth2.client.token.AccessTokenRequest;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2RefreshToken;

/**
 * Refreshes a token once fewer than refreshBeforeExpirationSeconds remain before its expiry, and
 * refreshes each refresh token only once when several requests ask for it at the same time.
 */
public class CustomAccessTokenProviderChain extends AccessTokenProviderChain {

    /**
     * Margin in seconds, passed to OAuthUtils.isExpired.
     */
    private final int refreshBeforeExpirationSeconds;
    /**
     * Seconds a request waits for another request's refresh before it is denied.
     */
    private final int refreshTokenAcquireTimeout;
    /**
     * Seconds a finished refresh's token stays available to late waiters.
     */
    private final int refreshTokenMapCleanDelaySeconds;

    /**
     * Per refresh token: the lock its refreshes wait for, and the token its refresh gave.
     */
    private final Map<String, RefreshEntry> refreshTokenMap = new ConcurrentHashMap<>();

    public CustomAccessTokenProviderChain(List<AccessTokenProvider> chain, int refreshBeforeExpirationSeconds,
        int refreshTokenAcquireTimeout, int refreshTokenMapCleanDelaySeconds) {
        super(chain);
        this.refreshBeforeExpirationSeconds = refreshBeforeExpirationSeconds;
        this.refreshTokenAcquireTimeout = refreshTokenAcquireTimeout;
        this.refreshTokenMapCleanDelaySeconds = refreshTokenMapCleanDelaySeconds;
    }

    @Override
    public OAuth2AccessToken obtainAccessToken(OAuth2ProtectedResourceDetails resource, AccessTokenRequest request) {
        OAuth2AccessToken existingToken = request.getExistingToken();
        // With a 60-second margin, a token expiring in 30 seconds takes the refresh path and one
        // expiring in 90 seconds goes to the standard chain. Requests with no token or no refresh
        // token go there too.
        if ((existingToken == null) || (existingToken.getRefreshToken() == null)
            || !OAuthUtils.isExpired(existingToken, refreshBeforeExpirationSeconds)) {
            return super.obtainAccessToken(resource, request);
        }
        return refresh(resource, existingToken.getRefreshToken(), request);
    }

    private OAuth2AccessToken refresh(OAuth2ProtectedResourceDetails resource, OAuth2RefreshToken refreshToken,
        AccessTokenRequest request) {
        String key = refreshToken.getValue();
        // computeIfAbsent gives concurrent callers with the same refresh token value the same
        // entry.
        RefreshEntry entry = refreshTokenMap.computeIfAbsent(key, k -> new RefreshEntry());
        try {
            // Waits at most refreshTokenAcquireTimeout seconds; on timeout the request fails
            // rather than refreshing itself.
            if (!entry.lock.tryLock(refreshTokenAcquireTimeout, TimeUnit.SECONDS)) {
                throw new OAuth2AccessDeniedException("Timed out waiting for the refresh of the refresh token", resource);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into an access denied
            // error.
            Thread.currentThread().interrupt();
            throw new OAuth2AccessDeniedException("Interrupted waiting for the refresh of the refresh token", resource);
        }
        try {
            // A request that waited for another one's refresh takes the token that refresh gave.
            if (entry.accessToken == null) {
                // If refreshAccessToken throws, accessToken stays null and no cleanup is
                // scheduled, so the next lock holder tries the refresh itself.
                entry.accessToken = refreshAccessToken(resource, refreshToken, request);
                // remove(key, entry) removes only this entry, not a newer one put under the same
                // key. With a delay of 0 the entry goes almost at once, and the next request
                // refreshes again.
                CompletableFuture.delayedExecutor(refreshTokenMapCleanDelaySeconds, TimeUnit.SECONDS)
                    .execute(() -> refreshTokenMap.remove(key, entry));
            }
            return entry.accessToken;
        } finally {
            // Released in finally so a failed refresh does not leave waiters blocked until their
            // timeout.
            entry.lock.unlock();
        }
    }

    private static class RefreshEntry {
        private final ReentrantLock lock = new ReentrantLock();
        private volatile OAuth2AccessToken accessToken;
    }
}
