// Stand-in for the util module's BasicUserGroup.
package nc.core.util.enums.basic;

public enum BasicUserGroup {
    ADMINISTRATORS
}
