// Stand-in for the systemutil module's AccessRightEnum.
package nc.core.systemutil.enums;

public enum AccessRightEnum {
    VIEW, EDIT
}
