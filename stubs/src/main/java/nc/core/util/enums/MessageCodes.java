// Stand-in for the util module's MessageCodes.
package nc.core.util.enums;

public enum MessageCodes implements AbstractMessageCodes {
    GEN_StatusInvalid, GEN_ResourceNotFound, DISCOVERY_ServiceNotFound, ROLE_NotFound, MENU_MenuNotFound, MODULE_ModuleNotFound
}
