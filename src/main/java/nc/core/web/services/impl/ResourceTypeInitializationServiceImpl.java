/*
 * Saves permissions that give an owner an access right, either on a resource type found by its
 * class name or directly on a resource uuid. Both paths build the permission with
 * PermissionDetailsUtils from the owner, the access right and the target uuid.
 */
package nc.core.web.services.impl;

import java.util.List;
import java.util.UUID;

import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.domain.resourceType.ResourceTypeDetails;
import nc.core.util.interfaces.services.base.PermissionService;
import nc.core.util.interfaces.services.base.ResourceTypeService;
import nc.core.util.utils.permission.PermissionDetailsUtils;
import nc.core.util.utils.resourceType.ResourceTypeDetailsUtils;
import nc.core.web.services.base.resourceType.ResourceTypeInitializationService;

import org.springframework.stereotype.Service;

@Service
public class ResourceTypeInitializationServiceImpl implements ResourceTypeInitializationService {
    @Override
    public void savePermission(
        ResourceTypeService resourceTypeService,
        PermissionService permissionService,
        String resourceName,
        UUID userIdentifier,
        AccessRightEnum accessRight
    ) {
        // The resource types are saved before they are listed, so the list used for the class-name
        // lookup already contains them.
        resourceTypeService.save();
        List<ResourceTypeDetails> resourceTypeDetailsList = resourceTypeService.list();
        ResourceTypeDetails resourceTypeDetails =
            ResourceTypeDetailsUtils.findResourceTypeDetailsByClass(resourceTypeDetailsList, resourceName);
        // The uuid of the matched resource type becomes the permission's target.
        permissionService.save(
            PermissionDetailsUtils.newPermissionDetails(userIdentifier, accessRight, resourceTypeDetails.getUuid())
        );
    }

    @Override
    public void savePermission(
        PermissionService permissionService,
        UUID ownerUuid,
        UUID resourceUuid,
        AccessRightEnum accessRight
    ) {
        permissionService.save(
            PermissionDetailsUtils.newPermissionDetails(ownerUuid, accessRight, resourceUuid)
        );

    }
}
