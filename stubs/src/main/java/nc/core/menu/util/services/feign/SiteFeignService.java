// Stand-in for the menu service's site client: keeps sites in memory.
package nc.core.menu.util.services.feign;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import nc.core.menu.util.domain.site.SiteDetails;
import nc.core.menu.util.domain.site.SiteList;

import org.springframework.stereotype.Component;

@Component
public class SiteFeignService {

    private final Map<Integer, SiteDetails> sites = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();

    public SiteList listAll() {
        return new SiteList(new ArrayList<>(sites.values()));
    }

    public SiteDetails save(SiteDetails siteDetails) {
        if (siteDetails.getId() == null) {
            siteDetails.setId(lastId.incrementAndGet());
        }
        sites.put(siteDetails.getId(), siteDetails);
        return siteDetails;
    }
}
