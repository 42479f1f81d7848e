/*
 * Merges each loaded parameter map into one concurrent map that is read by name.
 */
package nc.core.web.services.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nc.core.util.interfaces.services.base.StaticConfigurationService;

import org.springframework.stereotype.Component;

/**
 * Keeps the static parameters loaded from the microservices, by name.
 */
@Component
public class StaticConfigurationComponent {

    private Map<String, String> staticParameters = new ConcurrentHashMap<>();

    public void loadStaticParameters(StaticConfigurationService staticConfigurationService) {
        // Later loads overwrite equal names; ConcurrentHashMap rejects a null name or value with a
        // NullPointerException.
        staticParameters.putAll(staticConfigurationService.getStaticParameters());
    }

    public String getStaticParameter(String name) {
        // Null for a name never loaded; with {uploadLimitMegabytes=10} loaded,
        // "uploadLimitMegabytes" gives "10".
        return staticParameters.get(name);
    }
}
