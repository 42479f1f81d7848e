package nc.core.web.services.base.resourceType;

import java.util.UUID;

import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.interfaces.services.base.PermissionService;
import nc.core.util.interfaces.services.base.ResourceTypeService;

/**
 * Jogosultsagok mentese eroforrasokhoz.
 *
 */
@SuppressWarnings("PMD.ShortClassName")
public interface ResourceTypeInitializationService {

    /**
     * Elmenti az eroforrastipusokat, majd jogot ment a megadott osztalyhoz tartozo eroforrastipusra.
     *
     * @param resourceTypeService  Az eroforrastipusokat kezelo szolgaltatas.
     * @param permissionService  A jogokat kezelo szolgaltatas.
     * @param resourceName  Az eroforrastipus osztalyneve.
     * @param userIdentifier  A jog tulajdonosa.
     * @param accessRight  Mire kap jogot.
     */
    void savePermission(
        ResourceTypeService resourceTypeService,
        PermissionService permissionService,
        String resourceName,
        UUID userIdentifier,
        AccessRightEnum accessRight
    );

    /**
     * Jogot ment a megadott eroforrasra.
     *
     * @param permissionService  A jogokat kezelo szolgaltatas.
     * @param ownerUuid  A jog tulajdonosa.
     * @param resourceUuid  Az eroforras azonositoja.
     * @param accessRight  Mire kap jogot.
     */
    void savePermission(
        PermissionService permissionService,
        UUID ownerUuid,
        UUID resourceUuid,
        AccessRightEnum accessRight
    );

}
