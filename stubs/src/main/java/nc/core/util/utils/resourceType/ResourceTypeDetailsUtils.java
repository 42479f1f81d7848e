// Stand-in for the util module's ResourceTypeDetailsUtils.
package nc.core.util.utils.resourceType;

import java.util.List;

import nc.core.util.domain.resourceType.ResourceTypeDetails;

public final class ResourceTypeDetailsUtils {

    private ResourceTypeDetailsUtils() {
    }

    public static ResourceTypeDetails findResourceTypeDetailsByClass(List<ResourceTypeDetails> resourceTypeDetailsList,
        String className) {
        return resourceTypeDetailsList.stream().filter(details -> details.getClassName().equals(className))
            .findFirst().orElse(null);
    }
}
