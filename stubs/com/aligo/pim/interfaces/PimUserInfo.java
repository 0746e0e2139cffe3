/*
 * Stand-in for the PIM library: the settings a container logs on with.
 */
package com.aligo.pim.interfaces;

import com.aligo.pim.PimUserInfoParameter;

public interface PimUserInfo {
    void set(PimUserInfoParameter parameter, String value);
}
