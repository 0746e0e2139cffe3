/*
 * Stand-in for the PIM library: creates containers over the in-memory mail server.
 */
package com.aligo.pim;

import com.aligo.pim.interfaces.PimContainer;

public class PimFactory {
    public static PimContainer getContainer(PimContainerType type) {
        return new PimMemoryContainer(type);
    }
}
