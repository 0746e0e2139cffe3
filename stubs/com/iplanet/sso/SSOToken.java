/*
 * Stand-in for the single sign-on service's token. The sign-in service is not rebuilt: this token
 * names the signed-in user by DN and hands its listeners the events the service would send.
 */
package com.iplanet.sso;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

public class SSOToken {
    private final String principalName;
    private final List<SSOTokenListener> listeners = new ArrayList<SSOTokenListener>();

    public SSOToken(String principalName) {
        this.principalName = principalName;
    }

    public Principal getPrincipal() throws SSOException {
        return () -> principalName;
    }

    public void addSSOTokenListener(SSOTokenListener listener) {
        listeners.add(listener);
    }

    /**
     * Stands for the service changing or ending the token: each listener gets an event of this type.
     */
    public void changed(int type) {
        for (SSOTokenListener listener : listeners) {
            listener.ssoTokenChanged(new SSOTokenEvent(type));
        }
    }
}
