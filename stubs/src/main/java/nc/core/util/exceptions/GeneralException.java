// Stand-in for the util module's GeneralException: an error with its message code.
package nc.core.util.exceptions;

import nc.core.util.enums.AbstractMessageCodes;

public class GeneralException extends RuntimeException {

    private final AbstractMessageCodes msgCode;

    public GeneralException(AbstractMessageCodes msgCode, String message) {
        this(msgCode, message, null);
    }

    public GeneralException(AbstractMessageCodes msgCode, String message, Throwable cause) {
        super(message, cause);
        this.msgCode = msgCode;
    }

    public AbstractMessageCodes getMsgCode() {
        return msgCode;
    }
}
