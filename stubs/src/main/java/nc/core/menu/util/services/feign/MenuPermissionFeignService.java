// Stand-in for the menu service's permission client.
package nc.core.menu.util.services.feign;

import nc.core.util.interfaces.services.base.InMemoryPermissionService;

import org.springframework.stereotype.Component;

@Component
public class MenuPermissionFeignService extends InMemoryPermissionService {
}
