/*
 * Stand-in for the PIM library: a Notes user's address entry.
 */
package com.aligo.pim.lotus;

import com.aligo.pim.exceptions.PimException;
import com.aligo.pim.interfaces.PimAddressEntryItem;

public interface LotusPimAddressEntryItem extends PimAddressEntryItem {
    String getMailFileName() throws PimException;
}
