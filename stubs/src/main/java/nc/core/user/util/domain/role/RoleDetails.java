// Stand-in for the user module's RoleDetails.
package nc.core.user.util.domain.role;

import nc.core.util.domain.resource.ResourceDetails;

public class RoleDetails extends ResourceDetails {

    private final String name;
    private final String description;

    public RoleDetails(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }
}
