// Stand-in for the file service's permission client.
package nc.core.fileService.util.services.feign;

import nc.core.util.interfaces.services.base.InMemoryPermissionService;

import org.springframework.stereotype.Component;

@Component
public class FilePermissionFeignService extends InMemoryPermissionService {
}
