// Stand-in for the util module's StringValueDetailsUtils.
package nc.core.util.utils.stringValue;

import java.util.List;

import nc.core.systemutil.enums.LocaleEnum;
import nc.core.util.domain.stringValue.StringValueDetails;

public final class StringValueDetailsUtils {

    private StringValueDetailsUtils() {
    }

    public static List<StringValueDetails> newStringValueDetailsList(String lt, String en) {
        return List.of(new StringValueDetails(LocaleEnum.lt, lt), new StringValueDetails(LocaleEnum.en, en));
    }
}
