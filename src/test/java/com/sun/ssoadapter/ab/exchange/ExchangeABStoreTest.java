package com.sun.ssoadapter.ab.exchange;

import static org.junit.jupiter.api.Assertions.*;

import com.aligo.pim.PimContainerType;
import com.aligo.pim.PimFactory;
import com.aligo.pim.PimFolderType;
import com.aligo.pim.PimUserInfoParameter;
import com.aligo.pim.interfaces.PimAddressBook;
import com.aligo.pim.interfaces.PimContainer;
import com.aligo.pim.interfaces.PimFolders;
import com.aligo.pim.interfaces.PimUserInfo;
import com.sun.addressbook.ABSession;
import com.sun.addressbook.ABStore;
import com.sun.addressbook.ABStoreException;
import com.sun.addressbook.MissingPropertiesException;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class ExchangeABStoreTest {

    static ABStore store(String... extra) throws Exception {
        Properties p = new Properties();
        p.put("ab.userName", "abuser");
        p.put("ab.userPassword", "secret");
        p.put("ab.host", "mail.example.com");
        p.put("ab.userDomain", "EXAMPLE");
        for (int i = 0; i < extra.length; i += 2) {
            if (extra[i + 1] == null) p.remove(extra[i]); else p.put(extra[i], extra[i + 1]);
        }
        return ABSession.getInstance(p).getABStore("com.sun.ssoadapter.ab.exchange.ExchangeABStore");
    }

    /** The folders below an address book of abuser's, as the mail server's user sees them. */
    static PimFolders folders(PimFolderType type) throws Exception {
        PimContainer container = PimFactory.getContainer(PimContainerType.EXCHANGE);
        PimUserInfo info = container.addUserInfo();
        info.set(PimUserInfoParameter.EXCHANGE_USERNAME, "abuser");
        info.set(PimUserInfoParameter.EXCHANGE_SERVER, "mail.example.com");
        container.logon();
        return ((PimAddressBook) container.getFolder(type)).getFolders();
    }

    @Test
    void connectsListsAndOpensAddressBooks() throws Exception {
        PimFolders pab = folders(PimFolderType.PERSONAL_ADDRESS_BOOK);
        pab.addFolder("Friends");
        pab.addFolder("Work");
        ABStore store = store();
        store.connect();
        assertEquals(Arrays.asList("Friends", "Work"), Arrays.asList(store.getAddressBooks()));
        assertInstanceOf(ExchangeAddressBook.class, store.openAddressBook("Work"));
        assertInstanceOf(ExchangeAddressBook.class, store.openAddressBook(""));
        assertThrows(ABStoreException.class, () -> store.openAddressBook("Nobody"));
        store.disconnect();
    }

    @Test
    void missingPropertiesFail() {
        assertThrows(MissingPropertiesException.class, () -> store("ab.userDomain", null));
        assertThrows(MissingPropertiesException.class, () -> store("ab.host", null));
    }

    @Test
    void webdavAndCdoEachLogOn() throws Exception {
        for (String type : new String[] {"webdav", "cdo"}) {
            ABStore store = store("ab.pimInterfaceType", type);
            store.connect();
            assertNotNull(store.getAddressBooks());
            store.disconnect();
        }
    }

    @Test
    void galOpensTheGlobalList() throws Exception {
        folders(PimFolderType.GLOBAL_ADDRESS_BOOK).addFolder("Everyone");
        ABStore store = store("ab.type", "gal");
        store.connect();
        List<String> books = Arrays.asList(store.getAddressBooks());
        assertTrue(books.contains("Everyone"), books.toString());
        assertInstanceOf(ExchangeAddressBook.class, store.openAddressBook("Everyone"));
    }
}
