package nc.core.web;

import nc.core.web.example.ExampleApplication;

import org.junit.jupiter.api.AfterEach;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The example application, started once on its port for every test that extends this: the token
 * filter exchanges codes and refresh tokens with its authorization server stand-in over HTTP.
 */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
public abstract class ExampleApplicationTest {

    /**
     * Makes the request current on this thread, so request and session scoped beans resolve to it.
     */
    protected static MockHttpServletRequest startRequest(MockHttpServletRequest request) {
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        return request;
    }

    @AfterEach
    void endRequest() {
        RequestContextHolder.resetRequestAttributes();
    }
}
