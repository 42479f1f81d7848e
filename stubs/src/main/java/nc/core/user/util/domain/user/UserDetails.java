// Stand-in for the user module's UserDetails.
package nc.core.user.util.domain.user;

import java.util.UUID;

import nc.core.util.domain.resource.ResourceDetails;

public class UserDetails extends ResourceDetails {

    private final String username;

    public UserDetails(UUID uuid, String username) {
        setUuid(uuid);
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
