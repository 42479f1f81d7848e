// Stand-in for the menu service's SiteList.
package nc.core.menu.util.domain.site;

import java.util.List;

public class SiteList {

    private final List<SiteDetails> sites;

    public SiteList(List<SiteDetails> sites) {
        this.sites = sites;
    }

    public List<SiteDetails> getSites() {
        return sites;
    }
}
