// Stand-in for the user module's RepresentativeList.
package nc.core.user.util.domain.representative;

import java.util.List;

public class RepresentativeList {

    private final List<BaseRepresentativeDetails> representativeDetailsList;

    public RepresentativeList(List<BaseRepresentativeDetails> representativeDetailsList) {
        this.representativeDetailsList = representativeDetailsList;
    }

    public List<BaseRepresentativeDetails> getRepresentativeDetailsList() {
        return representativeDetailsList;
    }
}
