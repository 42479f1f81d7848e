// Stand-in for the systemutil module's ParameterUtils.
package nc.core.systemutil.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ParameterUtils {

    private ParameterUtils() {
    }

    public static Map<String, Object> mapParameters(Object... keysAndValues) {
        Map<String, Object> parameters = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            parameters.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return parameters;
    }
}
