// Stand-in for the user module's RoleDetailsUtils.
package nc.core.user.util.utils.domain.role;

import nc.core.user.util.domain.role.RoleDetails;

public final class RoleDetailsUtils {

    private RoleDetailsUtils() {
    }

    public static RoleDetails newRoleDetails(String name, String description) {
        return new RoleDetails(name, description);
    }
}
