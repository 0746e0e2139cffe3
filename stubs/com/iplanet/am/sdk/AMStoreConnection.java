/*
 * Stand-in for the sign-in service's identity store connection. It opens users by DN; their
 * attributes come from the DN itself.
 */
package com.iplanet.am.sdk;

import com.iplanet.sso.SSOException;
import com.iplanet.sso.SSOToken;

public class AMStoreConnection {
    /**
     * Token unchecked, unlike the real connection.
     */
    public AMStoreConnection(SSOToken token) throws SSOException {
    }

    public AMUser getUser(String dn) throws SSOException {
        return new AMUser(dn);
    }
}
