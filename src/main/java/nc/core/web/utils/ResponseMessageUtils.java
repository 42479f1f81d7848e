/*
 * Spring component that extends the core response-message helper to build HTTP 500 responses from
 * exceptions, adding translated text for the error code. newFailureResponseEntity takes the
 * message code and text from the exception and logs them. It then looks up the translation for the
 * user's locale and wraps the inherited getResponseMessage result. Translations are cached in a
 * synchronized map keyed by message code. The map is filled from the system message service by the
 * first lookup that finds it empty.
 */
package nc.core.web.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.core.systemSettings.util.domain.systemMessages.SystemMessageDetails;
import nc.core.systemSettings.util.services.feign.SystemMessageFeignService;
import nc.core.systemutil.enums.LocaleEnum;
import nc.core.systemutil.utils.MarkerUtils;
import nc.core.util.domain.stringValue.StringValueDetails;
import nc.core.util.enums.AbstractMessageCodes;
import nc.core.util.service.UserRequestService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class ResponseMessageUtils extends nc.core.util.utils.ResponseMessageUtils {
    private static final Logger logger = LoggerFactory.getLogger(ResponseMessageUtils.class);
    /**
     * An empty map means nothing is loaded yet. A load that fails or returns no messages is
     * therefore retried on the next translation.
     */
    private Map<AbstractMessageCodes, SystemMessageDetails> messageCodesMap = Collections.synchronizedMap(new HashMap<>());

    @Autowired
    private SystemMessageFeignService systemMessageService;

    @Autowired
    private UserRequestService userRequestService;

    public <T> ResponseEntity<T> newFailureResponseEntity(String message, Exception ex){
        T failure = newFailure(message, ex);
        // The status is always 500 whatever the exception is, and the body type is unchecked, so
        // the caller's T must match what getResponseMessage returns.
        return new ResponseEntity(failure, HttpStatus.INTERNAL_SERVER_ERROR);
    }

    private boolean isMessageTranslationsLoaded() {
        return messageCodesMap.size() > 0;
    }

    private void loadMessageTranslations() {
        try {
            List<SystemMessageDetails> messages = systemMessageService.list();
            if (messages != null) {
                for (SystemMessageDetails messageDetails : messages) {
                    // If two messages share a code, the one listed later replaces the earlier one.
                    messageCodesMap.put(messageDetails.getMessageCode(), messageDetails);
                }
            }
        } catch (Exception e) {
            // A load failure is only logged, so error handling carries on and the translation
            // comes back null.
            logger.error(MarkerUtils.ncMarker(), "Failed to load error messages", e);
        }
    }

    private String translateMessage(AbstractMessageCodes messageCodes, LocaleEnum localeEnum) {
        // translations are loaded lazily on first use
        if (!isMessageTranslationsLoaded()) {
            loadMessageTranslations();
        }
        // The translation is the value of the first entry whose locale matches. The result is null
        // if the code is unknown, the cache is still empty, or no entry exists for that locale.
        if (isMessageTranslationsLoaded() && messageCodesMap.containsKey(messageCodes)) {
            SystemMessageDetails messageDetails = messageCodesMap.get(messageCodes);
            for (StringValueDetails stringValueDetails : messageDetails.getStringValueDetailsList()) {
                if (stringValueDetails.getLocaleEnum() == localeEnum) {
                    return stringValueDetails.getValue();
                }
            }
        }
        return null;
    }

    private <T> T newFailure(String message, Exception ex){
        AbstractMessageCodes msgCode = getMsgCodeFromException(ex);
        // The caller's message is replaced by whatever the inherited helper derives from the
        // exception and that message.
        message = getMsgTextFromException(ex,message);
        return newFailure(msgCode, message, ex);
    }

    private <T> T newFailure(AbstractMessageCodes msgCode, String message, Exception ex){
        logger.error(MarkerUtils.ncMarker(), msgCode + ": " + message, ex);
        // If the request has no current locale, lt is used. For example, a null locale with code X
        // returns X's lt text, if one exists.
        String msgCodeTranslation = translateMessage(msgCode, userRequestService.getCurrentLocale() != null ? userRequestService.getCurrentLocale() : LocaleEnum.lt);
        return (T) getResponseMessage(msgCode, message, ex , msgCodeTranslation);
    }
}
