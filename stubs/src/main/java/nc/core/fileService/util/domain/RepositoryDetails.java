// Stand-in for the file service's RepositoryDetails: an entry of its folder tree.
package nc.core.fileService.util.domain;

import java.util.UUID;

import nc.core.util.domain.resource.ResourceDetails;

public class RepositoryDetails extends ResourceDetails {

    private final String name;
    private final UUID parentFolderUuid;

    public RepositoryDetails(UUID uuid, String name, UUID parentFolderUuid) {
        setUuid(uuid);
        this.name = name;
        this.parentFolderUuid = parentFolderUuid;
    }

    public String getName() {
        return name;
    }

    public UUID getParentFolderUuid() {
        return parentFolderUuid;
    }
}
