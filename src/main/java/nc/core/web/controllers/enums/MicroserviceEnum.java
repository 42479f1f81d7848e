package nc.core.web.controllers.enums;

/**
 * Microservices the initializers write to, in the order they are initialized: user first, as the
 * others look its roles up.
 */
public enum MicroserviceEnum {
    user("user", "user-service"),
    fileService("fileService", "file-service"),
    menu("menu", "menu-service"),
    systemSettings("systemSettings", "system-settings-service");

    private final String value;
    private final String discoveryServiceName;

    MicroserviceEnum(String value, String discoveryServiceName) {
        this.value = value;
        this.discoveryServiceName = discoveryServiceName;
    }

    public String getValue() {
        return value;
    }

    public String getDiscoveryServiceName() {
        return discoveryServiceName;
    }
}
