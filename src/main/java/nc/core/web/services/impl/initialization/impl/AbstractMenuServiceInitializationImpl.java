/*
 * Seeds the menu service. init grants ADMIN edit on the menu resource type, then stores the sites
 * a subclass supplies, then the menu trees, then runs the subclass's permission step. The order
 * matters: menuSetup finds each tree's site in siteMap, which siteSetup fills, and getMenuTree
 * only returns trees after menuSetup has filled menuTreeMap. Saves can be repeated because stored
 * sites, modules and menu nodes are matched by name and their ids are reused before each save.
 */
package nc.core.web.services.impl.initialization.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nc.core.menu.util.domain.menu.MenuDetails;
import nc.core.menu.util.domain.module.ModuleDetails;
import nc.core.menu.util.domain.site.SiteDetails;
import nc.core.menu.util.domain.site.SiteList;
import nc.core.menu.util.domain.theme.ThemeClassDetails;
import nc.core.menu.util.services.feign.MenuFeignService;
import nc.core.menu.util.services.feign.MenuPermissionFeignService;
import nc.core.menu.util.services.feign.MenuResourceTypeFeignService;
import nc.core.menu.util.services.feign.ModuleFeignService;
import nc.core.menu.util.services.feign.SiteFeignService;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.domain.stringValue.StringValueDetails;
import nc.core.util.enums.MessageCodes;
import nc.core.util.enums.ResourceStatusEnum;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.enums.basic.menu.BasicModule;
import nc.core.util.enums.basic.menu.BasicSiteEnum;
import nc.core.util.exceptions.GeneralException;
import nc.core.util.utils.permission.PermissionDetailsUtils;
import nc.core.util.utils.stringValue.StringValueDetailsUtils;
import nc.core.web.services.base.resourceType.ResourceTypeInitializationService;
import nc.core.web.services.impl.initialization.BaseAbstractInitialization;
import nc.core.web.services.impl.initialization.Initialization;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Common base for initialization to Menu Service
 */
public abstract class AbstractMenuServiceInitializationImpl extends BaseAbstractInitialization implements Initialization {

    @Autowired
    private SiteFeignService siteService;

    @Autowired
    protected MenuPermissionFeignService menuPermissionService;

    @Autowired
    private MenuResourceTypeFeignService menuResourceTypeService;

    @Autowired
    private ResourceTypeInitializationService resourceTypeInitializationService;

    @Autowired
    private MenuFeignService menuService;

    @Autowired
    private ModuleFeignService moduleService;

    protected Map<String, SiteDetails> siteMap = new HashMap<>();

    /**
     * Saved top-level menus keyed as siteName:menuName. For example, menu Main on site Admin is
     * stored under Admin:Main.
     */
    private Map<String, MenuDetails> menuTreeMap = new HashMap<>();

    @Override
    public void init() {
        // Runs first, so getRole throws before anything else is written if ADMIN does not exist.
        resourceTypeInitializationService.savePermission(menuResourceTypeService, menuPermissionService, "Resource", getRole(BasicRole.ADMIN).getUuid(), AccessRightEnum.EDIT);
        siteSetup();
        menuSetup();
        menuPermissionSetup();
    }

    public void siteSetup() {
        List<SiteDetails> detailsList = getSiteList();
        for (SiteDetails siteDetails : detailsList) {
            SiteDetails site = saveSite(siteDetails);
            // Keyed by the name the service returns, which menuSetup matches against each menu's
            // siteName.
            siteMap.put(site.getName(), site);
        }
    }

    protected abstract List<SiteDetails> getSiteList();

    public void menuSetup() {
        List<MenuDetails> menuTreeList = getMenuTreeList();
        for (MenuDetails menuDetails : menuTreeList) {
            String siteName = menuDetails.getSiteName();
            // If siteName matches no saved site, null is passed, and a NullPointerException is
            // thrown once a node with a module is reached.
            MenuDetails menu = saveMenu(menuDetails, siteMap.get(siteName));
            menuTreeMap.put(siteName + ":" + menu.getName(), menu);
        }
    }

