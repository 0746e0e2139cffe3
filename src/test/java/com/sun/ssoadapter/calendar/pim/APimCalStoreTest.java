package com.sun.ssoadapter.calendar.pim;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.comclient.calendar.CalendarComponent;
import com.sun.comclient.calendar.CalendarSession;
import com.sun.comclient.calendar.CalendarStoreException;
import com.sun.comclient.calendar.DateTime;
import com.sun.comclient.calendar.ICalendar;
import com.sun.comclient.calendar.URLName;
import com.sun.comclient.calendar.VEvent;
import com.sun.comclient.calendar.VFreeBusy;
import com.sun.comclient.calendar.VTodo;

import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class APimCalStoreTest {
    static final long HOUR = 3600000L;
    static final long BASE = 1_800_000_000_000L;

    static APimCalStore connect(String url, String... settings) throws CalendarStoreException {
        Properties p = new Properties();
        p.put("cal.exchange.domain", "EXAMPLE");
        for (int i = 0; i < settings.length; i += 2) {
            p.put(settings[i], settings[i + 1]);
        }
        APimCalStore store = new APimCalStore(new CalendarSession(p));
        store.connect(new URLName(url));
        return store;
    }

    static DateTime at(int hours) {
        return new DateTime(new Date(BASE + hours * HOUR));
    }

    @Test
    void connectsToEachService() throws Exception {
        APimCalStore store = connect("pim://ocxuser:pw@mail.example.com");
        assertTrue(store.isConnected());
        ICalendar cal = store.openCalendar(null);
        assertEquals("APimCalendar: ocxuser", cal.toString());
        TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");
        cal.setTimeZone(tz);
        assertSame(tz, store.getSession().getTimeZone());
        store.disconnect();
        assertFalse(store.isConnected());

        assertTrue(connect("pim://dav:pw@mail.example.com", "cal.exchange.pimInterfaceType", "webdav",
                "cal.exchange.webdavProtocol", "http", "cal.exchange.webdavPort", "80").isConnected());

        APimCalStore notes = connect("pim://jdoe:pw@notes.example.com:1352", "cal.pim.service", "notes");
        assertEquals("mail/jdoe.nsf", notes.getSession().getProperty("lotus.mailFileName"));
        assertEquals("jdoe.nsf", notes.getSession().getProperty("lotus.sso.user"));

        APimCalStore sso = connect("pim://notes.example.com", "cal.pim.service", "NOTES",
                "lotus.ltpatoken.value", "token");
        assertEquals("APimCalendar: sso", sso.openCalendar(null).toString());
        assertEquals("mail/sso.nsf", sso.getSession().getProperty("lotus.mailFileName"));

        assertThrows(CalendarStoreException.class, () -> connect("pim://notes.example.com", "cal.pim.service", "notes"));
        assertEquals("Unknown service specified", assertThrows(CalendarStoreException.class,
                () -> connect("pim://u:pw@h", "cal.pim.service", "groupware")).getMessage());
    }

    static VEvent addEvent(ICalendar cal, String summary, int start, int end) throws Exception {
        VEvent event = cal.createEvent();
        event.setSummary(summary);
        event.setStart(at(start));
        event.setEnd(at(end));
        cal.addEvent(event, false);
        return event;
    }

    static VTodo addTodo(ICalendar cal, String summary, int start, int due) throws Exception {
        VTodo todo = cal.createTodo();
        todo.setSummary(summary);
        todo.setStart(at(start));
        todo.setDue(at(due));
        cal.addTodo(todo, false);
        return todo;
    }

    @Test
    void fetchesEventsThenTasksThenFreeBusy() throws Exception {
        ICalendar cal = connect("pim://fetcher:pw@mail.example.com").openCalendar(null);
        addEvent(cal, "standup", 1, 2);
        addEvent(cal, "review", 3, 4);
        addEvent(cal, "later", 30, 31);
        addTodo(cal, "report", 2, 5);

        CalendarComponent[] all = cal.fetchComponents(at(0), at(10), 7);
        assertEquals(4, all.length);
        assertEquals("standup", all[0].getSummary());
        assertEquals("review", all[1].getSummary());
        assertEquals(at(4).getTime(), ((VEvent) all[1]).getEnd().getTime());
        assertEquals("report", all[2].getSummary());
        assertEquals(at(5).getTime(), ((VTodo) all[2]).getDue().getTime());
        assertEquals("BUSY", ((VFreeBusy) all[3]).getFreeBusy()[0].getType());

        assertEquals(2, cal.fetchComponents(at(0), at(10), 1).length);
        assertInstanceOf(VTodo.class, cal.fetchComponents(at(0), at(10), 2)[0]);
        CalendarComponent[] free = cal.fetchComponents(at(10), at(20), 7);
        assertEquals(1, free.length);
        assertEquals("FREE", ((VFreeBusy) free[0]).getFreeBusy()[0].getType());
    }

    @Test
    void addsModifiesAndDeletesEventsAndTasks() throws Exception {
        ICalendar cal = connect("pim://editor:pw@mail.example.com").openCalendar(null);
        addEvent(cal, "draft", 1, 2);
        addTodo(cal, "todo", 1, 2);
        CalendarComponent[] found = cal.fetchComponents(at(0), at(10), 3);
        VEvent event = (VEvent) found[0];
        VTodo todo = (VTodo) found[1];
        assertEquals("draft", event.getSummary());
        assertEquals("todo", todo.getSummary());

        event.setSummary("final");
        event.setEnd(at(3));
        cal.modifyEvent(event, null, false);
        todo.setSummary("done");
        cal.modifyTodo(todo, null, false);
        found = cal.fetchComponents(at(0), at(10), 3);
        assertEquals(2, found.length);
        assertEquals("final", found[0].getSummary());
        assertEquals(at(3).getTime(), ((VEvent) found[0]).getEnd().getTime());
        assertEquals("done", found[1].getSummary());

        cal.deleteEvent((VEvent) found[0], null, false);
        cal.deleteTodo((VTodo) found[1], null, false);
        assertEquals(0, cal.fetchComponents(at(0), at(10), 3).length);
    }
}
