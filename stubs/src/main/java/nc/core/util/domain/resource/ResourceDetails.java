// Stand-in for the util module's ResourceDetails.
package nc.core.util.domain.resource;

import java.util.UUID;

public class ResourceDetails {

    private UUID uuid;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
