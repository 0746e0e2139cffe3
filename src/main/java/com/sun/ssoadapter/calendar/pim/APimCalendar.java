/*
 * APimCalendar presents a connected PIM container's calendar, task and invitation folders as an
 * ICalendar. The container comes from the APimCalStore passed to the constructor, and it is null
 * until that store's connectURL has run, so the store must be connected before any folder is read.
 * fetchComponents filters the folders by a date range and wraps each item in an APimEvent or
 * APimTask. It adds one free/busy block and joins everything into a single array. Adds, changes
 * and deletes cast the component back to its PIM wrapper and call its update or delete. The time
 * zone lives on the session shared with the store.
 */
package com.sun.ssoadapter.calendar.pim;

import com.aligo.pim.PimBusyStatusType;
import com.aligo.pim.PimFolderType;
import com.aligo.pim.exceptions.PimException;
import com.aligo.pim.interfaces.PimAddressEntryItem;
import com.aligo.pim.interfaces.PimAppointmentItem;
import com.aligo.pim.interfaces.PimAppointmentItemFilter;
import com.aligo.pim.interfaces.PimAppointmentItems;
import com.aligo.pim.interfaces.PimCalendar;
import com.aligo.pim.interfaces.PimContainer;
import com.aligo.pim.interfaces.PimInvitation;
import com.aligo.pim.interfaces.PimInvitationItems;
import com.aligo.pim.interfaces.PimMeetingItem;
import com.aligo.pim.interfaces.PimTask;
import com.aligo.pim.interfaces.PimTaskItem;
import com.aligo.pim.interfaces.PimTaskItemFilter;
import com.aligo.pim.interfaces.PimTaskItems;
import com.sun.comclient.calendar.CalendarComponent;
import com.sun.comclient.calendar.CalendarException;
import com.sun.comclient.calendar.CalendarSession;
import com.sun.comclient.calendar.CalendarStore;
import com.sun.comclient.calendar.DateTime;
import com.sun.comclient.calendar.FreeBusy;
import com.sun.comclient.calendar.ICalendar;
import com.sun.comclient.calendar.OperationNotSupportedException;
import com.sun.comclient.calendar.VEvent;
import com.sun.comclient.calendar.VFreeBusy;
import com.sun.comclient.calendar.VTodo;

import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Calendar implementation capable of updating PIM APIs directly.
 */
public class APimCalendar extends ICalendar {

    /**
     * Every folder lookup in this class goes through this reference; it is copied from the store
     * once, at construction.
     */
    private PimContainer pimContainer = null;

    PimCalendar getCalendarFolder() throws PimException {
	return (PimCalendar)pimContainer.getFolder(PimFolderType.CALENDAR);
    }

    PimTask getTaskFolder() throws PimException {
	return (PimTask)pimContainer.getFolder(PimFolderType.TASK);
    }

