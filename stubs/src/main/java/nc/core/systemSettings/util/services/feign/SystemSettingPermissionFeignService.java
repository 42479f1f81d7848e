// Stand-in for the system settings service's permission client.
package nc.core.systemSettings.util.services.feign;

import nc.core.util.interfaces.services.base.InMemoryPermissionService;

import org.springframework.stereotype.Component;

@Component
public class SystemSettingPermissionFeignService extends InMemoryPermissionService {
}
