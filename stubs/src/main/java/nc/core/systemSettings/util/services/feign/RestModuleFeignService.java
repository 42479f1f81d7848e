// Stand-in for the system settings service's rest module client: keeps rest modules in memory.
package nc.core.systemSettings.util.services.feign;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import nc.core.systemSettings.util.domain.restModule.RestModuleDetails;
import nc.core.systemSettings.util.domain.restModule.RestModuleFilter;
import nc.core.systemSettings.util.domain.restModule.RestModuleList;

import org.springframework.stereotype.Component;

@Component
public class RestModuleFeignService {

    private final List<RestModuleDetails> restModules = new CopyOnWriteArrayList<>();

    public RestModuleDetails save(RestModuleDetails restModuleDetails) {
        if (restModuleDetails.getUuid() == null) {
            restModuleDetails.setUuid(UUID.randomUUID());
        }
        restModules.add(restModuleDetails);
        return restModuleDetails;
    }

    public RestModuleList list(RestModuleFilter filter) {
        return new RestModuleList(restModules.stream()
            .filter(module -> module.getRestUrl().equals(filter.getRestUrl()) && (module.getMethod() == filter.getMethod()))
            .collect(Collectors.toList()));
    }
}
