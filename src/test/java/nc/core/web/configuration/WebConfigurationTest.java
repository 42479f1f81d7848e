/*
 * Checks the WebConfiguration values the other tests rely on. These are the 60-second margin
 * behind the first chain test, the 5-second timeout and 120-second delay matching the chain tests'
 * literals, the allowed redirect list, and test data setup, which makes the admin password
 * "admin".
 */
package nc.core.web.configuration;

import static org.assertj.core.api.Assertions.assertThat;

import nc.core.web.ExampleApplicationTest;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class WebConfigurationTest extends ExampleApplicationTest {

    @Autowired
    private WebConfiguration configuration;

    @Test
    void settingsComeFromThePropertiesWithDefaultsWhereAbsent() {
        assertThat(configuration.getAccessTokenUri()).isEqualTo("http://localhost:8089/oauth/token");
        assertThat(configuration.getRefreshBeforeExpirationSeconds()).isEqualTo(60);
        assertThat(configuration.getLoginSuccessAllowedRedirectUrlList()).containsExactly("/allowed", "http://localhost:8089/app");
        assertThat(configuration.getRefreshTokenAcquireTimeout()).isEqualTo(5);
        assertThat(configuration.getRefreshTokenMapCleanDelaySeconds()).isEqualTo(120);
        assertThat(configuration.isSetupTestData()).isTrue();
    }
}
