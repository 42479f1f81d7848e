// Stand-in for the system settings service's message translation client: keeps translations in memory.
package nc.core.systemSettings.util.services.feign;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nc.core.systemSettings.util.domain.systemMessages.SystemMessageDetails;

import org.springframework.stereotype.Component;

@Component
public class SystemMessageFeignService {

    private final List<SystemMessageDetails> systemMessages = new CopyOnWriteArrayList<>();

    public void save(SystemMessageDetails systemMessageDetails) {
        systemMessages.add(systemMessageDetails);
    }

    public List<SystemMessageDetails> list() {
        return systemMessages;
    }
}
