// Stand-in for the file service's FolderDetails.
package nc.core.fileService.util.domain;

import java.util.UUID;

public class FolderDetails extends RepositoryDetails {

    public FolderDetails(UUID uuid, String name, UUID parentFolderUuid) {
        super(uuid, name, parentFolderUuid);
    }
}
