// Stand-in for the systemutil module's ResponseMessage: the body of every answer.
package nc.core.systemutil.base.response;

public class ResponseMessage {

    private final boolean success;
    private final String msgCode;
    private final String message;
    private final String msgCodeTranslation;

    public ResponseMessage(boolean success, String msgCode, String message, String msgCodeTranslation) {
        this.success = success;
        this.msgCode = msgCode;
        this.message = message;
        this.msgCodeTranslation = msgCodeTranslation;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgCodeTranslation() {
        return msgCodeTranslation;
    }
}
