/*
 * Stand-in for the single sign-on service's token listener.
 */
package com.iplanet.sso;

public interface SSOTokenListener {
    void ssoTokenChanged(SSOTokenEvent evt);
}
