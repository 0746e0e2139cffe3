/*
 * Stand-in for the PIM library's container, over an in-memory mail server that lives as long as the
 * JVM: a mailbox for each user name, and one global address list for all. It is its own user info.
 */
package com.aligo.pim;

import com.aligo.pim.exceptions.PimException;
import com.aligo.pim.interfaces.PimAddressEntryItem;
import com.aligo.pim.interfaces.PimContainer;
import com.aligo.pim.interfaces.PimFolder;
import com.aligo.pim.interfaces.PimUserInfo;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

class PimMemoryContainer implements PimContainer, PimUserInfo {
    private static final Map<String, PimMemoryMailbox> MAILBOXES = new HashMap<String, PimMemoryMailbox>();
    private static final PimMemoryFolder GLOBAL_ADDRESS_LIST =
            new PimMemoryFolder(PimFolderType.GLOBAL_ADDRESS_BOOK.name());

    private final PimContainerType type;
    private final Map<PimUserInfoParameter, String> userInfo =
            new EnumMap<PimUserInfoParameter, String>(PimUserInfoParameter.class);
    private PimMemoryMailbox mailbox;

    PimMemoryContainer(PimContainerType type) {
        this.type = type;
    }

    public PimUserInfo addUserInfo() {
        return this;
    }

    public void set(PimUserInfoParameter parameter, String value) {
        userInfo.put(parameter, value);
    }

    /**
     * Opens the mailbox of the user that the user info names, on the server it names.
     */
    public void logon() throws PimException {
        boolean lotus = type == PimContainerType.LOTUS;
        String user = userInfo.get(lotus ? PimUserInfoParameter.LOTUS_USERNAME
                : PimUserInfoParameter.EXCHANGE_USERNAME);
        String server = userInfo.get(lotus ? PimUserInfoParameter.LOTUS_SERVER
                : type == PimContainerType.EXCHANGE ? PimUserInfoParameter.EXCHANGE_SERVER
                : PimUserInfoParameter.EXCHANGE_WEBDAV_URL);
        if (user == null || server == null) {
            throw new PimException("Logon needs a user and a server");
        }
        synchronized (MAILBOXES) {
            mailbox = MAILBOXES.computeIfAbsent(user, PimMemoryMailbox::new);
        }
    }

    public void logoff() {
        mailbox = null;
    }

    public PimFolder getFolder(PimFolderType folderType) throws PimException {
        if (mailbox == null) {
            throw new PimException("Not logged on");
        }
        return folderType == PimFolderType.GLOBAL_ADDRESS_BOOK ? GLOBAL_ADDRESS_LIST
                : mailbox.getFolder(folderType);
    }

    public PimAddressEntryItem getCurrentUser() {
        return mailbox;
    }
}
