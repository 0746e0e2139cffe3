/*
 * Stand-in for the PIM library: a folder of the in-memory mail server, with its subfolders and its
 * saved items. One class serves every kind of folder.
 */
package com.aligo.pim;

import com.aligo.pim.exceptions.PimException;
import com.aligo.pim.interfaces.PimAddressBook;
import com.aligo.pim.interfaces.PimAppointmentItems;
import com.aligo.pim.interfaces.PimCalendar;
import com.aligo.pim.interfaces.PimFolder;
import com.aligo.pim.interfaces.PimFolders;
import com.aligo.pim.interfaces.PimTask;
import com.aligo.pim.interfaces.PimTaskItems;

import java.util.ArrayList;
import java.util.List;

/**
 * One in-memory folder serves as address book, calendar, task folder and its own subfolder list;
 * item views read a snapshot copy of its saved items, and save skips an item already held.
 */
class PimMemoryFolder implements PimAddressBook, PimCalendar, PimTask, PimFolders {
    private final String id;
    private final List<PimMemoryFolder> folders = new ArrayList<PimMemoryFolder>();
    private final List<PimMemoryItem> items = new ArrayList<PimMemoryItem>();

    PimMemoryFolder(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public PimFolders getFolders() {
        return this;
    }

    public synchronized int getCount() {
        return folders.size();
    }

    public synchronized PimFolder getFolder(int index) {
        return folders.get(index);
    }

    public synchronized PimFolder getFolder(String folderId) throws PimException {
        for (PimMemoryFolder folder : folders) {
            if (folder.getID().equals(folderId)) {
                return folder;
            }
        }
        throw new PimException("No folder " + folderId + " in " + id);
    }

    public synchronized PimFolder addFolder(String name) {
        PimMemoryFolder folder = new PimMemoryFolder(name);
        folders.add(folder);
        return folder;
    }

    public PimAppointmentItems getAppointmentItems() {
        return new PimMemoryItems(this);
    }

    public PimTaskItems getTaskItems() {
        return new PimMemoryItems(this);
    }

    synchronized List<PimMemoryItem> savedItems() {
        return new ArrayList<PimMemoryItem>(items);
    }

    synchronized void save(PimMemoryItem item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    synchronized boolean remove(PimMemoryItem item) {
        return items.remove(item);
    }
}
