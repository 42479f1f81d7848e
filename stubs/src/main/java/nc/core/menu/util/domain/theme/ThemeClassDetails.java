// Stand-in for the menu service's ThemeClassDetails.
package nc.core.menu.util.domain.theme;

public class ThemeClassDetails {
}
