// Stand-in for the user module's UserGroupFilter: groups whose name contains the given text.
package nc.core.user.util.domain.userGroup;

public class UserGroupFilter {

    private final String name;

    public UserGroupFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
