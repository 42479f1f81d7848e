package nc.core.web.filters;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.core.systemutil.context.AuthorizationHystrixRequestContext;
import nc.core.util.configs.AuthenticationToken;
import nc.core.util.enums.IdentityProviderEnum;
import nc.core.util.service.UserRequestService;
import nc.core.web.config.oauth.CustomAccessTokenProviderChain;
import nc.core.web.utils.OAuthUtils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.oauth2.client.OAuth2ClientContext;
import org.springframework.security.oauth2.client.http.AccessTokenRequiredException;
import org.springframework.security.oauth2.client.resource.OAuth2ProtectedResourceDetails;
import org.springframework.security.oauth2.client.resource.UserRedirectRequiredException;
import org.springframework.security.oauth2.client.token.AccessTokenProvider;
import org.springframework.security.oauth2.client.token.AccessTokenRequest;
import org.springframework.security.oauth2.client.token.grant.code.AuthorizationCodeAccessTokenProvider;
import org.springframework.security.oauth2.common.OAuth2AccessToken;

/**
 * OAuth2 tokent kezelo szuro alaposztalya.
 *
 * A token a getoAuth2ClientContext() segitsegevel erheto el.
 *
 */
@SuppressWarnings("PMD.ClassNamingConventions")
public abstract class BaseOAuth2TokenFilter implements Filter {

    /**
     * The same value is handed to the provider chain and is also used by getToken for its own
     * expiry check.
     */
    private final OAuth2ProtectedResourceDetails resource;
    private AccessTokenProvider accessTokenProvider;
    private UserRequestService userRequestService;
    private OAuth2ClientContext oAuth2ClientContext;
    private AuthenticationToken authenticationToken;
    private String loginSuccessRedirectUrl;
    private int refreshBeforeExpirationSeconds;
    private List<String> allowedRedirectUrlList;

