// Stand-in for the file service's repository client: finds entries among the FolderFeignService stand-in's folders.
package nc.core.fileService.util.services.feign;

import java.util.Objects;
import java.util.UUID;

import nc.core.fileService.util.domain.RepositoryDetails;
import nc.core.fileService.util.enums.FileMessageCodes;
import nc.core.util.exceptions.GeneralException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RepositoryFeignService {

    @Autowired
    private FolderFeignService folderFeignService;

    public RepositoryDetails get(UUID parentFolderUuid, String name, boolean withContent) {
        return folderFeignService.list().stream()
            .filter(folder -> Objects.equals(folder.getParentFolderUuid(), parentFolderUuid) && folder.getName().equals(name))
            .findFirst()
            .orElseThrow(() -> new GeneralException(FileMessageCodes.FILE_FOLDER_NOT_FOUND, "Folder not found"));
    }
}
