/*
 * Stand-in for the PIM library: the busy status of a user over a time range.
 */
package com.aligo.pim;

public enum PimBusyStatusType {
    FREE, BUSY
}