    /**
     * The stack trace is printed before rethrowing, so the failure is logged even if a caller
     * drops the exception.
     */
    PimInvitation getInvitationFolder() throws PimException {
        try {
            return (PimInvitation)pimContainer.getFolder(PimFolderType.INVITATION);
        }
        catch (PimException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    PimAppointmentItems getAppointmentItems() throws PimException {
	PimCalendar calFolder = getCalendarFolder();
	return calFolder.getAppointmentItems();
    }

    /**
     * Returns null when the container has no task folder; fetchComponents checks for that null and
     * leaves tasks out.
     */
    PimTaskItems getTaskItems() throws PimException {
	PimTask taskFolder = getTaskFolder();
	if (taskFolder != null) {
	    return getTaskFolder().getTaskItems();
	}
	return null;
    }

    PimInvitationItems getInvitationItems() throws PimException {
	PimInvitation invFolder = getInvitationFolder();
	return invFolder.getInvitationItems();
    }

    /**
     * The store must be an APimCalStore, or the cast throws. Only the container the store holds at
     * this moment is kept, so a later connectURL on the store, which assigns a new container, is
     * not seen here.
     */
    public APimCalendar(CalendarStore store, String calId) throws CalendarException {
	super(store, calId);
	APimCalStore eStore = (APimCalStore)store;
	pimContainer = eStore.getPimContainer();
    }

    /**
     * Any failure while building the event is reported as OperationNotSupportedException carrying
     * the original message.
     */
    public VEvent createEvent() throws OperationNotSupportedException {
	try {
	    return new APimEvent(this, null, true, null);
	}
	catch (Exception e) {
	    e.printStackTrace();
	    throw new OperationNotSupportedException(e.getMessage());
	}
    }

    public VTodo createTodo() throws OperationNotSupportedException {
	try {
	    return new APimTask(this, null, true);
	}
	catch (Exception e) {
	    e.printStackTrace();
	    throw new OperationNotSupportedException(e.getMessage());
	}
    }

    public String getDisplayName() throws OperationNotSupportedException {
	throw new OperationNotSupportedException("Method getDisplayName() not supported");
    }

    public VTodo[] fetchTodos(String uid, String rid, String modifier) throws OperationNotSupportedException {
	throw new OperationNotSupportedException("Method fetchTodos(String, String, String) not supported");
    }

    public VEvent[] fetchEvents(String uid, String rid, String modifier) throws OperationNotSupportedException {
	throw new OperationNotSupportedException("Method fetchEvents(String, String, String) not supported");
    }

    /**
     * Gets an array of calendar components between specified time range.
     * @param start start time for fetching components
     * @param end end time for fetching components
     * @param types bit mask of component types: 1 for events, 2 for todos, 4 for freebusy
     * @return array of the requested calendar components
     * @throws CalendarException
     */
    public CalendarComponent[] fetchComponents(DateTime start, DateTime end, int types)
	throws CalendarException {
	// An array stays null for any component type not requested, and a null array is skipped when
	// the result is sized and filled.
	VEvent[] events = null;
	VTodo[] tasks = null;
        VFreeBusy[] freeBusy = null;
        VEvent[] invitedEvents = null;
	try {
	    // The filter is set on the item collection before toEvents walks it, so only appointments
	    // inside start..end are converted. For types 3, events are read here and tasks below; for
	    // types 1, the method returns right after.
	    if ((types & 1) != 0) {
		PimAppointmentItems appItems = getAppointmentItems();
		PimAppointmentItemFilter appFilter = appItems.getAppointmentItemFilter();
		appFilter.setStartTime(start.getTime());
		appFilter.setEndTime(end.getTime());
		events = toEvents(appItems);
		// The early return happens only when types is exactly 1, so the events array is returned
		// as it is, with no copy.
		if (types == 1) {
                    return events;
		}
	    }
	    if ((types & 2) != 0) {
		PimTaskItems taskItems = getTaskItems();
		// With no task folder, tasks stays null; if types is exactly 2, the method then returns
		// null rather than an empty array.
		if (taskItems != null) {
		    PimTaskItemFilter taskFilter = taskItems.getTaskItemFilter();
		    // Tasks are bounded by start date and due date, where appointments use start time and
		    // end time.
		    taskFilter.setStartDate(start.getTime());
		    taskFilter.setDueDate(end.getTime());
		    tasks = toTasks(taskItems);
		}
		if (types == 2) {
                    return tasks;
		}
	    }
            if ((types & 4) != 0) {
                // A null current user makes the next call throw, and the catch below turns that
                // into a CalendarException.
                PimAddressEntryItem addrEntry = pimContainer.getCurrentUser();
                PimBusyStatusType busyStatus = addrEntry.getBusyStatusType(start.getTime(), end.getTime(), 60);
                freeBusy = toFreeBusy(busyStatus, start, end);
            }
            // The result holds exactly the sum of the non-null arrays. For example, 3 events, 2
            // tasks and 1 free/busy entry give length 6.
            int len = 0;
        if (events != null) {
                len += events.length;
        }
        if (tasks != null) {
                len += tasks.length;
        }
	if (freeBusy != null) {
		len += freeBusy.length;
	}
	if (invitedEvents != null) {
		len += invitedEvents.length;
	}
	CalendarComponent[] cc = new CalendarComponent[len];
        // The index i carries on across the loops, so the groups land in order: events, then
        // tasks, then free/busy, then invited events. After the events loop, i equals
        // events.length.
        int i = 0;
	if (events != null) {
            for (i = 0; i < events.length; i++) {
            	cc[i] = events[i];
	    }
	}
        if (tasks != null) {
	    for (int j = 0; j < tasks.length; j++, i++) {
            	cc[i] = tasks[j];
	    }
	}
        if (freeBusy != null) {
	    for (int k = 0; k < freeBusy.length; k++, i++) {
	    	cc[i] = freeBusy[k];
	    }
	}
	if (invitedEvents != null) {
	    for (int l = 0; l < invitedEvents.length; l++, i++) {
            	cc[i] = invitedEvents[l];
	    }
	}
            return cc;
	}
	catch(Exception e) {
	    // Every exception, including a NullPointerException, is rethrown as a CalendarException
	    // that keeps only the message.
	    e.printStackTrace();
	    throw new CalendarException(e.getMessage());
	}
    }

    /**
     * Fetching components by uid, recurrence id and modifier is not supported.
     *
     * @param uid UID to match against.
     * @param rid recurrence id to match against.
     * @param modifier modifier
     * @throws OperationNotSupportedException always
     */
    public CalendarComponent[] fetchComponents(String uid, String rid, String modifier)
	throws OperationNotSupportedException {
	throw new OperationNotSupportedException("Method fetchComponents(String, String, String) not supported");
    }

    public void addEvent(VEvent event, boolean send) throws CalendarException {
	try {
	    // The event must have been created by this adapter; any other VEvent fails the cast and is
	    // reported as a CalendarException. addEvent and modifyEvent both just call update.
	    APimEvent pimEvent = (APimEvent)event;
	    pimEvent.update();
	}
	catch(Exception e) {
	    e.printStackTrace();
	    throw new CalendarException(e.getMessage());
	}
    }

    public void addTodo(VTodo task, boolean send) throws CalendarException {
	try {
	    // Tasks follow the same rule as events: a foreign VTodo fails the cast, and adding and
	    // modifying both call update.
	    APimTask pimTask = (APimTask)task;
	    pimTask.update();
	}
	catch(Exception e) {
	    e.printStackTrace();
	    throw new CalendarException(e.getMessage());
	}
    }

    public void modifyEvent(VEvent event, String modifier, boolean send)
	throws CalendarException {
	try {
	    APimEvent pimEvent = (APimEvent)event;
	    pimEvent.update();
	}
	catch(Exception e) {
	    e.printStackTrace();
	    throw new CalendarException(e.getMessage());
	}
    }

    public void modifyTodo(VTodo task, String modifier, boolean send)
	throws CalendarException {
	try {
	    APimTask pimTask = (APimTask)task;
	    pimTask.update();
	}
	catch(Exception e) {
	    e.printStackTrace();
	    throw new CalendarException(e.getMessage());
	}
    }

    public void deleteEvent(VEvent event, String modifier, boolean send)
	throws CalendarException {
	try {
	    // Deletion is left to the wrapper; the modifier argument plays no part here.
	    APimEvent pimEvent = (APimEvent)event;
	    pimEvent.delete();
	}
	catch(Exception e) {
	    e.printStackTrace();
	    throw new CalendarException(e.getMessage());
	}
    }

    public void deleteTodo(VTodo task, String modifier, boolean send)
	throws CalendarException {
	try {
	    APimTask pimTask = (APimTask)task;
	    pimTask.delete();
	}
	catch(Exception e) {
	    e.printStackTrace();
	    throw new CalendarException(e.getMessage());
	}
    }

    public Properties getCalProps() throws OperationNotSupportedException {
	throw new OperationNotSupportedException("Method getCalProps() not supported");
    }

    public void setCalProps(Properties calProps) throws OperationNotSupportedException {
	throw new OperationNotSupportedException("Method getCalProps() not supported");
    }

    /**
     * Converts appointment items to an equivalent array of VEvents.
     * @param pItems the appointment items to convert
     * @return an array of VEvents
     */
    private VEvent[] toEvents(PimAppointmentItems pItems) throws PimException {
	// The collection is read as a cursor: getFirst, then getNext until null. An empty collection
	// gives a zero-length array, not null.
	if (pItems == null) return null;
	Vector<APimEvent> tmp = new Vector<APimEvent>();
	PimAppointmentItem pItem = pItems.getFirstAppointmentItem();
	while (pItem != null) {
	    tmp.addElement(new APimEvent(this, pItem));
	    pItem = pItems.getNextAppointmentItem();
	}
	return tmp.toArray(new APimEvent[tmp.size()]);
    }

    /**
     * Converts task items to an equivalent array of VTodos.
     * @param tItems the task items to convert
     * @return an array of VTodos
     */
    private VTodo[] toTasks(PimTaskItems tItems) throws PimException {
	// Works the same way as toEvents, but over task items, wrapping each one in an APimTask.
	if (tItems == null) return null;
	Vector<APimTask> tmp = new Vector<APimTask>();
	PimTaskItem tItem = tItems.getFirstTaskItem();
	while (tItem != null) {
	    tmp.addElement(new APimTask(this, tItem));
	    tItem = tItems.getNextTaskItem();
	}
	return tmp.toArray(new APimTask[tmp.size()]);
    }

    /**
     * Convert a Busy Status to a freebusy component. This free busy component will
     * cover the whole time range from start to end.
     * @param busyStatus busy status of the time slot.
     * @param start DateTime object that represents the start date and time.
     * @param end DateTime object that represents the end date and time.
     * @return A free busy component that includes all the input parameters.
     */
    private VFreeBusy[] toFreeBusy(PimBusyStatusType busyStatus, DateTime start, DateTime end) {
        // One FreeBusy spans the whole request. For 09:00 to 17:00 the result is a single 09:00 to
        // 17:00 entry labelled with busyStatus.toString(), however busy the slots inside actually
        // were.
        if (busyStatus == null) return null;
        FreeBusy[] freeBusyList = new FreeBusy[1]; // a single time range covering start to end
        freeBusyList[0] = new FreeBusy(busyStatus.toString(), start, end);
        APimFreeBusy[] result = new APimFreeBusy[1];
        result[0] = new APimFreeBusy(false, freeBusyList);
        return result;
    }

    public boolean isUserTheOwner(String userName) {
        // Returns true for any name, including null.
        return true;
    }

    /**
     * Gets string representation of calendar.
     * @return String representation of calendar
     */
    public String toString() {
	// calId is the id given to the constructor and kept by the superclass.
	return new StringBuffer().append("APimCalendar: ").append(calId).toString();
    }

    /**
     * Gets RFC 2445-compatible string representation of calendar; not provided, always null.
     * @return null
     */
    public String toRFC2445() {
	return null;
    }

    public void setTimeZone(java.util.TimeZone tz) {
	CalendarStore cs = getStore();
	CalendarSession session = cs.getSession();
	// The session is shared with the store and with every calendar it loads, so this changes their
	// time zone too.
	session.setTimeZone(tz);
    }

    public java.util.TimeZone getTimeZone() {
	CalendarStore cs = getStore();
	CalendarSession session = cs.getSession();
	// Never null for a session that went through the APimCalStore constructor, which sets the JVM
	// default when the session has none.
	return session.getTimeZone();
    }

    /**
     * Each invitation is wrapped together with its associated appointment item and the meeting
     * itself, with the flag set to false, while createEvent passes true.
     */
    private VEvent[] getInvitedEvents(PimInvitationItems invItems) throws PimException {
        if (invItems == null) return null;
	Vector<APimEvent> tmp = new Vector<APimEvent>();
        PimMeetingItem meet = invItems.getFirstInvitationItem();
        while (meet != null) {
            PimAppointmentItem pItem = meet.getAssociatedAppointmentItem();
	    tmp.addElement(new APimEvent(this, pItem, false, meet));
	    meet = invItems.getNextInvitationItem();
        }
	return tmp.toArray(new APimEvent[tmp.size()]);
    }
}
