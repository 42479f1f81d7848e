/*
 * Shared base for initialization beans. It resolves a BasicRole to its stored RoleDetails through
 * the role Feign client and caches each result by enum name, so repeated lookups during one bean's
 * setup call the service only once per role. It also passes the web configuration's test-data flag
 * on to subclasses.
 */
package nc.core.web.services.impl.initialization;

import java.util.HashMap;
import java.util.Map;

import nc.core.user.util.domain.role.RoleDetails;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.util.enums.MessageCodes;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.exceptions.GeneralException;
import nc.core.web.configuration.WebConfiguration;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseAbstractInitialization {

    @Autowired
    protected RoleFeignService roleFeignService;

    @Autowired
    private WebConfiguration configuration;

    /**
     * Per-instance cache keyed by BasicRole.name(). Nothing in this class removes entries, so a
     * role is fetched once and reused for the bean's lifetime.
     */
    private Map<String, RoleDetails> roleDetailsMap = new HashMap<>();

    protected RoleDetails getRole(BasicRole basicRole) {
        if (roleDetailsMap.containsKey(basicRole.name())) {
            return roleDetailsMap.get(basicRole.name());
        }
        RoleDetails roleDetails = roleFeignService.get(basicRole.name());
        if (roleDetails == null) {
            // A missing role throws instead of being cached as null, so callers can rely on a
            // non-null result.
            throw new GeneralException(MessageCodes.ROLE_NotFound, String.format("Role %s not found", basicRole.name()));
        }
        roleDetailsMap.put(basicRole.name(), roleDetails);
        return roleDetails;
    }

    protected boolean isSetupTestData() {
        return configuration.isSetupTestData();
    }

}
