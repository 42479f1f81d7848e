// Stand-in for the file service's FileMessageCodes.
package nc.core.fileService.util.enums;

import nc.core.util.enums.AbstractMessageCodes;

public enum FileMessageCodes implements AbstractMessageCodes {
    FILE_FOLDER_NOT_FOUND
}