    protected MenuDetails getMenuTree(BasicSiteEnum siteEnum, String menuName) {
        // Builds the key from the siteEnum.name field, which must equal the siteName the tree was
        // stored with. Returns null for unknown menus or before menuSetup has run.
        return menuTreeMap.get(siteEnum.name + ":" + menuName);
    }

    protected abstract List<MenuDetails> getMenuTreeList();

    protected abstract void menuPermissionSetup();

    /**
     * Saves the site, reusing the id of an already stored site with the same name.
     *
     * @param siteDetails - basic implementation from BasicSiteEnum
     * @return - saved SiteDetails
     */
    private SiteDetails saveSite(SiteDetails siteDetails) {
        SiteList siteList = siteService.listAll();
        // Fetches all sites for every site saved. Each stored site with an equal name copies its
        // id onto the new details, so the save updates rather than inserts. With several matches
        // the last one wins; with none the id stays as supplied.
        siteList.getSites().stream().filter(oldSiteDetails -> oldSiteDetails.getName().equals(siteDetails.getName())).forEach(oldSiteDetails -> siteDetails.setId(oldSiteDetails.getId()));
        return siteService.save(siteDetails);
    }

    /**
     * Copies stored UUIDs onto the new tree node by node. The two roots must share a name, then
     * each stored child is merged recursively into every new child with the same name. New nodes
     * with no stored counterpart keep a null UUID, and stored nodes missing from the new tree are
     * ignored here.
     */
    private void mergeMenuDetails(MenuDetails oldMenu, MenuDetails newMenu) {
        if (oldMenu == null) {
            return;
        }
        if (oldMenu.getName().equals(newMenu.getName())) {
            newMenu.setUuid(oldMenu.getUuid());
            if (oldMenu.getChildren() != null && newMenu.getChildren() != null) {
                for (MenuDetails oldChild : oldMenu.getChildren()) {
                    newMenu.getChildren().stream().filter(newChild -> newChild.getName().equals(oldChild.getName())).forEach(newChild -> {
                        mergeMenuDetails(oldChild, newChild);
                    });
                }
            }
        }
    }

    /**
     * Grants the access right to the node and all its descendants, depth first. A node whose name
     * is in exclude is skipped along with its whole subtree. For example, excluding Settings under
     * Main grants Main and its other children but nothing below Settings.
     */
    protected void savePermissionToTree(BasicRole role, MenuDetails menuDetails, AccessRightEnum accessRightEnum, String... exclude) {
        if (menuDetails == null) {
            return;
        }
        if (!ArrayUtils.contains(exclude, menuDetails.getName())) {
            UUID roleUuid = getRole(role).getUuid();

            menuPermissionService.save(PermissionDetailsUtils.newPermissionDetails(roleUuid, accessRightEnum, menuDetails.getUuid()));
            if (menuDetails.getChildren() != null) {
                for (MenuDetails child : menuDetails.getChildren()) {
                    savePermissionToTree(role, child, accessRightEnum, exclude);
                }
            }
        }
    }

    /**
     * Save menuTree to database.
     */
    private MenuDetails saveMenu(MenuDetails menuDetails, final SiteDetails parentSite) {
        try {
            // Modules are saved first so that the tree carries their ids when the menu is saved.
            menuDetails = saveModules(menuDetails, parentSite);
            MenuDetails oldMenuDetails = menuService.listByParent(menuDetails.getSiteName(), menuDetails.getName(), false);
            mergeMenuDetails(oldMenuDetails, menuDetails);
        } catch (GeneralException ge) {
            // Not-found means a first-time save and is matched by code value; any other error
            // propagates. In both of the not-found cases the menu is still saved below.
            if (!ge.getMsgCode().getValue().equals(MessageCodes.MENU_MenuNotFound.getValue())) {
                throw ge;
            }
        }
        return menuService.save(menuDetails, false);
    }

