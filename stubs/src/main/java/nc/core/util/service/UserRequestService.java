// Stand-in for the util module's UserRequestService: locale and IP of the current request.
package nc.core.util.service;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import nc.core.systemutil.enums.LocaleEnum;

import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class UserRequestService {

    public LocaleEnum getCurrentLocale() {
        HttpServletRequest request = currentRequest();
        if ((request == null) || (request.getHeader("Accept-Language") == null)) {
            return null;
        }
        return Arrays.stream(LocaleEnum.values())
            .filter(localeEnum -> localeEnum.name().equals(request.getLocale().getLanguage()))
            .findFirst().orElse(null);
    }

    public String getIp() {
        HttpServletRequest request = currentRequest();
        return request == null ? null : request.getRemoteAddr();
    }

    private HttpServletRequest currentRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return attributes instanceof ServletRequestAttributes ? ((ServletRequestAttributes) attributes).getRequest() : null;
    }
}
