// Stand-in for the system settings service's list of rest modules.
package nc.core.systemSettings.util.domain.restModule;

import java.util.List;

public class RestModuleList {

    private final List<RestModuleDetails> restModuleDetailsList;

    public RestModuleList(List<RestModuleDetails> restModuleDetailsList) {
        this.restModuleDetailsList = restModuleDetailsList;
    }

    public List<RestModuleDetails> getRestModuleDetailsList() {
        return restModuleDetailsList;
    }
}
