// Stand-in for the util module's PermissionService.
package nc.core.util.interfaces.services.base;

import nc.core.util.domain.permission.PermissionDetails;

public interface PermissionService {

    void save(PermissionDetails permissionDetails);
}
