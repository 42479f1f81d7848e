// Stand-in for the util module's LogActionEnum.
package nc.core.util.enums;

public enum LogActionEnum {
    LOGOUT
}
