// Stand-in for the user module's UserMessageCodes.
package nc.core.user.util.enums;

import nc.core.util.enums.AbstractMessageCodes;

public enum UserMessageCodes implements AbstractMessageCodes {
    USER_LOGIN_UNSUCCESSFUL, USER_LOGOUT_UNSUCCESSFUL
}
