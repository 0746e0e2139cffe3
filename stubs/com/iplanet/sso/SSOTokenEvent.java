/*
 * Stand-in for the single sign-on service's token event: the type of change it reports.
 */
package com.iplanet.sso;

public class SSOTokenEvent {
    private final int type;

    public SSOTokenEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
