// Stand-in for the file service's FolderDetailsUtils.
package nc.core.fileService.util.utils;

import java.util.UUID;

import nc.core.fileService.util.domain.FolderDetails;

public final class FolderDetailsUtils {

    private FolderDetailsUtils() {
    }

    public static FolderDetails newFolderDetails(UUID uuid, String path, String name, UUID parentFolderUuid) {
        return new FolderDetails(uuid, name, parentFolderUuid);
    }
}
