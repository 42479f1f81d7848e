// Stand-in for the menu service's module client: keeps modules in memory by name.
package nc.core.menu.util.services.feign;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import nc.core.menu.util.domain.module.ModuleDetails;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;

import org.springframework.stereotype.Component;

@Component
public class ModuleFeignService {

    private final Map<String, ModuleDetails> modules = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();

    public ModuleDetails moduleGetByName(String name) {
        ModuleDetails moduleDetails = modules.get(name);
        if (moduleDetails == null) {
            throw new GeneralException(MessageCodes.MODULE_ModuleNotFound, String.format("Module %s not found", name));
        }
        return moduleDetails;
    }

    public ModuleDetails moduleSave(ModuleDetails moduleDetails) {
        if (moduleDetails.getId() == null) {
            moduleDetails.setId(lastId.incrementAndGet());
        }
        modules.put(moduleDetails.getName(), moduleDetails);
        return moduleDetails;
    }
}
