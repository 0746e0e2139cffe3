/*
 * Stand-in for the sign-in service's user entry: an attribute is answered from the user's own DN
 * (uid=jdoe,ou=People,o=example gives uid jdoe), null where the DN has none.
 */
package com.iplanet.am.sdk;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class AMUser {
    private final String dn;

    AMUser(String dn) {
        this.dn = dn;
    }

    public String getStringAttribute(String attributeName) throws AMException {
        try {
            for (Rdn rdn : new LdapName(dn).getRdns()) {
                if (rdn.getType().equalsIgnoreCase(attributeName)) {
                    return rdn.getValue().toString();
                }
            }
            return null;
        } catch (InvalidNameException e) {
            throw new AMException("Invalid user DN: " + dn);
        }
    }
}
