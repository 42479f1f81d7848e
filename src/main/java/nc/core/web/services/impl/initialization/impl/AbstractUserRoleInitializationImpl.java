/*
 * Base for seeding roles. init hands off to the subclass's initRoles, which calls saveOrUpdateRole
 * to create each role, or, if a role with that name exists, save the new description under the
 * same UUID.
 */
package nc.core.web.services.impl.initialization.impl;

import java.util.UUID;

import nc.core.user.util.domain.role.RoleDetails;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.user.util.utils.domain.role.RoleDetailsUtils;
import nc.core.util.enums.basic.BasicRole;
import nc.core.web.services.impl.initialization.Initialization;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractUserRoleInitializationImpl implements Initialization {

    @Autowired
    private RoleFeignService roleService;

    @Override
    public void init() {
        initRoles();
    }

    protected abstract void initRoles();

    protected RoleDetails saveOrUpdateRole(BasicRole role, String roleDescription) {
        String roleName = role.name();
        // A null UUID when no role exists yet lets the save create one; a stored UUID makes the
        // save an update.
        UUID savedRoleUuid = getSavedRoleUuid(roleName);
        RoleDetails roleDetails = RoleDetailsUtils.newRoleDetails(roleName, roleDescription);
        roleDetails.setUuid(savedRoleUuid);
        return roleService.save(roleDetails, true);
    }

    private UUID getSavedRoleUuid(String roleName) {
        RoleDetails savedRole = roleService.get(roleName);
        return savedRole != null ? savedRole.getUuid() : null;
    }
}
