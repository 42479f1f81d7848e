// Stand-in for the util module's StaticConfigurationService.
package nc.core.util.interfaces.services.base;

import java.util.Map;

public interface StaticConfigurationService {

    Map<String, String> getStaticParameters();
}
