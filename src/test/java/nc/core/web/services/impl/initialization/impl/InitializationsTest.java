/*
 * Checks the data the example initializers wrote: roles, user groups with their roles and
 * passwords, repositories and folders, sites, menus and modules, and the permissions on them. Each
 * rerun test first records uuids or counts and then expects them unchanged, so an initializer must
 * find what it created before rather than add a copy. Permission checks go through permissionsOf,
 * which reduces the permissions of one owner to comparable strings.
 */
package nc.core.web.services.impl.initialization.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import nc.core.credentialsIdp.util.domain.verification.VerificationDetails;
import nc.core.credentialsIdp.util.services.UserService;
import nc.core.fileService.util.services.feign.FolderFeignService;
import nc.core.fileService.util.services.feign.RepositoryFeignService;
import nc.core.menu.util.domain.menu.MenuDetails;
import nc.core.menu.util.services.feign.MenuFeignService;
import nc.core.menu.util.services.feign.MenuPermissionFeignService;
import nc.core.menu.util.services.feign.MenuResourceTypeFeignService;
import nc.core.menu.util.services.feign.ModuleFeignService;
import nc.core.menu.util.services.feign.SiteFeignService;
import nc.core.systemSettings.util.services.feign.SystemSettingPermissionFeignService;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.user.util.domain.representative.BaseRepresentativeDetails;
import nc.core.user.util.domain.userGroup.UserGroupDetails;
import nc.core.user.util.domain.userGroup.UserGroupFilter;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.user.util.services.feign.UserGroupFeignService;
import nc.core.util.domain.permission.PermissionDetails;
import nc.core.util.enums.MessageCodes;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.enums.basic.menu.BasicSiteEnum;
import nc.core.util.exceptions.GeneralException;
import nc.core.web.ExampleApplicationTest;
import nc.core.web.example.ExampleApplication;
import nc.core.web.example.ExampleServiceFactory;
import nc.core.web.services.base.resourceType.ResourceTypeInitializationService;
import nc.core.web.services.impl.StaticConfigurationComponent;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The example's initializers ran once when the application started; these tests read what they
 * stored in the stand-ins and run them again.
 */
class InitializationsTest extends ExampleApplicationTest {

    /**
     * The initializers are beans nested in ExampleServiceFactory, so tests can call init and their
     * helper methods directly.
     */
    @Autowired
    private ExampleServiceFactory.Roles roles;
    @Autowired
    private ExampleServiceFactory.UserGroups userGroups;
    @Autowired
    private ExampleServiceFactory.Folders folders;
    @Autowired
    private ExampleServiceFactory.Menus menus;
    @Autowired
    private ExampleServiceFactory.RestModulePermissions restModulePermissions;
    @Autowired
    private ResourceTypeInitializationService resourceTypeInitializationService;
    @Autowired
    private StaticConfigurationComponent staticConfigurationComponent;
    /**
     * The feign services the initializers write to; the tests read them back to see what was
     * stored.
     */
    @Autowired
    private RoleFeignService roleFeignService;
    @Autowired
    private UserGroupFeignService userGroupFeignService;
    @Autowired
    private UserService userService;
    @Autowired
    private FolderFeignService folderFeignService;
    @Autowired
    private RepositoryFeignService repositoryFeignService;
    @Autowired
    private SiteFeignService siteFeignService;
    @Autowired
    private MenuFeignService menuFeignService;
    @Autowired
    private ModuleFeignService moduleFeignService;
    @Autowired
    private MenuPermissionFeignService menuPermissionFeignService;
    @Autowired
    private MenuResourceTypeFeignService menuResourceTypeFeignService;
    @Autowired
    private SystemSettingPermissionFeignService systemSettingPermissionFeignService;

    @Test
    void startInitializesEveryMicroserviceAndLoadsTheStaticParameters() {
        assertThat(roleFeignService.get("ADMIN")).isNotNull();
        assertThat(repositoryFeignService.get(null, "documents", false)).isNotNull();
        assertThat(menuFeignService.listByParent("main", "Admin", false).getChildren()).hasSize(2);
        assertThat(systemSettingPermissionFeignService.list()).isNotEmpty();
        assertThat(staticConfigurationComponent.getStaticParameter("uploadLimitMegabytes")).isEqualTo("10");
    }

