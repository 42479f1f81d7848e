// Stand-in for the util module's ResourceTypeService.
package nc.core.util.interfaces.services.base;

import java.util.List;

import nc.core.util.domain.resourceType.ResourceTypeDetails;

public interface ResourceTypeService {

    void save();

    List<ResourceTypeDetails> list();
}
