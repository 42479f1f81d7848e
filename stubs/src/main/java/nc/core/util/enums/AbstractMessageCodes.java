// Stand-in for the util module's AbstractMessageCodes: implemented by the message code enums.
package nc.core.util.enums;

public interface AbstractMessageCodes {

    String name();

    default String getValue() {
        return name();
    }
}
