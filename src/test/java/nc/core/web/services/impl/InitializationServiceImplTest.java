/*
 * Unit-tests InitializationServiceImpl with Mockito mocks for service discovery, the service
 * factory and the static configuration component. alive makes discovery report one instance for
 * each microservice it is given. Stubbings made early in a test remain in force for the later
 * steps of that test, so each test moves from fewer live services to more.
 */
package nc.core.web.services.impl;

import static nc.core.web.controllers.enums.MicroserviceEnum.fileService;
import static nc.core.web.controllers.enums.MicroserviceEnum.menu;
import static nc.core.web.controllers.enums.MicroserviceEnum.systemSettings;
import static nc.core.web.controllers.enums.MicroserviceEnum.user;
import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;
import nc.core.util.interfaces.services.base.StaticConfigurationService;
import nc.core.web.controllers.enums.MicroserviceEnum;
import nc.core.web.services.impl.initialization.Initialization;
import nc.core.web.services.impl.initialization.ServiceFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;

@ExtendWith(MockitoExtension.class)
class InitializationServiceImplTest {

    @Mock
    private DiscoveryClient discoveryClient;
    @Mock
    private ServiceFactory serviceFactory;
    @Mock
    private StaticConfigurationComponent staticConfigurationComponent;
    @InjectMocks
    private InitializationServiceImpl initializationService;

    @Test
    void initializeAllChecksDiscoveryFirstThenRunsEachServiceInOrder() {
        alive(user, fileService);
        GeneralException notFound = assertThrows(GeneralException.class, () -> initializationService.initializeAll(null));
        assertThat(notFound.getMsgCode()).isEqualTo(MessageCodes.DISCOVERY_ServiceNotFound);
        verifyNoInteractions(serviceFactory);

        alive(menu);
        List<MicroserviceEnum> initialized = new ArrayList<>();
        when(serviceFactory.getInitializationService(any())).thenAnswer(invocation -> {
            MicroserviceEnum microserviceEnum = invocation.getArgument(0);
            return microserviceEnum == fileService ? null : (Initialization) () -> initialized.add(microserviceEnum);
        });
        initializationService.initializeAll(List.of(systemSettings));
        assertThat(initialized).containsExactly(user, menu);

        // An initializer that throws a checked IOException must come out of initialize as
        // GEN_StatusInvalid.
        when(serviceFactory.getInitializationService(user)).thenReturn(() -> {
            throw new IOException("unreadable");
        });
        GeneralException invalid = assertThrows(GeneralException.class, () -> initializationService.initialize(user));
        assertThat(invalid.getMsgCode()).isEqualTo(MessageCodes.GEN_StatusInvalid);
    }

    @Test
    void initializeParametersSkipsServicesWithoutStaticConfiguration() {
        initializationService.initializeParameters(user, true);

        StaticConfigurationService staticConfigurationService = () -> Map.of("name", "value");
        when(serviceFactory.getStaticConfigurationService(menu)).thenReturn(staticConfigurationService);
        assertThrows(GeneralException.class, () -> initializationService.initializeParameters(menu, true));
        alive(menu);
        initializationService.initializeParameters(menu, true);
        verify(staticConfigurationComponent).loadStaticParameters(staticConfigurationService);
    }

    /**
     * Mockito returns an empty list for getInstances calls that are not stubbed, so any service
     * not passed here counts as having no instance.
     */
    private void alive(MicroserviceEnum... microserviceEnums) {
        for (MicroserviceEnum microserviceEnum : microserviceEnums) {
            when(discoveryClient.getInstances(microserviceEnum.getDiscoveryServiceName()))
                .thenReturn(List.of(mock(ServiceInstance.class)));
        }
    }
}
