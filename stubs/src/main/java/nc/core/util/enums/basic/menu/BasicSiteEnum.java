// Stand-in for the util module's BasicSiteEnum.
package nc.core.util.enums.basic.menu;

public enum BasicSiteEnum {
    MAIN("main");

    public final String name;

    BasicSiteEnum(String name) {
        this.name = name;
    }
}
