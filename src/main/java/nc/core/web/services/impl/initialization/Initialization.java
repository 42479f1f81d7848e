/*
 * Single entry point that each initialization bean implements to run its setup.
 */
package nc.core.web.services.impl.initialization;

import java.io.IOException;

public interface Initialization {
    void init() throws IOException;
}
