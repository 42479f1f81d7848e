// Stand-in for the system settings service's SystemMessageDetails: the translations of a message code.
package nc.core.systemSettings.util.domain.systemMessages;

import java.util.List;

import nc.core.util.domain.stringValue.StringValueDetails;
import nc.core.util.enums.AbstractMessageCodes;

public class SystemMessageDetails {

    private final AbstractMessageCodes messageCode;
    private final List<StringValueDetails> stringValueDetailsList;

    public SystemMessageDetails(AbstractMessageCodes messageCode, List<StringValueDetails> stringValueDetailsList) {
        this.messageCode = messageCode;
        this.stringValueDetailsList = stringValueDetailsList;
    }

    public AbstractMessageCodes getMessageCode() {
        return messageCode;
    }

    public List<StringValueDetails> getStringValueDetailsList() {
        return stringValueDetailsList;
    }
}
