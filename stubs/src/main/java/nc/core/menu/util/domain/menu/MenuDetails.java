// Stand-in for the menu service's MenuDetails: a node of a site's menu tree.
package nc.core.menu.util.domain.menu;

import java.util.List;
import java.util.UUID;

import nc.core.menu.util.domain.module.ModuleDetails;
import nc.core.menu.util.domain.theme.ThemeClassDetails;
import nc.core.util.domain.resource.ResourceDetails;
import nc.core.util.domain.stringValue.StringValueDetails;
import nc.core.util.enums.ResourceStatusEnum;

public class MenuDetails extends ResourceDetails {

    private final String name;
    private final String siteName;
    private final List<MenuDetails> children;
    private ModuleDetails moduleDetails;

    /**
     * This stand-in keeps only the name, site name, children and module of the arguments.
     */
    @SuppressWarnings("checkstyle:ParameterNumber")
    public MenuDetails(UUID uuid, Object created, Object modified, Object owner, ResourceStatusEnum status,
        Integer number, String name, String url, UUID parentUuid, Integer siteId, String siteName, Object site,
        List<MenuDetails> children, ModuleDetails moduleDetails, Object permissions, Object icon, boolean hidden,
        List<StringValueDetails> nameList, List<StringValueDetails> descriptionList, ThemeClassDetails classDetails) {
        setUuid(uuid);
        this.name = name;
        this.siteName = siteName;
        this.children = children;
        this.moduleDetails = moduleDetails;
    }

    public String getName() {
        return name;
    }

    public String getSiteName() {
        return siteName;
    }

    public List<MenuDetails> getChildren() {
        return children;
    }

    public ModuleDetails getModuleDetails() {
        return moduleDetails;
    }

    public void setModuleDetails(ModuleDetails moduleDetails) {
        this.moduleDetails = moduleDetails;
    }
}
