// Stand-in for the user module's UserGroupDetailsUtils.
package nc.core.user.util.utils.domain.userGroup;

import nc.core.user.util.domain.userGroup.UserGroupDetails;

public final class UserGroupDetailsUtils {

    private UserGroupDetailsUtils() {
    }

    public static UserGroupDetails newUserGroupDetails(String name, String description) {
        return new UserGroupDetails(name, description);
    }
}
