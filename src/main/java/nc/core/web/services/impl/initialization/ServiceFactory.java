package nc.core.web.services.impl.initialization;

import nc.core.util.interfaces.services.base.StaticConfigurationService;
import nc.core.web.controllers.enums.MicroserviceEnum;

/**
 * Implemented by the application, which holds the concrete initializers. Null where a
 * microservice has none.
 */
public interface ServiceFactory {

    Initialization getInitializationService(MicroserviceEnum microserviceEnum);

    StaticConfigurationService getStaticConfigurationService(MicroserviceEnum microserviceEnum);
}
