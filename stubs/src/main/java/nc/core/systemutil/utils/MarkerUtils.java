// Stand-in for the systemutil module's MarkerUtils.
package nc.core.systemutil.utils;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public final class MarkerUtils {

    private MarkerUtils() {
    }

    public static Marker ncMarker() {
        return MarkerFactory.getMarker("NC");
    }
}
