// Stand-in for the util module's BasicModule: implemented by each application's module enum.
package nc.core.util.enums.basic.menu;

public interface BasicModule {

    String name();

    String state();
}
