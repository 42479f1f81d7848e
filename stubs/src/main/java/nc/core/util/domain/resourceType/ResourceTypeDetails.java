// Stand-in for the util module's ResourceTypeDetails.
package nc.core.util.domain.resourceType;

import nc.core.util.domain.resource.ResourceDetails;

public class ResourceTypeDetails extends ResourceDetails {

    private final String className;

    public ResourceTypeDetails(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
