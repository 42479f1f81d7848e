// Stand-in for the util module's StringValueDetails.
package nc.core.util.domain.stringValue;

import nc.core.systemutil.enums.LocaleEnum;

public class StringValueDetails {

    private final LocaleEnum localeEnum;
    private final String value;

    public StringValueDetails(LocaleEnum localeEnum, String value) {
        this.localeEnum = localeEnum;
        this.value = value;
    }

    public LocaleEnum getLocaleEnum() {
        return localeEnum;
    }

    public String getValue() {
        return value;
    }
}
