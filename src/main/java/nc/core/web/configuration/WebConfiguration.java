/*
 * Holds the web application's settings, most of them filled by Spring from property placeholders
 * through @Value on private fields, and hands them out through getters and, for most fields,
 * matching setters. The settings cover log messages, file-system locations, login redirect
 * targets, OAuth2 client values and the application's name and title. Subclasses must supply
 * getNameSpaceRegEx, the only abstract method, so the settings are used through a concrete
 * subclass bean. Two fields, the media folder name and the default locale, are not injected and
 * start from fixed values until a setter replaces them.
 */
package nc.core.web.configuration;

import nc.core.systemutil.enums.LocaleEnum;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;

public abstract class WebConfiguration {

    /**
     * Unlike the three settings further down that carry a value after a colon, placeholders like
     * this one have no fallback inside the placeholder itself.
     */
    @Value ("${log.message.success}")
    private String successLogMessage;

    @Value ("${log.message.error}")
    private String errorLogMessage;

    @Value ("${FILE_EXPLORER.MAIN_FOLDER}")
    private String MAIN_FOLDER;

    /**
     * The classpath: prefix makes Spring inject the html location on the classpath as a Resource
     * rather than as a path string.
     */
    @Value ("classpath:html")
    private Resource htmlFolder;

    @Value ("${login.failure.redirect.url.unknown}")
    private String loginFailureRedirectUrl;

    @Value ("${login.failure.redirect.url.authentication}")
    private String loginAuthenticationFailureRedirectUrl;

    @Value ("${login.success.redirect.url}")
    private String loginSuccessRedirectUrl;

    /**
     * Spring splits a comma-separated property value into the array, so a value such as
     * "/home,/profile" gives two entries.
     */
    @Value ("${login.success.redirect.allowedUriList}")
    private String[] loginSuccessAllowedRedirectUrlList;

    @Value ("${folder.media}")
    private String mediaFolderPath;

    @Value ("${FILE_SYSTEM.BASE_FOLDER_PATH}")
    private String filesystemBaseFolderPath;

    @Value ("${FILE_SYSTEM.TEMP_FOLDER_NAME}")
    private String tempFolderName;

    @Value ("${FILE_SYSTEM.MAIN_FOLDER_NAME}")
    private String mainFolderName;

    @Value ("${config.oauth2.accessTokenUri}")
    private String accessTokenUri;

    @Value ("${config.oauth2.userAuthorizationUri}")
    private String userAuthorizationUri;

    @Value ("${config.oauth2.clientID}")
    private String clientID;

    @Value ("${config.oauth2.clientSecret}")
    private String clientSecret;

    /**
     * The property text is converted to an int when injected, so a non-numeric value fails that
     * conversion.
     */
    @Value ("${config.oauth2.refreshBeforeExpirationSeconds}")
    private int refreshBeforeExpirationSeconds;

    /**
     * Falls back to 5 when the property is absent.
     */
    @Value ("${config.oauth2.refreshTokenAcquireTimeoutSeconds:5}")
    private int refreshTokenAcquireTimeout;

    /**
     * Falls back to 120 when the property is absent.
     */
    @Value ("${config.oauth2.refreshTokenMapCleanDelaySeconds:120}")
    private int refreshTokenMapCleanDelaySeconds;

    @Value ("${web.name}")
    private String appName;

    @Value ("${web.title}")
    private String appTitle;

    /**
     * Falls back to true when the property is absent.
     */
    @Value ("${web.setupTestData:true}")
    private boolean setupTestData;

    /**
     * Not injected: stays "media" unless setMediaFolderName changes it.
     */
    private String mediaFolderName = "media";

    /**
     * Not injected: starts as LocaleEnum.lt unless setDefaultLocaleEnum replaces it.
     */
    private LocaleEnum defaultLocaleEnum = LocaleEnum.lt;

    public String getSuccessLogMessage() {
        return successLogMessage;
    }

    public void setSuccessLogMessage(String successLogMessage) {
        this.successLogMessage = successLogMessage;
    }

    public String getErrorLogMessage() {
        return errorLogMessage;
    }

    public void setErrorLogMessage(String errorLogMessage) {
        this.errorLogMessage = errorLogMessage;
    }

    /**
     * Accessor names follow the field name MAIN_FOLDER exactly as it stands.
     */
    public String getMAIN_FOLDER() {
        return MAIN_FOLDER;
    }

