// Stand-in for the menu service's ModuleDetails.
package nc.core.menu.util.domain.module;

import java.util.List;

import nc.core.menu.util.domain.site.SiteDetails;

public class ModuleDetails {

    private Integer id;
    private String name;
    private final String state;
    private List<SiteDetails> siteDetailList;

    public ModuleDetails(Integer id, String name, String state, List<SiteDetails> siteDetailList) {
        this.id = id;
        this.name = name;
        this.state = state;
        this.siteDetailList = siteDetailList;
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

    public void setName(String name) {
        this.name = name;
    }

    public List<SiteDetails> getSiteDetailList() {
        return siteDetailList;
    }

    public void setSiteDetailList(List<SiteDetails> siteDetailList) {
        this.siteDetailList = siteDetailList;
    }
}
