// Stand-in for the user module's UserGroupFilterUtils: this stand-in filters by name alone.
package nc.core.user.util.utils.domain.userGroup;

import nc.core.user.util.domain.userGroup.UserGroupFilter;

public final class UserGroupFilterUtils {

    private UserGroupFilterUtils() {
    }

    public static UserGroupFilter getNewUserGroupFilter(String name, Object... otherCriteria) {
        return new UserGroupFilter(name);
    }
}
