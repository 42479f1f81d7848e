// Stand-in for the system settings service's RestModuleDetails: one REST endpoint of a service.
package nc.core.systemSettings.util.domain.restModule;

import java.util.UUID;

import nc.core.util.domain.resource.ResourceDetails;

import org.springframework.web.bind.annotation.RequestMethod;

public class RestModuleDetails extends ResourceDetails {

    private final String restUrl;
    private final RequestMethod method;

    public RestModuleDetails(UUID uuid, String restUrl, RequestMethod method) {
        setUuid(uuid);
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
