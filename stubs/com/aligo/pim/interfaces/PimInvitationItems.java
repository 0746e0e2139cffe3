/*
 * Stand-in for the PIM library: the invitations of an invitation folder.
 */
package com.aligo.pim.interfaces;

import com.aligo.pim.exceptions.PimException;

public interface PimInvitationItems {
    PimMeetingItem getFirstInvitationItem() throws PimException;

    PimMeetingItem getNextInvitationItem() throws PimException;
}
