// Stand-in for the util module's ResourceStatusEnum.
package nc.core.util.enums;

public enum ResourceStatusEnum {
    ACTIVE
}
