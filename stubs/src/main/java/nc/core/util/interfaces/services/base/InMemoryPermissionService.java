// Stand-in helper: the in-memory permission store that the services' permission client stand-ins share.
package nc.core.util.interfaces.services.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nc.core.util.domain.permission.PermissionDetails;

public class InMemoryPermissionService implements PermissionService {

    private final List<PermissionDetails> permissions = new CopyOnWriteArrayList<>();

    @Override
    public void save(PermissionDetails permissionDetails) {
        permissions.add(permissionDetails);
    }

    public List<PermissionDetails> list() {
        return permissions;
    }
}
