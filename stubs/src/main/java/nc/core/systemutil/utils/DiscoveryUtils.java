// Stand-in for the systemutil module's DiscoveryUtils.
package nc.core.systemutil.utils;

import org.springframework.cloud.client.discovery.DiscoveryClient;

public final class DiscoveryUtils {

    private DiscoveryUtils() {
    }

    public static boolean isAlive(DiscoveryClient discoveryClient, String serviceName) {
        return !discoveryClient.getInstances(serviceName).isEmpty();
    }
}
