// Stand-in for the system settings service's RestModuleFilter: this stand-in filters by URL and method alone.
package nc.core.systemSettings.util.domain.restModule;

import org.springframework.web.bind.annotation.RequestMethod;

public class RestModuleFilter {

    private final String restUrl;
    private final RequestMethod method;

    public RestModuleFilter(String name, String restUrl, RequestMethod method, Boolean exactUrl, Object... otherCriteria) {
        this.restUrl = restUrl;
        this.method = method;
    }

    public String getRestUrl() {
        return restUrl;
    }

    public RequestMethod getMethod() {
        return method;
    }
}
