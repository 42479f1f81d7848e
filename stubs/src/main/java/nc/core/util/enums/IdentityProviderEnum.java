// Stand-in for the util module's IdentityProviderEnum.
package nc.core.util.enums;

public enum IdentityProviderEnum {
    MOBILE_SIGNATURE, LDAP, IPASAS, CREDENTIALS
}
