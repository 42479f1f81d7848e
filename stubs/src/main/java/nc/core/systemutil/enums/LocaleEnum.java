// Stand-in for the systemutil module's LocaleEnum.
package nc.core.systemutil.enums;

public enum LocaleEnum {
    lt, en
}
