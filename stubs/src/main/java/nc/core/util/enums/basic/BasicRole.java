// Stand-in for the util module's BasicRole.
package nc.core.util.enums.basic;

public enum BasicRole {
    ADMIN, USER
}