    @Test
    void permissionIsSavedOnTheNamedResourceTypeOrOnTheGivenResource() {
        UUID owner = UUID.randomUUID();
        UUID resource = UUID.randomUUID();
        resourceTypeInitializationService.savePermission(menuResourceTypeFeignService, menuPermissionFeignService, "Menu", owner, AccessRightEnum.VIEW);
        UUID menuType = menuResourceTypeFeignService.list().stream().filter(type -> type.getClassName().equals("Menu")).findFirst().get().getUuid();
        assertThat(permissionsOf(menuPermissionFeignService.list(), owner)).containsExactly(AccessRightEnum.VIEW + " " + menuType);
        resourceTypeInitializationService.savePermission(menuPermissionFeignService, owner, resource, AccessRightEnum.EDIT);
        assertThat(permissionsOf(menuPermissionFeignService.list(), owner)).endsWith(AccessRightEnum.EDIT + " " + resource);
    }

    @Test
    void rolesKeepTheirUuidOnRerun() {
        UUID adminUuid = roleFeignService.get("ADMIN").getUuid();
        roles.init();
        assertThat(roleFeignService.get("ADMIN").getUuid()).isEqualTo(adminUuid);
    }

    @Test
    void userGroupIsUpsertedByExactNameWithItsRolesAndPasswordsResetForValidEntries() {
        UUID groupUuid = administrators().get(0).getUuid();
        userGroupFeignService.save(new UserGroupDetails("ADMINISTRATORS_ARCHIVE", "Archived"), true);
        userGroups.init();
        assertThat(administrators()).extracting(UserGroupDetails::getUuid).containsExactly(groupUuid);
        assertThat(roleFeignService.listActorRoles(groupUuid))
            .containsExactlyInAnyOrder(roleFeignService.get("ADMIN").getUuid(), roleFeignService.get("USER").getUuid());

        // resetPassword must skip the null entry and the entry with a null id, and change only the
        // admin login's password. A later init sets the admin password back to admin.
        userGroups.resetPassword(Arrays.asList(null, new BaseRepresentativeDetails(null),
            new BaseRepresentativeDetails(ExampleApplication.ADMIN_LOGIN_UUID.toString())), "changed");
        assertThat(userService.verify(new VerificationDetails("admin", "changed"))).isTrue();
        userGroups.init();
        assertThat(userService.verify(new VerificationDetails("admin", "admin"))).isTrue();
    }

    @Test
    void existingFolderIsReusedAndOtherErrorsThanNotFoundPropagate() {
        UUID documentsUuid = repositoryFeignService.get(null, "documents", false).getUuid();
        int folderCount = folderFeignService.list().size();
        folders.init();
        assertThat(repositoryFeignService.get(null, "documents", false).getUuid()).isEqualTo(documentsUuid);
        assertThat(folderFeignService.list()).hasSize(folderCount);

        // This copy is built by hand and gets, by reflection, a repository service whose get
        // always fails with GEN_StatusInvalid. saveFolder must let that error through with its
        // code unchanged.
        ExampleServiceFactory.Folders failingFolders = new ExampleServiceFactory.Folders();
        RepositoryFeignService failingRepository = mock(RepositoryFeignService.class);
        when(failingRepository.get(any(), any(), anyBoolean())).thenThrow(new GeneralException(MessageCodes.GEN_StatusInvalid, "down"));
        ReflectionTestUtils.setField(failingFolders, "repositoryFeignService", failingRepository);
        GeneralException exception = assertThrows(GeneralException.class, () -> failingFolders.saveFolder(null, "documents"));
        assertThat(exception.getMsgCode()).isEqualTo(MessageCodes.GEN_StatusInvalid);
    }

