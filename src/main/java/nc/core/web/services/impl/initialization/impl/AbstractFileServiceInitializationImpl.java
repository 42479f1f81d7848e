/*
 * Gives subclasses a repeatable way to ensure that a folder exists in the file service and to
 * grant EDIT on it to given roles. saveFolder first looks up a folder by parent and name through
 * the repository client, where the folder-not-found error counts as absence. It creates the folder
 * only if none was found, then saves one permission per role, using role UUIDs from the base
 * class's cached lookup.
 */
package nc.core.web.services.impl.initialization.impl;

import java.util.UUID;
import java.util.stream.Stream;

import nc.core.fileService.util.domain.FolderDetails;
import nc.core.fileService.util.domain.RepositoryDetails;
import nc.core.fileService.util.enums.FileMessageCodes;
import nc.core.fileService.util.services.feign.FilePermissionFeignService;
import nc.core.fileService.util.services.feign.FolderFeignService;
import nc.core.fileService.util.services.feign.RepositoryFeignService;
import nc.core.fileService.util.utils.FolderDetailsUtils;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.exceptions.GeneralException;
import nc.core.util.utils.permission.PermissionDetailsUtils;
import nc.core.web.services.impl.initialization.BaseAbstractInitialization;
import nc.core.web.services.impl.initialization.Initialization;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Common base for initialization to File Service
 */
public abstract class AbstractFileServiceInitializationImpl extends BaseAbstractInitialization implements Initialization {

    @Autowired
    private FolderFeignService folderFeignService;

    @Autowired
    private FilePermissionFeignService filePermissionService;

    @Autowired
    private RepositoryFeignService repositoryFeignService;

    /**
     * Returns a locally built FolderDetails holding only the uuid, name and parent, not the object
     * returned by the service. With no roles, only the lookup and the optional create happen.
     */
    protected FolderDetails saveFolder(UUID parentFolderUuid, String name, BasicRole... roles) {
        RepositoryDetails repositoryDetails = getFolder(parentFolderUuid, name);

        UUID repositoryUuid;
        if (repositoryDetails == null) {
            FolderDetails folderDetails = FolderDetailsUtils.newFolderDetails(null, null, name, parentFolderUuid);
            folderDetails = folderFeignService.save(folderDetails, false);
            repositoryUuid = folderDetails.getUuid();
        } else {
            repositoryUuid = repositoryDetails.getUuid();
        }
        // Permissions are saved on every call, including when the folder already existed.
        Stream.of(roles).forEach(role -> filePermissionService.save(PermissionDetailsUtils.newPermissionDetails(getRole(role).getUuid(), AccessRightEnum.EDIT, repositoryUuid)));
        return FolderDetailsUtils.newFolderDetails(repositoryUuid, null, name, parentFolderUuid);
    }

    private RepositoryDetails getFolder(UUID parentFolderUuid, String folderName) {
        try {
            return repositoryFeignService.get(parentFolderUuid, folderName, false);
        } catch (GeneralException e) {
            // Only the folder-not-found code means absence. Any other failure propagates and
            // aborts the save.
            if (!e.getMsgCode().equals(FileMessageCodes.FILE_FOLDER_NOT_FOUND)) {
                throw e;
            }
            return null;
        }
    }

}
