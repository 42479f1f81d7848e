// Stand-in for the util module's PermissionDetails.
package nc.core.util.domain.permission;

import java.util.UUID;

import nc.core.systemutil.enums.AccessRightEnum;

public class PermissionDetails {

    private final UUID ownerUuid;
    private final AccessRightEnum accessRight;
    private final UUID resourceUuid;

    public PermissionDetails(UUID ownerUuid, AccessRightEnum accessRight, UUID resourceUuid) {
        this.ownerUuid = ownerUuid;
        this.accessRight = accessRight;
        this.resourceUuid = resourceUuid;
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public AccessRightEnum getAccessRight() {
        return accessRight;
    }

    public UUID getResourceUuid() {
        return resourceUuid;
    }
}
