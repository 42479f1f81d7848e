// Stand-in for the systemutil module's HttpUtils.
package nc.core.systemutil.utils;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.util.WebUtils;

public final class HttpUtils {

    private HttpUtils() {
    }

    public static Cookie getCookie(HttpServletRequest request, String name) {
        return WebUtils.getCookie(request, name);
    }
}
