// Stand-in for the user module's UserGroupDetails.
package nc.core.user.util.domain.userGroup;

import nc.core.util.domain.resource.ResourceDetails;

public class UserGroupDetails extends ResourceDetails {

    private final String name;
    private final String description;

    public UserGroupDetails(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }
}
