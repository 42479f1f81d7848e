// Stand-in for the user module's UserGroupList.
package nc.core.user.util.domain.userGroup;

import java.util.List;

public class UserGroupList {

    private final List<UserGroupDetails> userGroupDetailsList;

    public UserGroupList(List<UserGroupDetails> userGroupDetailsList) {
        this.userGroupDetailsList = userGroupDetailsList;
    }

    public List<UserGroupDetails> getUserGroupDetailsList() {
        return userGroupDetailsList;
    }
}