    @Test
    void menusReuseStoredIdsAndNameModulesAfterSiteAndMenu() {
        Integer siteId = siteFeignService.listAll().getSites().get(0).getId();
        MenuDetails stored = menuFeignService.listByParent("main", "Admin", false);
        List<UUID> storedUuids = uuids(stored);
        menus.init();
        MenuDetails rerun = menuFeignService.listByParent("main", "Admin", false);
        assertThat(rerun).isNotSameAs(stored);
        assertThat(uuids(rerun)).isEqualTo(storedUuids);
        assertThat(siteFeignService.listAll().getSites()).extracting("id").containsExactly(siteId);
        assertThat(moduleFeignService.moduleGetByName("mainUsers").getSiteDetailList()).extracting("id").containsExactly(siteId);

        // For the USER role, the permissions added by the three calls must be, in order: EDIT on
        // Admin (storedUuids index 0) and on its first child (index 1), VIEW on Admin (index 0),
        // then VIEW on the second child (index 2).
        UUID userRole = roleFeignService.get("USER").getUuid();
        int saved = menuPermissionFeignService.list().size();
        menus.savePermissionToTree(BasicRole.USER, menus.getMenuTree(BasicSiteEnum.MAIN, "Admin"), AccessRightEnum.EDIT, "Settings");
        menus.savePermissionToTreeContains(BasicRole.USER, rerun, AccessRightEnum.VIEW, "Admin", "Settings");
        menus.savePermissionToTreeContains(BasicRole.USER, rerun, AccessRightEnum.VIEW, "Users");
        // The slice starting at the earlier size keeps only what the three calls added, because
        // list() returns permissions in the order they were saved.
        List<PermissionDetails> added = menuPermissionFeignService.list().subList(saved, menuPermissionFeignService.list().size());
        assertThat(permissionsOf(added, userRole)).containsExactly(AccessRightEnum.EDIT + " " + storedUuids.get(0),
            AccessRightEnum.EDIT + " " + storedUuids.get(1), AccessRightEnum.VIEW + " " + storedUuids.get(0),
            AccessRightEnum.VIEW + " " + storedUuids.get(2));
    }

    @Test
    void restModulePermissionsAreSavedPerModuleAndUnknownUrlsRefused() {
        UUID userRole = roleFeignService.get("USER").getUuid();
        UUID usersModule = ReflectionTestUtils.invokeMethod(restModulePermissions, "getRestModuleDetailsUuid", "/users", RequestMethod.GET);
        assertThat(permissionsOf(systemSettingPermissionFeignService.list(), userRole)).contains(AccessRightEnum.VIEW + " " + usersModule);
        GeneralException exception = assertThrows(GeneralException.class, () -> ReflectionTestUtils.invokeMethod(
            restModulePermissions, "getRestModuleDetailsUuid", "/unknown", RequestMethod.GET));
        assertThat(exception.getMsgCode()).isEqualTo(MessageCodes.GEN_ResourceNotFound);
    }

    /**
     * Keeps only the group named exactly ADMINISTRATORS from what the filter returns, so a group
     * such as ADMINISTRATORS_ARCHIVE is never counted.
     */
    private List<UserGroupDetails> administrators() {
        return userGroupFeignService.list(new UserGroupFilter("ADMINISTRATORS")).getUserGroupDetailsList().stream()
            .filter(group -> group.getName().equals("ADMINISTRATORS")).collect(Collectors.toList());
    }

    /**
     * Turns each permission of the owner into the access right, a space and the resource uuid,
     * keeping list order so that containsExactly and endsWith can check the order too.
     */
    private static List<String> permissionsOf(List<PermissionDetails> permissions, UUID owner) {
        return permissions.stream().filter(permission -> permission.getOwnerUuid().equals(owner))
            .map(permission -> permission.getAccessRight() + " " + permission.getResourceUuid()).collect(Collectors.toList());
    }

    /**
     * Returns the uuids of a menu and of its first two children, in that order; a menu with fewer
     * than two children makes get throw IndexOutOfBoundsException.
     */
    private static List<UUID> uuids(MenuDetails menuDetails) {
        return List.of(menuDetails.getUuid(), menuDetails.getChildren().get(0).getUuid(), menuDetails.getChildren().get(1).getUuid());
    }
}
