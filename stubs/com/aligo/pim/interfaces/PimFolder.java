/*
 * Stand-in for the PIM library: a folder.
 */
package com.aligo.pim.interfaces;

public interface PimFolder {
    String getID();
}
