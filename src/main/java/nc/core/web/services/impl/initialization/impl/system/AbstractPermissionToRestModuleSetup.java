/*
 * Base class for initialization steps that give a role view access to REST modules. A subclass
 * implements init and uses getRestModuleDetailsUuid to turn a URL and HTTP method into a module
 * UUID. It then passes the collected UUIDs and a role to savePermissionToRestModules. That method
 * saves one VIEW permission per module through the resource-type initialization service. The
 * helpers use the injected services, so they need an instance built with the four-argument
 * constructor.
 */
package nc.core.web.services.impl.initialization.impl.system;

import java.util.List;
import java.util.UUID;

import nc.core.systemSettings.util.domain.restModule.RestModuleDetails;
import nc.core.systemSettings.util.domain.restModule.RestModuleFilter;
import nc.core.systemSettings.util.services.feign.RestModuleFeignService;
import nc.core.systemSettings.util.services.feign.SystemSettingPermissionFeignService;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.util.enums.MessageCodes;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.exceptions.GeneralException;
import nc.core.web.services.base.resourceType.ResourceTypeInitializationService;
import nc.core.web.services.impl.initialization.BaseAbstractInitialization;
import nc.core.web.services.impl.initialization.Initialization;

import org.springframework.web.bind.annotation.RequestMethod;

public abstract class AbstractPermissionToRestModuleSetup extends BaseAbstractInitialization implements Initialization {

	private RestModuleFeignService restModuleService;

	private ResourceTypeInitializationService resourceTypeInitializationService;

	private SystemSettingPermissionFeignService systemSettingsPermissionService;

	protected AbstractPermissionToRestModuleSetup() {
		super();
	}

	public AbstractPermissionToRestModuleSetup(RestModuleFeignService restModuleService,
			ResourceTypeInitializationService resourceTypeInitializationService,
			SystemSettingPermissionFeignService systemSettingsPermissionService, RoleFeignService roleFeignService) {
		this.restModuleService = restModuleService;
		this.resourceTypeInitializationService = resourceTypeInitializationService;
		this.systemSettingsPermissionService = systemSettingsPermissionService;
		// The role client is stored in an inherited field rather than one declared here.
		this.roleFeignService = roleFeignService;
	}

	@Override
	public abstract void init();

	/**
	 * The role is resolved again for each UUID in the list. An empty list saves nothing, and
	 * duplicate UUIDs are saved once per occurrence.
	 */
	protected void savePermissionToRestModules(List<UUID> restModuleUuids, BasicRole role) {
		restModuleUuids.forEach(restModuleUuid -> resourceTypeInitializationService.savePermission(
				systemSettingsPermissionService, getRole(role).getUuid(), restModuleUuid, AccessRightEnum.VIEW));
	}

	protected UUID getRestModuleDetailsUuid(String restUrl, RequestMethod method) {
		// Only the URL, the method and the boolean flag are set on the filter; every other
		// criterion is null.
		List<RestModuleDetails> restModuleDetailsList = restModuleService
				.list(new RestModuleFilter(null, restUrl, method, true, null, null, null, null)).getRestModuleDetailsList();
		// No match stops the initialization with GEN_ResourceNotFound, and the message names the
		// URL and method that were looked up.
		if (restModuleDetailsList.size() == 0) {
			throw new GeneralException(MessageCodes.GEN_ResourceNotFound,
					String.format("Rest module with restUrl '%s' and method '%s' not found", restUrl, method));
		}
		// If several modules match, only the first one in the returned list is used.
		return restModuleDetailsList.get(0).getUuid();
	}

}
