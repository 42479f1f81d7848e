// Stand-in for the systemutil module's AuthorizationHystrixRequestContext: per-thread request data.
package nc.core.systemutil.context;

import nc.core.systemutil.enums.LocaleEnum;

public final class AuthorizationHystrixRequestContext {

    private static final AuthorizationHystrixRequestContext INSTANCE = new AuthorizationHystrixRequestContext();

    private final ThreadLocal<Object> contextData = new ThreadLocal<>();

    public static AuthorizationHystrixRequestContext getInstance() {
        return INSTANCE;
    }

    public void set(Object data) {
        contextData.set(data);
    }

    public Object get() {
        return contextData.get();
    }

    public static class ContextData {
        private final LocaleEnum localeEnum;
        private final String ip;
        private String authorization;

        public ContextData(LocaleEnum localeEnum, String ip) {
            this.localeEnum = localeEnum;
            this.ip = ip;
        }

        public String getAuthorization() {
            return authorization;
        }

        public void setAuthorization(String authorization) {
            this.authorization = authorization;
        }
    }
}
