// Stand-in for the menu service's resource type client: save registers the service's resource types.
package nc.core.menu.util.services.feign;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import nc.core.util.domain.resourceType.ResourceTypeDetails;
import nc.core.util.interfaces.services.base.ResourceTypeService;

import org.springframework.stereotype.Component;

@Component
public class MenuResourceTypeFeignService implements ResourceTypeService {

    private final List<ResourceTypeDetails> resourceTypes = new CopyOnWriteArrayList<>();

    @Override
    public void save() {
        Stream.of("Resource", "Site", "Menu", "Module")
            .filter(className -> resourceTypes.stream().noneMatch(type -> type.getClassName().equals(className)))
            .forEach(className -> {
                ResourceTypeDetails resourceType = new ResourceTypeDetails(className);
                resourceType.setUuid(UUID.randomUUID());
                resourceTypes.add(resourceType);
            });
    }

    @Override
    public List<ResourceTypeDetails> list() {
        return resourceTypes;
    }
}