    /**
     * Recursive method that save all modules for menuDetails.
     */
    private MenuDetails saveModules(MenuDetails menuDetails, SiteDetails parentSite) {
        ModuleDetails moduleDetails = menuDetails.getModuleDetails();
        if (moduleDetails != null) {
            // The module name is the site name followed by the menu name, for example Admin plus
            // Users gives AdminUsers, and saveModule looks up stored modules by this name.
            moduleDetails.setName(parentSite.getName() + menuDetails.getName());
            moduleDetails.setSiteDetailList(Collections.singletonList(parentSite));
            moduleDetails = saveModule(moduleDetails);
            menuDetails.setModuleDetails(moduleDetails);
        }
        // Every node must have a non-null children list, because it is iterated without a check.
        menuDetails.getChildren().forEach(childMenuDetails -> {
            saveModules(childMenuDetails, parentSite);
        });
        return menuDetails;
    }

    /**
     * Save single ModuleDetails.
     */
    private ModuleDetails saveModule(ModuleDetails moduleDetails) {
        try {
            ModuleDetails oldModule = moduleService.moduleGetByName(moduleDetails.getName());
            // Reusing the stored id makes moduleSave an update. The stored site list is kept, and
            // only sites whose id is not already present are added, so earlier sites stay
            // attached.
            moduleDetails.setId(oldModule.getId());
            List<SiteDetails> siteDetailList = oldModule.getSiteDetailList();
            for (SiteDetails siteDetails : moduleDetails.getSiteDetailList()) {
                if (!existsSite(siteDetailList, siteDetails)) {
                    siteDetailList.add(siteDetails);
                }
            }
            moduleDetails.setSiteDetailList(siteDetailList);

        } catch (GeneralException ge) {
            // Not-found means a new module, which is saved without an id; other errors propagate.
            if (!ge.getMsgCode().getValue().equals(MessageCodes.MODULE_ModuleNotFound.getValue())) {
                throw ge;
            }
        }
        return moduleService.moduleSave(moduleDetails);
    }

    private boolean existsSite(List<SiteDetails> siteDetailsList, SiteDetails siteToFind) {
        // Matches by id, so the stored entries must have non-null ids.
        return siteDetailsList.stream().anyMatch(x -> x.getId().equals(siteToFind.getId()));
    }

    /**
     * Shorter factory for MenuDetails without url, site, description and theme class.
     */
    protected MenuDetails newMenuDetails(String name, Integer number, List<MenuDetails> children, BasicModule basicModule, List<StringValueDetails> nameList) {
        return newMenuDetails(name, number, null, null, null, children,
                basicModule, false, nameList, null, null);
    }

    protected MenuDetails newMenuDetails(String name, Integer number, String url, Integer siteId, String siteName, List<MenuDetails> children, BasicModule basicModule, boolean hidden, List<StringValueDetails> nameList, List<StringValueDetails> descriptionList, ThemeClassDetails classDetails) {
        // The module gets only its name and state here; saveModules later renames it and assigns
        // the site.
        ModuleDetails moduleDetails = basicModule == null ? null : new ModuleDetails(null, basicModule.name(), basicModule.state(), new ArrayList<>());
        // New menus start ACTIVE with no uuid, which mergeMenuDetails fills in when a stored tree
        // exists.
        return new MenuDetails(null, null, null, null, ResourceStatusEnum.ACTIVE, number, name, url, null, siteId, siteName, null, children, moduleDetails, null, null, hidden, nameList, descriptionList, classDetails);
    }

    /**
     * Opposite selection to savePermissionToTree: a node is granted only if its name is in
     * include, and descent stops at the first node not included. So every ancestor from the given
     * root must be listed. For example, include Main and Users on the tree Main, Settings, Users
     * grants only Main.
     */
    protected void savePermissionToTreeContains(BasicRole role, MenuDetails menuDetails, AccessRightEnum accessRightEnum, String... include) {
        if (menuDetails == null) {
            return;
        }
        if (ArrayUtils.contains(include, menuDetails.getName())) {
            UUID roleUuid = getRole(role).getUuid();

            menuPermissionService.save(PermissionDetailsUtils.newPermissionDetails(roleUuid, accessRightEnum, menuDetails.getUuid()));
            if (menuDetails.getChildren() != null) {
                for (MenuDetails child : menuDetails.getChildren()) {
                    savePermissionToTreeContains(role, child, accessRightEnum, include);
                }
            }
        }
    }

    protected List<StringValueDetails> strVal(String lt, String en) {
        return StringValueDetailsUtils.newStringValueDetailsList(lt, en);
    }
}
