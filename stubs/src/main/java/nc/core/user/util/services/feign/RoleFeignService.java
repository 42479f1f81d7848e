// Stand-in for the user service's role client: keeps roles and their assignments in memory.
package nc.core.user.util.services.feign;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import nc.core.user.util.domain.role.RoleDetails;

import org.springframework.stereotype.Component;

@Component
public class RoleFeignService {

    private final Map<String, RoleDetails> roles = new ConcurrentHashMap<>();
    private final Map<UUID, Set<UUID>> actorRoles = new ConcurrentHashMap<>();

    public RoleDetails get(String name) {
        return roles.get(name);
    }

    public RoleDetails save(RoleDetails roleDetails, boolean overwrite) {
        if (roleDetails.getUuid() == null) {
            roleDetails.setUuid(UUID.randomUUID());
        }
        roles.put(roleDetails.getName(), roleDetails);
        return roleDetails;
    }

    public void assignRoleToActor(UUID roleUuid, UUID actorUuid, boolean overwrite) {
        actorRoles.computeIfAbsent(actorUuid, uuid -> ConcurrentHashMap.newKeySet()).add(roleUuid);
    }

    public Set<UUID> listActorRoles(UUID actorUuid) {
        return actorRoles.getOrDefault(actorUuid, Set.of());
    }
}
