// Stand-in for the file service's folder client: keeps folders in memory.
package nc.core.fileService.util.services.feign;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import nc.core.fileService.util.domain.FolderDetails;

import org.springframework.stereotype.Component;

@Component
public class FolderFeignService {

    private final Map<UUID, FolderDetails> folders = new ConcurrentHashMap<>();

    public FolderDetails save(FolderDetails folderDetails, boolean overwrite) {
        if (folderDetails.getUuid() == null) {
            folderDetails.setUuid(UUID.randomUUID());
        }
        folders.put(folderDetails.getUuid(), folderDetails);
        return folderDetails;
    }

    public Collection<FolderDetails> list() {
        return folders.values();
    }
}
