// Stand-in for the util module's ResponseMessageUtils: builds failure messages from exceptions.
package nc.core.util.utils;

import nc.core.systemutil.base.response.ResponseMessage;
import nc.core.util.enums.AbstractMessageCodes;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;

public class ResponseMessageUtils {

    protected AbstractMessageCodes getMsgCodeFromException(Exception ex) {
        return ex instanceof GeneralException ? ((GeneralException) ex).getMsgCode() : MessageCodes.GEN_StatusInvalid;
    }

    protected String getMsgTextFromException(Exception ex, String message) {
        return (ex != null) && (ex.getMessage() != null) ? ex.getMessage() : message;
    }

    protected ResponseMessage getResponseMessage(AbstractMessageCodes msgCode, String message, Exception ex,
        String msgCodeTranslation) {
        return new ResponseMessage(false, msgCode.getValue(), message, msgCodeTranslation);
    }
}
