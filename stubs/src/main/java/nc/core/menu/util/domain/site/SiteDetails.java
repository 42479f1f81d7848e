// Stand-in for the menu service's SiteDetails.
package nc.core.menu.util.domain.site;

public class SiteDetails {

    private Integer id;
    private final String name;

    public SiteDetails(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
