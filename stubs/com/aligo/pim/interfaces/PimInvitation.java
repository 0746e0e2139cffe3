/*
 * Stand-in for the PIM library: an invitation folder.
 */
package com.aligo.pim.interfaces;

import com.aligo.pim.exceptions.PimException;

public interface PimInvitation extends PimFolder {
    PimInvitationItems getInvitationItems() throws PimException;
}