    /**
     * Vedett valtozokat inicializal.
     *
     * @param resource A vedett eroforras leirasa.
     * @param userRequestService Felhasznalo hasznalata.
     * @param oAuth2ClientContext Kliensek hasznalata.
     * @param refreshBeforeExpirationSeconds Azt, hogy a token lejarata el legalabb hany masodpercnek lennie. Ezek
     *     alatt ez a token lejartnak minosul, uj tokent ker a szerver.
     * @param refreshTokenAcquireTimeout Atadja a TokenProvidernek.
     * @param refreshTokenMapCleanDelaySeconds Atadja a TokenProvidernek.
     * @param authenticationToken Ebbe kerul a refresh token.
     * @param loginSuccessRedirectUrl Amikor sikerult a felhasznalot azonositani, ide iranyit at.
     * @param allowedRedirectUrlList URL-ek elotagjai, melyekre be lehet iranyitani sikeres azonositas utan.
     */
    @SuppressWarnings("checkstyle:ParameterNumber")
    public BaseOAuth2TokenFilter(
        OAuth2ProtectedResourceDetails resource,
        UserRequestService userRequestService,
        OAuth2ClientContext oAuth2ClientContext,
        int refreshBeforeExpirationSeconds,
        int refreshTokenAcquireTimeout,
        int refreshTokenMapCleanDelaySeconds,
        AuthenticationToken authenticationToken,
        String loginSuccessRedirectUrl,
        List<String> allowedRedirectUrlList
    ) {
        this.resource = resource;
        // The chain holds only the authorization-code provider. setAccessTokenProvider can replace
        // it after construction.
        this.accessTokenProvider = new CustomAccessTokenProviderChain(
            Arrays.asList(new AuthorizationCodeAccessTokenProvider()),
            refreshBeforeExpirationSeconds, refreshTokenAcquireTimeout, refreshTokenMapCleanDelaySeconds
        );
        this.userRequestService = userRequestService;
        this.oAuth2ClientContext = oAuth2ClientContext;
        this.authenticationToken = authenticationToken;
        this.loginSuccessRedirectUrl = loginSuccessRedirectUrl;
        this.refreshBeforeExpirationSeconds = refreshBeforeExpirationSeconds;
        this.allowedRedirectUrlList = allowedRedirectUrlList;
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException { }

    /**
     * Ezen "microservice"hez tartozo ContextData peldanyba belepakolja azokat az adatokat, amelyeket a
     * userRequestService eddig tarolt.
     */
    protected void setContextDataWithUserRequestServiceData() {
        AuthorizationHystrixRequestContext.ContextData contextData =
            new AuthorizationHystrixRequestContext.ContextData(userRequestService.getCurrentLocale(),
                userRequestService.getIp());
        AuthorizationHystrixRequestContext.getInstance().set(contextData);
    }

    /**
     * Kliens kontextus hasznalata.
     */
    protected OAuth2ClientContext getoAuth2ClientContext() {
        return oAuth2ClientContext;
    }

    /**
     * Feladata az access tokent lekerni a token providertol. Hibat dob, ha a provider nem ad ervenyes tokent.
     *
     * @param oAuth2AccessToken Keresett token, vagy null.
     * @param isRegistration Jelzi, hogy regisztracio kozben vagyunk-e.
     * @param representativeUuid Akinek a reprezentaciojaban tesszuk.
     * @return Kert token. Nem ellenorzi a lejartsagat.
     */
    @SuppressWarnings("PMD.NullAssignment")
    protected OAuth2AccessToken acquireAccessToken(
        OAuth2AccessToken oAuth2AccessToken,
        boolean isRegistration,
        String representativeUuid
    ) throws UserRedirectRequiredException {
        AccessTokenRequest tokenRequest = getoAuth2ClientContext().getAccessTokenRequest();
        fillTokenRequest(isRegistration, representativeUuid, tokenRequest);

        OAuth2AccessToken existingToken = getoAuth2ClientContext().getAccessToken();
        if (existingToken != null) {
            tokenRequest.setExistingToken(existingToken);
        }

        OAuth2AccessToken obtainableAccessToken = accessTokenProvider.obtainAccessToken(resource, tokenRequest);

        // A token with a null value is treated like a null token.
        if ((obtainableAccessToken != null) && (obtainableAccessToken.getValue() != null)) {
            // The new token replaces the one in the context, so later getToken calls see it.
            getoAuth2ClientContext().setAccessToken(obtainableAccessToken);
            return obtainableAccessToken;
        } else {
            throw new IllegalStateException(
                " Access token provider returned a null token, which is illegal according to the contract."
            );
        }
    }

    /**
     * Ezt hivja meg az acquireAccessToken uj token kerese elott. Hibat dob, ha nincs tokenRequest, egyebkent
     * visszaallitja benne a megorzott allapotot.
     *
     * @param isRegistration regisztraciot jelzi.
     * @param representativeUuid Akinek a reprezentacioja folyik.
     * @param tokenRequest A kitoltendo token keres.
     */
    protected void fillTokenRequest(
        boolean isRegistration,
        String representativeUuid,
        AccessTokenRequest tokenRequest
    ) {
        // Without a token request there is no context to fill, so acquisition cannot proceed.
        if (tokenRequest == null) {
            throw new AccessTokenRequiredException(
                "Cannot find valid context on request for resource '"
                + resource.getId() + "'.", resource);
        }
        String stateKey = tokenRequest.getStateKey();
        if (stateKey != null) {
            // The preserved state is removed from the context. It can be restored into a request
            // only once.
            tokenRequest.setPreservedState(getoAuth2ClientContext().removePreservedState(stateKey));
        }
    }

    @Override
    public void destroy() { }

    /**
     * @return Igaz, ha van mar token, vagy bejelentkezes, illetve regisztracio folyik.
     */
    protected boolean doFilter(boolean isLogin, boolean isRegistration) {
        // Login and registration pass even without a token, so the authentication flow can start.
        boolean isAuthenticated = getoAuth2ClientContext().getAccessToken() != null;
        return isAuthenticated || isLogin || isRegistration;
    }

    /**
     * Beallitja a kontextus adatait, megallapitja, hogy bejelentkezes vagy regisztracio folyik-e, majd meghivja a
     * doFilterInternalt.
     */
    @Override
    public void doFilter(
        ServletRequest servletRequest,
        ServletResponse servletResponse,
        FilterChain filterChain
    ) throws IOException, ServletException {

        // Runs before anything else, so that doFilterInternal finds context data to set the
        // Authorization value on.
        setContextDataWithUserRequestServiceData();

        // The cast assumes an HTTP request. The path must match exactly, so "/login/ldap" is
        // neither login nor registration.
        String servletPath = ((HttpServletRequest) servletRequest).getServletPath();
        boolean isLogin = servletPath.equals("/login");
        boolean isRegistration = servletPath.equals("/registration");

        doFilterInternal(servletRequest, servletResponse, filterChain, isLogin, isRegistration);
    }

    /**
     * Eloallitja a keres Authorization ertekét a token alapjan.
     *
     * @param servletRequest Az aktualis kerelem.
     * @param isLogin Bejelentkezes folyik-e.
     * @param bearerToken A token tipusa ("Bearer").
     * @param isRegistration Regisztracio folyik-e.
     * @return Az Authorization ertek.
     */
    @SuppressWarnings("PMD.ConfusingTernary")
    protected abstract String extractAuthorizationToken(
        ServletRequest servletRequest,
        boolean isLogin,
        String bearerToken,
        boolean isRegistration
    );

    private boolean authenticationInProgress(ServletRequest servletRequest) {
        return servletRequest.getParameterMap().containsKey("code")
            || servletRequest.getParameterMap().containsKey("state");
    }

    /**
     * Beallitja az Authorization erteket es a refresh tokent; folyamatban levo azonositas utan atiranyit, egyebkent
     * tovabbadja a kerest a lancnak.
     *
     * @param servletRequest A kerelem.
     * @param servletResponse A valasz.
     * @param filterChain A szurolanc.
     * @param isLogin Bejelentkezes folyik-e.
     * @param isRegistration Regisztracio folyik-e.
     * @throws IOException Atiranyitas vagy tovabbi szures hibaja.
     * @throws ServletException Tovabbi szures hibaja.
     */
    protected void doFilterInternal(
        ServletRequest servletRequest,
        ServletResponse servletResponse,
        FilterChain filterChain,
        boolean isLogin,
        boolean isRegistration
    ) throws IOException, ServletException {
        if (doFilter(isLogin, isRegistration)) {
            // The Authorization value is stored in the context data set by
            // setContextDataWithUserRequestServiceData. That step must run first.
            String authorization = extractAuthorizationToken(servletRequest, isLogin, "Bearer", isRegistration);
            ((AuthorizationHystrixRequestContext.ContextData) AuthorizationHystrixRequestContext.getInstance().get())
                .setAuthorization(authorization);
            // Expects the context to hold an access token that carries a refresh token at this
            // point.
            authenticationToken.setRefreshToken(
                getoAuth2ClientContext().getAccessToken().getRefreshToken().getValue()
            );

            // A "code" or "state" parameter marks the return from the authorization server. The
            // response is then redirected and the chain is not called.
            if (authenticationInProgress(servletRequest)) {
                setLastLoginDate();
                String request_uri = servletRequest.getParameter("request_uri");
                // The user-supplied request_uri is used only if it passes isAllowedUri. Otherwise
                // the response goes to the configured loginSuccessRedirectUrl.
                if (isAllowedUri(request_uri)) {
                    ((HttpServletResponse) servletResponse).sendRedirect(request_uri);
                } else {
                    ((HttpServletResponse) servletResponse).sendRedirect(loginSuccessRedirectUrl);
                }
                return;
            }
        }
        // Reached when there is no token and no login or registration, and also when
        // authentication is not in progress.
        filterChain.doFilter(servletRequest, servletResponse);
    }

    /**
     * A belepesi datumot ebbe kell tenni.
     */
    protected abstract void setLastLoginDate();

    /**
     * Visszaadja a tokent; ha nincs vagy lejart, az acquireAccessToken segitsegevel ujat ker.
     *
     * @param isRegistration Regisztracio folyik-e.
     * @param representativeUuid Akinek a reprezentaciojaban tesszuk.
     * @param parametersToRedirectUrl Az atiranyitasi URL-hez adando parameterek.
     * @return Token.
     */
    protected OAuth2AccessToken getToken(boolean isRegistration, String representativeUuid,
        Map<String, String> parametersToRedirectUrl
    ) {
        OAuth2AccessToken accessToken = getoAuth2ClientContext().getAccessToken();

        // A token counts as expired once fewer than refreshBeforeExpirationSeconds remain before
        // its real expiry.
        if ((accessToken == null) || OAuthUtils.isExpired(accessToken, refreshBeforeExpirationSeconds)) {
            try {
                accessToken = acquireAccessToken(accessToken, isRegistration, representativeUuid);
            } catch (UserRedirectRequiredException e) {
                // Clears the token before rethrowing, so the next call starts a fresh acquisition.
                getoAuth2ClientContext().setAccessToken(null);
                String stateKey = e.getStateKey();
                if (stateKey != null) {
                    Object stateToPreserve = e.getStateToPreserve();
                    if (stateToPreserve == null) {
                        // The placeholder makes sure a state key is always stored, even when the
                        // exception carries no state. fillTokenRequest later removes it by that
                        // key.
                        stateToPreserve = "NONE";
                    }
                    getoAuth2ClientContext().setPreservedState(stateKey, stateToPreserve);
                }
                // Writes into the exception's own request parameters. Null values are skipped and
                // existing keys are overwritten.
                putParametersToRedirectUrl(e.getRequestParams(), parametersToRedirectUrl);
                // Rethrown so the caller can perform the redirect.
                throw e;
            }
        }
        return accessToken;
    }

    private void putParametersToRedirectUrl(
        Map<String, String> requestParams,
        Map<String, String> parametersToAdd
    ) {
        if (parametersToAdd != null) {
            for (Map.Entry<String, String> entry : parametersToAdd.entrySet()) {
                if (entry.getValue() != null) {
                    requestParams.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Spring alaptol eltero token kereso.
     *
     * @param accessTokenProvider A hasznalando token provider.
     */
    protected void setAccessTokenProvider(AccessTokenProvider accessTokenProvider) {
        this.accessTokenProvider = accessTokenProvider;
    }

    /**
     * Visszaadja a tokent; az identity provider URL-je az atiranyitasi parameterek koze kerul.
     *
     * @param isRegistration Regisztracio folyik-e.
     * @param representativeUuid Akinek a reprezentaciojaban tesszuk.
     * @param redirectToIdpUrl Az identity provider URL-je, vagy null.
     * @return Token.
     */
    protected OAuth2AccessToken getToken(boolean isRegistration, String representativeUuid, String redirectToIdpUrl) {
        return getToken(isRegistration, representativeUuid, getParametersToRedirectUrl(redirectToIdpUrl));
    }

    protected String getRedirectToIdpUrl(ServletRequest servletRequest) {
        String identityProvider = servletRequest.getParameter("identityProvider");
        if (identityProvider != null) {
            // Compared case-insensitively to the enum's string form. An unknown value falls
            // through to null, the same as a missing parameter.
            if (identityProvider.equalsIgnoreCase(IdentityProviderEnum.MOBILE_SIGNATURE.toString())) {
                return "/login/mobile";
            } else if (identityProvider.equalsIgnoreCase(IdentityProviderEnum.LDAP.toString())) {
                return "/login/ldap";
            } else if (identityProvider.equalsIgnoreCase(IdentityProviderEnum.IPASAS.toString())) {
                return "/login/ipasas";
            } else if (identityProvider.equalsIgnoreCase(IdentityProviderEnum.CREDENTIALS.toString())) {
                return "/login/credentials";
            }
            return null;
        }
        return null;
    }

    protected Map<String, String> getParametersToRedirectUrl(String redirectToIdpUrl) {
        Map<String, String> requestParams = new HashMap<>();
        if (redirectToIdpUrl != null) {
            // The key "identityProvider" carries the login path, not the provider name. A null
            // path yields an empty map.
            requestParams.put("identityProvider", redirectToIdpUrl);
        }
        return requestParams;
    }

    /**
     * A blank value is never allowed. With no configured list, only local paths pass. Null entries
     * in the list are skipped.
     */
    private boolean isAllowedUri(String uri) {
        if (StringUtils.isBlank(uri)) {
            return false;
        }
        if ((allowedRedirectUrlList == null) || (allowedRedirectUrlList.size() == 0)) {
            return isLocalPath(uri);
        }
        return allowedRedirectUrlList.stream()
            .filter(s -> (s != null) && matchesPrefix(uri, s))
            .findAny()
            .isPresent();
    }

    /**
     * A single "/" or "/path" counts as local. "//x" and "/\x" do not, because browsers read them
     * as a reference to host x.
     */
    private static boolean isLocalPath(String uri) {
        if (!uri.startsWith("/")) {
            return false;
        }
        return (uri.length() == 1) || ((uri.charAt(1) != '/') && (uri.charAt(1) != '\\'));
    }

    private static boolean matchesPrefix(String uri, String prefix) {
        if (!uri.startsWith(prefix)) {
            return false;
        }
        if (uri.length() == prefix.length()) {
            return true;
        }
        // authorityStart < 0 means the prefix has no "//". Such prefixes, and those with a '/'
        // after the host, match on a plain startsWith.
        int authorityStart = prefix.indexOf("//");
        if ((authorityStart < 0) || (prefix.indexOf('/', authorityStart + 2) >= 0)) {
            return true;
        }
        return "/?#".indexOf(uri.charAt(prefix.length())) >= 0;
    }
}
