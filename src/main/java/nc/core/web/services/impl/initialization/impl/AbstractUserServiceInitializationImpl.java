/*
 * Helpers for seeding the user service: creating or updating user groups by name, assigning roles
 * to them, and setting passwords through the identity provider. initUserGroup first saves the
 * group, reusing the UUID of any existing group with the same name. It then assigns each given
 * role to that group's UUID, using the base class's cached role lookup. The resetPassword
 * overloads narrow a representative list to login UUIDs and make one identity-provider call per
 * login.
 */
package nc.core.web.services.impl.initialization.impl;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import nc.core.credentialsIdp.util.domain.passwordChange.PasswordChange;
import nc.core.credentialsIdp.util.services.UserService;
import nc.core.user.util.domain.representative.BaseRepresentativeDetails;
import nc.core.user.util.domain.representative.RepresentativeList;
import nc.core.user.util.domain.userGroup.UserGroupDetails;
import nc.core.user.util.domain.userGroup.UserGroupList;
import nc.core.user.util.services.feign.UserGroupFeignService;
import nc.core.user.util.utils.domain.userGroup.UserGroupDetailsUtils;
import nc.core.user.util.utils.domain.userGroup.UserGroupFilterUtils;
import nc.core.util.domain.resource.ResourceDetails;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.enums.basic.BasicUserGroup;
import nc.core.web.services.impl.initialization.BaseAbstractInitialization;
import nc.core.web.services.impl.initialization.Initialization;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Common base for initialization to User Service
 */
public abstract class AbstractUserServiceInitializationImpl extends BaseAbstractInitialization implements Initialization {

    @Autowired
    private UserGroupFeignService userGroupService;

    @Autowired
    private UserService userIDPService;

    protected UserGroupDetails initUserGroup(BasicUserGroup userGroup, String userGroupDescription, BasicRole... assignedRoles) {
        UserGroupDetails userGroupDetails = saveOrUpdateUserGroup(userGroup.name(), userGroupDescription);
        // Runs after the save so that the group's UUID is known; with no roles the group is only
        // saved.
        Stream.of(assignedRoles).forEach(role -> {
            roleFeignService.assignRoleToActor(getRole(role).getUuid(), userGroupDetails.getUuid(), true);
        });
        return userGroupDetails;
    }

    protected void resetPassword(RepresentativeList representativeList, String newPassword) {
        resetPassword(representativeList.getRepresentativeDetailsList(), newPassword);
    }

    protected void resetPassword(List<? extends BaseRepresentativeDetails> representativeList, String newPassword) {
        // A null or empty list does nothing. Entries that are null or have no provider identifier
        // are skipped.
        if (representativeList != null && representativeList.size() > 0) {
            List<String> loginUuidList = representativeList.stream()
                    .filter(representativeDetails -> representativeDetails != null && representativeDetails.getUserIdentifierInProvider() != null)
                    .map(BaseRepresentativeDetails::getUserIdentifierInProvider).collect(Collectors.toList());
            loginUuidList.forEach(loginUuidString -> {
                // Each identifier must be a UUID string. Otherwise IllegalArgumentException stops
                // the loop, and logins earlier in the list have already been changed.
                UUID loginUuid = UUID.fromString(loginUuidString);
                resetPassword(loginUuid, newPassword);
            });
        }
    }

    protected void resetPassword(UUID loginUuid, String newPassword) {
        PasswordChange passwordChange = new PasswordChange(loginUuid, null, newPassword);
        userIDPService.setPassword(passwordChange);
    }

    private UserGroupDetails saveOrUpdateUserGroup(String groupName, String groupDescription) {
        UUID savedUserGroupUuid = getSavedUserGroupUuid(groupName);
        UserGroupDetails userGroup = UserGroupDetailsUtils.newUserGroupDetails(groupName, groupDescription);
        userGroup.setUuid(savedUserGroupUuid);
        return userGroupService.save(userGroup, true);
    }

    private UUID getSavedUserGroupUuid(String usersGroupName) {
        // The filter narrows by name, but results are still checked for exact name equality and
        // the first match's UUID is used. Null means there is no such group, so the save creates
        // it.
        UserGroupList userGroupList = userGroupService.list(UserGroupFilterUtils.getNewUserGroupFilter(usersGroupName, null, null, null, null, null, null, null, null));
        return userGroupList.getUserGroupDetailsList()
                .stream()
                .filter(userGroup -> userGroup.getName().equals(usersGroupName))
                .findFirst()
                .map(ResourceDetails::getUuid)
                .orElse(null);
    }

}
