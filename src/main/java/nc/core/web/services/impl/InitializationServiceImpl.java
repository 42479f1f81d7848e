/*
 * Initializes microservices and loads their static configuration parameters, but only after
 * service discovery reports each target service as alive. The bulk methods go over every
 * MicroserviceEnum value that is not in the exclusion list, and a null list means nothing is
 * excluded. ServiceFactory supplies each service's Initialization and StaticConfigurationService,
 * and a null result from it is logged and skipped rather than treated as an error. initializeAll
 * and initialize are synchronized on this instance, while the two initializeParameters methods are
 * not.
 */
package nc.core.web.services.impl;

import java.io.IOException;
import java.util.List;

import nc.core.systemutil.utils.DiscoveryUtils;
import nc.core.systemutil.utils.MarkerUtils;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;
import nc.core.util.interfaces.services.base.StaticConfigurationService;
import nc.core.web.controllers.enums.MicroserviceEnum;
import nc.core.web.services.impl.initialization.Initialization;
import nc.core.web.services.impl.initialization.ServiceFactory;
import nc.core.web.services.initialization.InitializationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.stereotype.Service;

/**
 * Mikroszolgaltatasok inicializalasa es statikus parametereik betoltese.
 */
@Service
public class InitializationServiceImpl implements InitializationService {

    private static final Logger logger = LoggerFactory.getLogger(InitializationServiceImpl.class);

    @Autowired
    private DiscoveryClient discoveryClient;
    @Autowired
    private ServiceFactory serviceFactory;
    @Autowired
    private StaticConfigurationComponent staticConfigurationComponent;

    @Override
    public synchronized void initializeAll(List<MicroserviceEnum> excludedServiceList) {
        // Every included service is checked before the loop starts, so a single unreachable
        // service throws GeneralException before any service has been initialized.
        checkAllServices(excludedServiceList);

        logger.info("Microservices initilialization started");
        for (MicroserviceEnum microserviceEnum : MicroserviceEnum.values()) {
            if ((excludedServiceList == null) || !excludedServiceList.contains(microserviceEnum)) {
                initialize(microserviceEnum);
            }
        }
        logger.info("Microservices initilialization finished");
    }

    @Override
    public synchronized void initialize(MicroserviceEnum microserviceEnum) {
        logInitializationStart(microserviceEnum);
        // Liveness is checked again here because initialize can also be called on its own; if the
        // service is not alive, init is never attempted.
        throwIfNotAlive(microserviceEnum);

        Initialization initializationService = serviceFactory.getInitializationService(microserviceEnum);
        try {
            // A null factory result only produces a warning, and the finish message is still
            // logged afterwards.
            if (initializationService != null) {
                initializationService.init();
            } else {
                logger.warn(
                    MarkerUtils.ncMarker(),
                    String.format(
                        "Initialization service factory returned null for service '%s'", microserviceEnum.getValue()
                    )
                );
            }
        } catch (IOException e) {
            // Only IOException from init is wrapped, into GeneralException with GEN_StatusInvalid.
            // Other runtime exceptions pass through unchanged, and in both cases the finish log is
            // skipped.
            throw new GeneralException(
                MessageCodes.GEN_StatusInvalid, "Error while parsing files from classpath", e
            );
        }
        logInitializationFinish(microserviceEnum);
    }

    @Override
    public void initializeParameters(List<MicroserviceEnum> excludedServiceList) {
        // This checks every included service, including those that have no static configuration
        // service and would otherwise be skipped below.
        checkAllServices(excludedServiceList);
        for (MicroserviceEnum microserviceEnum : MicroserviceEnum.values()) {
            if ((excludedServiceList == null) || !excludedServiceList.contains(microserviceEnum)) {
                // logIfNull is true, so the bulk load logs a warning for each service that has no
                // static configuration service.
                initializeParameters(microserviceEnum, true);
            }
        }
    }

    @Override
    public void initializeParameters(MicroserviceEnum microserviceEnum, boolean logIfNull) {
        StaticConfigurationService staticConfigurationService =
            serviceFactory.getStaticConfigurationService(microserviceEnum);

        // When the service is null, no liveness check is made, and with logIfNull false the method
        // does nothing at all.
        if (staticConfigurationService == null) {
            if (logIfNull) {
                logger.warn(
                    MarkerUtils.ncMarker(),
                    String.format(
                        "Service factory returned staticConfigurationService null for service '%s'", microserviceEnum
                    )
                );
            }
        } else {
            // The liveness check runs only when there are parameters to load, so a service with no
            // static configuration can be down without failing this call.
            throwIfNotAlive(microserviceEnum);
            staticConfigurationComponent.loadStaticParameters(staticConfigurationService);
        }
    }

    private void checkAllServices(List<MicroserviceEnum> excluded) {
        for (MicroserviceEnum microserviceEnum : MicroserviceEnum.values()) {
            if ((excluded == null) || !excluded.contains(microserviceEnum)) {
                throwIfNotAlive(microserviceEnum);
            }
        }
    }

    private void throwIfNotAlive(MicroserviceEnum microserviceEnum) {
        // Liveness is looked up by discovery service name, while the error message uses the enum
        // constant's name rather than getValue.
        if (!DiscoveryUtils.isAlive(discoveryClient, microserviceEnum.getDiscoveryServiceName())) {
            throw new GeneralException(MessageCodes.DISCOVERY_ServiceNotFound,
                String.format("%s not found", microserviceEnum.name())
            );
        }
    }

    private void logInitializationStart(MicroserviceEnum microserviceEnum) {
        logger.info(MarkerUtils.ncMarker(),
            String.format("%s microservice initialization started", microserviceEnum.getValue()));
    }

    private void logInitializationFinish(MicroserviceEnum microserviceEnum) {
        logger.info(MarkerUtils.ncMarker(),
            String.format("%s microservice initialization finished", microserviceEnum.getValue()));
    }
}
