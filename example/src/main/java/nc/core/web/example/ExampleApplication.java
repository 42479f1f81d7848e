/*
 * Starts a Spring Boot application over the nc.core packages that logs users in with the OAuth2
 * authorization code flow and keeps sessions in memory. The resource details bean feeds the token
 * filter, and that filter is registered right after the OAuth2 client context filter so the
 * context filter wraps it. On startup the runner first seeds an account, a REST module and two
 * message translations through the Feign services. It then has the initialization service run
 * every microservice initializer and load static parameters, so the initializers can find the
 * seeded records.
 */
package nc.core.web.example;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import nc.core.credentialsIdp.util.services.UserService;
import nc.core.systemSettings.util.domain.restModule.RestModuleDetails;
import nc.core.systemSettings.util.domain.systemMessages.SystemMessageDetails;
import nc.core.systemSettings.util.services.feign.RestModuleFeignService;
import nc.core.systemSettings.util.services.feign.SystemMessageFeignService;
import nc.core.user.util.enums.UserMessageCodes;
import nc.core.util.configs.AuthenticationToken;
import nc.core.util.service.UserRequestService;
import nc.core.util.utils.stringValue.StringValueDetailsUtils;
import nc.core.web.configuration.WebConfiguration;
import nc.core.web.services.initialization.InitializationService;

import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.security.oauth2.client.OAuth2ClientContext;
import org.springframework.security.oauth2.client.filter.OAuth2ClientContextFilter;
import org.springframework.security.oauth2.client.token.grant.code.AuthorizationCodeResourceDetails;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableOAuth2Client;
import org.springframework.session.MapSessionRepository;
import org.springframework.session.config.annotation.web.http.EnableSpringHttpSession;
import org.springframework.session.web.http.DefaultCookieSerializer;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * A service built on nc.core.web, running on the stand-ins of the other microservices.
 */
@SpringBootApplication(scanBasePackages = "nc.core")
@EnableOAuth2Client
@EnableSpringHttpSession
public class ExampleApplication {

    /**
     * The login id of the seeded account in the credentials identity provider.
     */
    public static final UUID ADMIN_LOGIN_UUID = UUID.fromString("5b0a0b59-5a43-4d3c-9d0c-3c5f6f2f0a01");

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public AuthorizationCodeResourceDetails resourceDetails(WebConfiguration configuration) {
        // Builds the client registration for the authorization code grant entirely from
        // WebConfiguration, and the application name doubles as the resource id.
        AuthorizationCodeResourceDetails resourceDetails = new AuthorizationCodeResourceDetails();
        resourceDetails.setId(configuration.getAppName());
        resourceDetails.setClientId(configuration.getClientID());
        resourceDetails.setClientSecret(configuration.getClientSecret());
        resourceDetails.setAccessTokenUri(configuration.getAccessTokenUri());
        resourceDetails.setUserAuthorizationUri(configuration.getUserAuthorizationUri());
        return resourceDetails;
    }

    @Bean
    public FilterRegistrationBean<OAuth2ClientContextFilter> oAuth2ClientContextFilterRegistration(
        OAuth2ClientContextFilter oAuth2ClientContextFilter) {
        FilterRegistrationBean<OAuth2ClientContextFilter> registration = new FilterRegistrationBean<>(oAuth2ClientContextFilter);
        // Filter registrations run in ascending order, so -100 puts the client context filter
        // ahead of the token filter at -99. Being outside lets it turn a redirect-required
        // exception, thrown while the token filter obtains a token, into a redirect to the
        // authorization server.
        registration.setOrder(-100);
        return registration;
    }

    @Bean
    public FilterRegistrationBean<ExampleTokenFilter> tokenFilterRegistration(AuthorizationCodeResourceDetails resourceDetails,
        UserRequestService userRequestService, OAuth2ClientContext oAuth2ClientContext, WebConfiguration configuration,
        AuthenticationToken authenticationToken) {
        // The filter is created with new and handed straight to its registration, which gives it
        // order -99 and its settings from WebConfiguration.
        FilterRegistrationBean<ExampleTokenFilter> registration = new FilterRegistrationBean<>(new ExampleTokenFilter(
            resourceDetails, userRequestService, oAuth2ClientContext, configuration, authenticationToken));
        registration.setOrder(-99);
        return registration;
    }

    @Bean
    public MapSessionRepository sessionRepository() {
        // Sessions live in a ConcurrentHashMap inside this process, so they vanish on restart and
        // are not shared between instances.
        return new MapSessionRepository(new ConcurrentHashMap<>());
    }

    /**
     * The SESSION cookie holds the plain session id, which logout deletes the session by.
     */
    @Bean
    public DefaultCookieSerializer cookieSerializer() {
        DefaultCookieSerializer cookieSerializer = new DefaultCookieSerializer();
        // Without Base64 a session "abc" is sent as SESSION=abc rather than SESSION=YWJj.
        cookieSerializer.setUseBase64Encoding(false);
        return cookieSerializer;
    }

    /**
     * Puts the data the stand-ins need (an account, a REST module, message translations), then
     * initializes the microservices and loads their static parameters.
     */
    @Bean
    public ApplicationRunner initializeMicroservices(InitializationService initializationService, UserService userService,
        RestModuleFeignService restModuleService, SystemMessageFeignService systemMessageService) {
        return arguments -> {
            // The seeded account gets a random password that nobody knows; when test data setup is
            // on, the user initializer later resets it to "admin".
            userService.saveAccount(ADMIN_LOGIN_UUID, "admin", UUID.randomUUID().toString());
            // Must be saved before initializeAll, because the REST module permission initializer
            // looks up the uuid of GET /users to grant it to the USER role.
            restModuleService.save(new RestModuleDetails(null, "/users", RequestMethod.GET));
            // Each message code gets two translations, one for a failed login and one for a failed
            // logout.
            systemMessageService.save(new SystemMessageDetails(UserMessageCodes.USER_LOGIN_UNSUCCESSFUL,
                StringValueDetailsUtils.newStringValueDetailsList("Prisijungti nepavyko", "Login unsuccessful")));
            systemMessageService.save(new SystemMessageDetails(UserMessageCodes.USER_LOGOUT_UNSUCCESSFUL,
                StringValueDetailsUtils.newStringValueDetailsList("Atsijungti nepavyko", "Logout unsuccessful")));
            // Initializers run before the parameters are loaded, and null is passed for both
            // excluded lists.
            initializationService.initializeAll(null);
            initializationService.initializeParameters(null);
        };
    }
}
