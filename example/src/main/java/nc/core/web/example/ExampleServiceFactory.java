/*
 * Tells the initialization framework what to seed in each microservice: roles and user groups, a
 * folder tree, a menu with its permissions, REST module permissions, and one static parameter for
 * system settings. Each seeding step is a Spring component extending an abstract initializer from
 * nc.core.web, injected here and handed out per MicroserviceEnum value. The user entry runs roles
 * before user groups because the groups are given those roles. The REST module permissions rely on
 * the GET /users module that ExampleApplication saves before initializing.
 */
package nc.core.web.example;

import java.util.List;
import java.util.Map;

import nc.core.menu.util.domain.menu.MenuDetails;
import nc.core.menu.util.domain.site.SiteDetails;
import nc.core.systemSettings.util.services.feign.RestModuleFeignService;
import nc.core.systemSettings.util.services.feign.SystemSettingPermissionFeignService;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.user.util.domain.representative.BaseRepresentativeDetails;
import nc.core.user.util.domain.representative.RepresentativeList;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.enums.basic.BasicUserGroup;
import nc.core.util.enums.basic.menu.BasicModule;
import nc.core.util.enums.basic.menu.BasicSiteEnum;
import nc.core.util.interfaces.services.base.StaticConfigurationService;
import nc.core.web.controllers.enums.MicroserviceEnum;
import nc.core.web.services.base.resourceType.ResourceTypeInitializationService;
import nc.core.web.services.impl.initialization.Initialization;
import nc.core.web.services.impl.initialization.ServiceFactory;
import nc.core.web.services.impl.initialization.impl.AbstractFileServiceInitializationImpl;
import nc.core.web.services.impl.initialization.impl.AbstractMenuServiceInitializationImpl;
import nc.core.web.services.impl.initialization.impl.AbstractUserRoleInitializationImpl;
import nc.core.web.services.impl.initialization.impl.AbstractUserServiceInitializationImpl;
import nc.core.web.services.impl.initialization.impl.system.AbstractPermissionToRestModuleSetup;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The example's initializers: what it seeds in each microservice.
 */
@Component
public class ExampleServiceFactory implements ServiceFactory {

    @Autowired
    private Roles roles;

    @Autowired
    private UserGroups userGroups;

    @Autowired
    private Folders folders;

    @Autowired
    private Menus menus;

    @Autowired
    private RestModulePermissions restModulePermissions;

    @Override
    public Initialization getInitializationService(MicroserviceEnum microserviceEnum) {
        switch (microserviceEnum) {
            case user:
                // The lambda is the Initialization for the user microservice, and it saves the
                // roles before the groups that reference them.
                return () -> {
                    roles.init();
                    userGroups.init();
                };
            case fileService:
                return folders;
            case menu:
                return menus;
            // Every value not named above, which in MicroserviceEnum is only systemSettings, gets
            // the REST module permissions.
            default:
                return restModulePermissions;
        }
    }

    @Override
    public StaticConfigurationService getStaticConfigurationService(MicroserviceEnum microserviceEnum) {
        // Only system settings has a static configuration, a single parameter uploadLimitMegabytes
        // with the string "10"; every other microservice gets null.
        return microserviceEnum == MicroserviceEnum.systemSettings ? () -> Map.of("uploadLimitMegabytes", "10") : null;
    }

    /**
     * Modules the menu items point at, and both report the state "ACTIVE".
     */
    public enum ExampleModule implements BasicModule {
        USERS, SETTINGS;

        @Override
        public String state() {
            return "ACTIVE";
        }
    }

    @Component
    public static class Roles extends AbstractUserRoleInitializationImpl {

        @Override
        protected void initRoles() {
            saveOrUpdateRole(BasicRole.ADMIN, "Administrator");
            saveOrUpdateRole(BasicRole.USER, "User");
        }
    }

    @Component
    public static class UserGroups extends AbstractUserServiceInitializationImpl {

        @Override
        public void init() {
            // The Administrators group holds both roles saved by Roles.
            initUserGroup(BasicUserGroup.ADMINISTRATORS, "Administrators", BasicRole.ADMIN, BasicRole.USER);
            // With test data setup on, the seeded admin account's random password is replaced by
            // "admin", which the tests log in with.
            if (isSetupTestData()) {
                resetPassword(new RepresentativeList(List.of(
                    new BaseRepresentativeDetails(ExampleApplication.ADMIN_LOGIN_UUID.toString()))), "admin");
            }
        }
    }

    @Component
    public static class Folders extends AbstractFileServiceInitializationImpl {

        @Override
        public void init() {
            // The inner call creates the top-level folder "documents" (null parent) for ADMIN. Its
            // returned uuid becomes the parent of "reports", which both ADMIN and USER get.
            saveFolder(saveFolder(null, "documents", BasicRole.ADMIN).getUuid(), "reports", BasicRole.ADMIN, BasicRole.USER);
        }
    }

    @Component
    public static class Menus extends AbstractMenuServiceInitializationImpl {

        @Override
        protected List<SiteDetails> getSiteList() {
            // A single site, MAIN, which the menu tree below is attached to by name.
            return List.of(new SiteDetails(null, BasicSiteEnum.MAIN.name));
        }

        @Override
        protected List<MenuDetails> getMenuTreeList() {
            // One root item "Admin" on the MAIN site with two children, Users and Settings. Each
            // child is tied to an ExampleModule and has two translated titles.
            return List.of(newMenuDetails("Admin", 1, null, null, BasicSiteEnum.MAIN.name, List.of(
                newMenuDetails("Users", 1, List.of(), ExampleModule.USERS, strVal("Naudotojai", "Users")),
                newMenuDetails("Settings", 2, List.of(), ExampleModule.SETTINGS, strVal("Nustatymai", "Settings"))),
                null, false, strVal("Administravimas", "Administration"), null, null));
        }

        @Override
        protected void menuPermissionSetup() {
            // ADMIN gets EDIT on the whole Admin tree, while USER gets VIEW through the contains
            // variant with the names Admin and Users passed in.
            savePermissionToTree(BasicRole.ADMIN, getMenuTree(BasicSiteEnum.MAIN, "Admin"), AccessRightEnum.EDIT);
            savePermissionToTreeContains(BasicRole.USER, getMenuTree(BasicSiteEnum.MAIN, "Admin"), AccessRightEnum.VIEW,
                "Admin", "Users");
        }
    }

    @Component
    public static class RestModulePermissions extends AbstractPermissionToRestModuleSetup {

        @Autowired
        public RestModulePermissions(RestModuleFeignService restModuleService,
            ResourceTypeInitializationService resourceTypeInitializationService,
            SystemSettingPermissionFeignService systemSettingsPermissionService, RoleFeignService roleFeignService) {
            super(restModuleService, resourceTypeInitializationService, systemSettingsPermissionService, roleFeignService);
        }

        @Override
        public void init() {
            // The uuid lookup needs the GET /users module saved by ExampleApplication's runner,
            // and USER is granted access to it.
            savePermissionToRestModules(List.of(getRestModuleDetailsUuid("/users", RequestMethod.GET)), BasicRole.USER);
        }
    }
}
