package com.sun.ssoadapter.example;

import com.aligo.pim.PimContainerType;
import com.aligo.pim.PimFactory;
import com.aligo.pim.PimFolderType;
import com.aligo.pim.PimUserInfoParameter;
import com.aligo.pim.interfaces.PimAddressBook;
import com.aligo.pim.interfaces.PimContainer;
import com.aligo.pim.interfaces.PimUserInfo;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.iplanet.sso.SSOToken;
import com.sun.addressbook.ABSession;
import com.sun.addressbook.ABStore;
import com.sun.addressbook.wabp.WabpServer;
import com.sun.comclient.calendar.CalendarComponent;
import com.sun.comclient.calendar.CalendarSession;
import com.sun.comclient.calendar.DateTime;
import com.sun.comclient.calendar.ICalendar;
import com.sun.comclient.calendar.URLName;
import com.sun.comclient.calendar.VEvent;
import com.sun.comclient.calendar.VFreeBusy;
import com.sun.comclient.calendar.VTodo;
import com.sun.ssoadapter.SSOAdapter;
import com.sun.ssoadapter.calendar.pim.APimCalStore;
import com.sun.ssoadapter.impl.LDAPABSSOAdapter;
import com.sun.ssoadapter.impl.WabpSSOAdapter;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

/**
 * Plays the host's part: starts the servers on loopback, then creates the adapters and stores and
 * prints what they hand back.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        GreenMail imap = new GreenMail(ServerSetupTest.IMAP.dynamicPort());
        imap.start();
        imap.setUser("jdoe@example.com", "jdoe", "secret");
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=example");
        config.addAdditionalBindCredentials("cn=Directory Manager", "dmpw");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
                InetAddress.getLoopbackAddress(), 0, null));
        InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(config);
        ldap.startListening();
        WabpServer wabp = new WabpServer("jdoe@example.com", "secret");
        SSOToken token = new SSOToken("uid=jdoe,ou=People,o=example");

        // 1. the address-book adapters
        run(new LDAPABSSOAdapter(), token, "validate", "true", "host", "127.0.0.1",
                "port", String.valueOf(ldap.getListenPort()), "imapHost", "127.0.0.1",
                "imapPort", String.valueOf(imap.getImap().getPort()), "aid", "cn=Directory Manager",
                "adminPassword", "dmpw", "userSearchBase", "ou=People,o=example", "pabSearchBase", "o=pab",
                "uid", "jdoe", "password", "secret");
        run(new WabpSSOAdapter(), token, "validate", "true", "host", "127.0.0.1",
                "port", String.valueOf(wabp.getPort()), "uid", "jdoe", "domain", "example.com",
                "password", "secret", "uwcContext", "uwc");

        // 2. the address-book store over the PIM library, with one address book that the user made
        PimContainer mailbox = PimFactory.getContainer(PimContainerType.EXCHANGE);
        PimUserInfo userInfo = mailbox.addUserInfo();
        userInfo.set(PimUserInfoParameter.EXCHANGE_USERNAME, "jdoe");
        userInfo.set(PimUserInfoParameter.EXCHANGE_SERVER, "mail.example.com");
        mailbox.logon();
        ((PimAddressBook) mailbox.getFolder(PimFolderType.PERSONAL_ADDRESS_BOOK)).getFolders().addFolder("Friends");
        ABStore abStore = ABSession.getInstance(properties("ab.userName", "jdoe", "ab.userPassword", "secret",
                "ab.host", "mail.example.com", "ab.userDomain", "EXAMPLE"))
                .getABStore("com.sun.ssoadapter.ab.exchange.ExchangeABStore");
        abStore.connect();
        String[] books = abStore.getAddressBooks();
        System.out.println("address books: " + Arrays.toString(books));
        System.out.println("opened: " + abStore.openAddressBook(books[0]));
        abStore.disconnect();

        // 3. the calendar store and calendar over the PIM library
        APimCalStore calStore = new APimCalStore(new CalendarSession(properties("cal.exchange.domain", "EXAMPLE")));
        calStore.connect(new URLName("pim://jdoe:secret@mail.example.com"));
        ICalendar cal = calStore.openCalendar(null);
        System.out.println("calendar: " + cal);
        long now = System.currentTimeMillis();
        VEvent event = cal.createEvent();
        event.setSummary("team meeting");
        event.setStart(new DateTime(new Date(now)));
        event.setEnd(new DateTime(new Date(now + 3600000L)));
        cal.addEvent(event, false);
        VTodo todo = cal.createTodo();
        todo.setSummary("write report");
        todo.setStart(new DateTime(new Date(now)));
        todo.setDue(new DateTime(new Date(now + 7200000L)));
        cal.addTodo(todo, false);
        DateTime start = new DateTime(new Date(now));
        DateTime end = new DateTime(new Date(now + 7200000L));
        for (CalendarComponent c : cal.fetchComponents(start, end, 7)) {
            System.out.println("fetched " + c.getClass().getSimpleName() + ": "
                    + (c instanceof VFreeBusy ? ((VFreeBusy) c).getFreeBusy()[0].getType() : c.getSummary()));
        }
        CalendarComponent[] stored = cal.fetchComponents(start, end, 3);
        cal.deleteEvent((VEvent) stored[0], null, false);
        cal.deleteTodo((VTodo) stored[1], null, false);
        System.out.println("after delete: " + cal.fetchComponents(start, end, 3).length + " components");
        calStore.disconnect();

        wabp.stop();
        ldap.shutDown(true);
        imap.stop();
    }

    static void run(SSOAdapter adapter, SSOToken token, String... settings) throws Exception {
        String name = adapter.getClass().getSimpleName();
        adapter.init(name, token, properties(settings));
        System.out.println(name + " connection: " + adapter.getConnection());
        System.out.println(name + " available: " + adapter.isAvailable());
        System.out.println(name + " closed: " + adapter.closeConnection());
    }

    static Properties properties(String... pairs) {
        Properties p = new Properties();
        for (int i = 0; i < pairs.length; i += 2) {
            p.put(pairs[i], pairs[i + 1]);
        }
        return p;
    }
}
