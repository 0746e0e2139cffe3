/*
 * Stand-in for the PIM library: the kind of mail server a container talks to.
 */
package com.aligo.pim;

public enum PimContainerType {
    EXCHANGE, EXCHANGE_WEBDAV, LOTUS
}
