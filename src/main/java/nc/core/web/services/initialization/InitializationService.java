/*
 * Runs the microservice initializers and loads static parameters, either for all microservices
 * except an excluded list or for one at a time.
 */
package nc.core.web.services.initialization;

import java.util.List;

import nc.core.web.controllers.enums.MicroserviceEnum;

public interface InitializationService {

    void initializeAll(List<MicroserviceEnum> excludedServiceList);

    void initialize(MicroserviceEnum microserviceEnum);

    void initializeParameters(List<MicroserviceEnum> excludedServiceList);

    void initializeParameters(MicroserviceEnum microserviceEnum, boolean logIfNull);
}
