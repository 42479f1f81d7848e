// Stand-in for the user service's user group client: keeps groups in memory.
package nc.core.user.util.services.feign;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import nc.core.user.util.domain.userGroup.UserGroupDetails;
import nc.core.user.util.domain.userGroup.UserGroupFilter;
import nc.core.user.util.domain.userGroup.UserGroupList;

import org.springframework.stereotype.Component;

@Component
public class UserGroupFeignService {

    private final Map<UUID, UserGroupDetails> userGroups = new ConcurrentHashMap<>();

    public UserGroupList list(UserGroupFilter filter) {
        return new UserGroupList(userGroups.values().stream()
            .filter(userGroup -> (filter.getName() == null) || userGroup.getName().contains(filter.getName()))
            .collect(Collectors.toList()));
    }

    public UserGroupDetails save(UserGroupDetails userGroupDetails, boolean overwrite) {
        if (userGroupDetails.getUuid() == null) {
            userGroupDetails.setUuid(UUID.randomUUID());
        }
        userGroups.put(userGroupDetails.getUuid(), userGroupDetails);
        return userGroupDetails;
    }
}
