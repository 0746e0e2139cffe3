/*
 * Stand-in for the PIM library: the folders a container opens.
 */
package com.aligo.pim;

public enum PimFolderType {
    PERSONAL_ADDRESS_BOOK, GLOBAL_ADDRESS_BOOK, CALENDAR, TASK, INVITATION
}