    public void setMAIN_FOLDER(String MAIN_FOLDER) {
        this.MAIN_FOLDER = MAIN_FOLDER;
    }

    public Resource getHtmlFolder() {
        return htmlFolder;
    }

    public void setHtmlFolder(Resource htmlFolder) {
        this.htmlFolder = htmlFolder;
    }

    public String getLoginFailureRedirectUrl() {
        return loginFailureRedirectUrl;
    }

    public void setLoginFailureRedirectUrl(String loginFailureRedirectUrl) {
        this.loginFailureRedirectUrl = loginFailureRedirectUrl;
    }

    public String getMediaFolderPath() {
        return mediaFolderPath;
    }

    public void setMediaFolderPath(String mediaFolderPath) {
        this.mediaFolderPath = mediaFolderPath;
    }

    public String getFilesystemBaseFolderPath() {
        return filesystemBaseFolderPath;
    }

    public void setFilesystemBaseFolderPath(String filesystemBaseFolderPath) {
        this.filesystemBaseFolderPath = filesystemBaseFolderPath;
    }

    public String getTempFolderName() {
        return tempFolderName;
    }

    public void setTempFolderName(String tempFolderName) {
        this.tempFolderName = tempFolderName;
    }

    public String getMainFolderName() {
        return mainFolderName;
    }

    public void setMainFolderName(String mainFolderName) {
        this.mainFolderName = mainFolderName;
    }

    public String getMediaFolderName() {
        return mediaFolderName;
    }

    public void setMediaFolderName(String mediaFolderName) {
        this.mediaFolderName = mediaFolderName;
    }

    public LocaleEnum getDefaultLocaleEnum() {
        return defaultLocaleEnum;
    }

    public void setDefaultLocaleEnum(LocaleEnum defaultLocaleEnum) {
        this.defaultLocaleEnum = defaultLocaleEnum;
    }

    public String getLoginSuccessRedirectUrl() {
        return loginSuccessRedirectUrl;
    }

    public void setLoginSuccessRedirectUrl(String loginSuccessRedirectUrl) {
        this.loginSuccessRedirectUrl = loginSuccessRedirectUrl;
    }

    public String getAccessTokenUri() {
        return accessTokenUri;
    }

    public void setAccessTokenUri(String accessTokenUri) {
        this.accessTokenUri = accessTokenUri;
    }

    public String getUserAuthorizationUri() {
        return userAuthorizationUri;
    }

    public void setUserAuthorizationUri(String userAuthorizationUri) {
        this.userAuthorizationUri = userAuthorizationUri;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public int getRefreshBeforeExpirationSeconds() {
        return refreshBeforeExpirationSeconds;
    }

    public void setRefreshBeforeExpirationSeconds(int refreshBeforeExpirationSeconds) {
        this.refreshBeforeExpirationSeconds = refreshBeforeExpirationSeconds;
    }

    public int getRefreshTokenAcquireTimeout() {
        return refreshTokenAcquireTimeout;
    }

    public void setRefreshTokenAcquireTimeout(int refreshTokenAcquireTimeout) {
        this.refreshTokenAcquireTimeout = refreshTokenAcquireTimeout;
    }

    public int getRefreshTokenMapCleanDelaySeconds() {
        return refreshTokenMapCleanDelaySeconds;
    }

    public void setRefreshTokenMapCleanDelaySeconds(int refreshTokenMapCleanDelaySeconds) {
        this.refreshTokenMapCleanDelaySeconds = refreshTokenMapCleanDelaySeconds;
    }

    /**
     * This value, the application name and title and the test-data flag have no setters, so they
     * keep whatever Spring injected.
     */
    public String getLoginAuthenticationFailureRedirectUrl() {
        return loginAuthenticationFailureRedirectUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppTitle() {
        return appTitle;
    }

    /**
     * Has no body here, and each concrete subclass decides the pattern it returns.
     */
    public abstract String getNameSpaceRegEx();

    public boolean isSetupTestData() {
        return setupTestData;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes the setting
     * seen by every later caller.
     */
    public String[] getLoginSuccessAllowedRedirectUrlList() {
        return loginSuccessAllowedRedirectUrlList;
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public void setLoginSuccessAllowedRedirectUrlList(String[] loginSuccessAllowedRedirectUrlList) {
        this.loginSuccessAllowedRedirectUrlList = loginSuccessAllowedRedirectUrlList;
    }

}
