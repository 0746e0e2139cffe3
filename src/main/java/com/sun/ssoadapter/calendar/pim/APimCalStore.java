package com.sun.ssoadapter.calendar.pim;

import com.aligo.pim.PimContainerType;
import com.aligo.pim.PimFactory;
import com.aligo.pim.PimUserInfoParameter;
import com.aligo.pim.interfaces.PimContainer;
import com.aligo.pim.interfaces.PimUserInfo;
import com.aligo.pim.lotus.LotusPimAddressEntryItem;
import com.linar.jintegra.Log;
import com.sun.comclient.calendar.CalendarException;
import com.sun.comclient.calendar.CalendarSession;
import com.sun.comclient.calendar.CalendarStore;
import com.sun.comclient.calendar.CalendarStoreException;
import com.sun.comclient.calendar.DateTime;
import com.sun.comclient.calendar.ICalendar;
import com.sun.comclient.calendar.OperationNotSupportedException;
import com.sun.comclient.calendar.URLName;

import java.io.BufferedReader;
import java.io.InputStream;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Implementation of backend store using a PimContainer.  Provides connection to PIM depending on settings in the
 * CalendarSession provider.
 */
public class APimCalStore extends CalendarStore {

    /**
     * Stays null until connectURL builds a container, so disconnect or getPimContainer before a
     * connect have no container to use.
     */
    PimContainer pimContainer = null;
    PimUserInfo pimUserInfo;
    boolean connected = false;
    /**
     * Default calendar id, filled in by connectURL; null until a connect succeeds.
     */
    String calid = null;

    /**
     * Fills in the JVM default time zone only when the session has none, so later time zone reads
     * through the session do not return null.
     */
    public APimCalStore(CalendarSession session) {
        super(session);
        TimeZone tz = session.getTimeZone();
        if (tz == null) {
            session.setTimeZone(TimeZone.getDefault());
        }
    }

    /**
     * Connect to a PIM store using the provider settings, as well as the supplied URL.
     * @param url URL containing connection data to PIM.
     * @throws CalendarStoreException
     */
    protected void connectURL(URLName url) throws CalendarStoreException {
        try {
            CalendarSession session = getSession();
            // The service defaults to exchange and is matched ignoring case; any value other than
            // exchange or notes is rejected below.
            String pimService = session.getProperty("cal.pim.service", "exchange");
            // Boolean parsing gives true only for the text true in any case; a missing or misspelt
            // value turns debug off.
            boolean debugEnabled = new Boolean(session.getProperty("cal.pim.debug", "false")).booleanValue();
            String username = url.getUsername();
            String password = url.getPassword();
            String host = url.getHost();
            int port = url.getPort();
            if (pimService.equalsIgnoreCase("exchange")) {
                String NTDomain = session.getProperty("cal.exchange.domain");
                // Only the exact, case-sensitive value webdav selects WebDAV; every other value,
                // including the cdo default, takes the OCX branch.
                String pimInterfaceType = session.getProperty("cal.exchange.pimInterfaceType", "cdo");
                if ((pimInterfaceType != null) && pimInterfaceType.equals("webdav")) {
                    String usersBaseDn = session.getProperty("cal.exchange.usersBaseDn");
                    String webdavProtocol = session.getProperty("cal.exchange.webdavProtocol");
                    String webdavPort = session.getProperty("cal.exchange.webdavPort");
                    boolean webdavTaskFilter = new Boolean(session.getProperty("cal.exchange.webdavCustomTaskFilter", "true")).booleanValue();
                    String activeDirectoryLdapPort = session.getProperty("cal.exchange.activeDirectoryLdapPort");
                    // Exchange WebDAV
                    pimContainer = PimFactory.getContainer(PimContainerType.EXCHANGE_WEBDAV);
                    pimUserInfo = pimContainer.addUserInfo();
                    pimUserInfo.set(PimUserInfoParameter.EXCHANGE_MAILBOX, username);
                    String webdav_url = new StringBuffer()
                        .append(webdavProtocol).append("://")
                        .append(host).append(":").append(webdavPort).toString();
                    pimUserInfo.set(PimUserInfoParameter.EXCHANGE_WEBDAV_URL, webdav_url);
                    if (debugEnabled) {
                        System.out.println("webdav_url=" + webdav_url);
                    }
                    pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_SERVER, host);
                    // Active Directory login name is domain backslash user, e.g. domain CORP and
                    // user jdoe give CORP\jdoe.
                    String ldapUserName = new StringBuffer().append(NTDomain).append("\\").append(username).toString();
                    if (debugEnabled) {
                        System.out.println("ldap userName=" + ldapUserName +
                            " usersBaseDn=" + usersBaseDn);
                    }
                    pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_USERNAME, ldapUserName);
                    pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_PASSWORD, password);
                    pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_PORT, activeDirectoryLdapPort);
                    pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_AB_BASE, usersBaseDn);
                    // Lets the directory lookup retry without credentials if the bind with this
                    // login fails.
                    pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_TRY_ANONYMOUS_FALLBACK, "true");
                    if (webdavTaskFilter) {
                        pimUserInfo.set(PimUserInfoParameter.EXCHANGE_WEBDAV_SPECIAL_TASK_FILTER, "true");
                    }
                } else {
                    // The OCX host defaults to the server host from the URL when not configured
                    // separately.
                    String ocxhost = session.getProperty("cal.exchange.ocxhost", host);
                    // Exchange OCX
                    pimContainer = PimFactory.getContainer(PimContainerType.EXCHANGE);
                    pimUserInfo = pimContainer.addUserInfo();
                    pimUserInfo.set(PimUserInfoParameter.EXCHANGE_OCXHOST_LOCATION, ocxhost);
                    pimUserInfo.set(PimUserInfoParameter.EXCHANGE_NT_DOMAIN, NTDomain);
                    pimUserInfo.set(PimUserInfoParameter.EXCHANGE_SERVER, host);
                    // start log
                    if (debugEnabled) {
                        Log.logImmediately(3, "/tmp/ocxhost.log");
                    }
                }	
                // Debug flag and credentials are set after the branch, so both Exchange variants
                // get them on their own user info.
                if (debugEnabled) {	
                    pimUserInfo.set(PimUserInfoParameter.DEBUG, "true");
                }	
                pimUserInfo.set(PimUserInfoParameter.EXCHANGE_USERNAME, username);	
                pimUserInfo.set(PimUserInfoParameter.EXCHANGE_PASSWORD, password);	
            } else if (pimService.equalsIgnoreCase("notes")) {	
                pimContainer = PimFactory.getContainer(PimContainerType.LOTUS);	
                pimUserInfo = pimContainer.addUserInfo();	
                if (debugEnabled) {	
                    pimUserInfo.set(PimUserInfoParameter.DEBUG, "true");	
                }
                // Only a positive port is appended, e.g. host notes1 with port 1352 gives
                // notes1:1352; the Exchange branches never use the URL port.
                if (port > 0) {
                    host = host + ":" + port;
                }
                // A missing, empty or sso user name means single sign-on: if a token is present,
                // the fixed sso name and password go with it. Without a token the name is passed
                // on unchanged, even if null.
                if ((username == null) || username.equals("") ||
                    username.equalsIgnoreCase("sso")) {
                    String ltpaToken = session.getProperty("lotus.ltpatoken.value", "");
                    if ((ltpaToken != null) && !ltpaToken.equals("")) {
                        pimUserInfo.set(PimUserInfoParameter.LOTUS_LTPA_TOKEN, ltpaToken);
                        username = "sso";
                        password = "sso";
                    }
                }
                pimUserInfo.set(PimUserInfoParameter.LOTUS_USERNAME, username);	
                pimUserInfo.set(PimUserInfoParameter.LOTUS_PASSWORD, password);	
                pimUserInfo.set(PimUserInfoParameter.LOTUS_SERVER, host);	
            } else {	
                // Also caught by the handler below and rethrown as a new exception with the same
                // message.
                throw new CalendarStoreException("Unknown service specified");	
            }
            // connected is set only after logon returns, so a failed logon leaves the store
            // unconnected.
            pimContainer.logon();	
            connected = true;
            // Falls back to the login name, which may be sso, when the container reports no
            // current user.
            calid = username;
            if (pimContainer.getCurrentUser() != null) {
                calid = pimContainer.getCurrentUser().getName();
            }
            // The current user is cast to the Lotus type and must exist here; a null user or mail
            // file name ends in the generic handler below, which logs off again.
            if (pimService.equalsIgnoreCase("notes")) {	
                LotusPimAddressEntryItem addrItem = (LotusPimAddressEntryItem)pimContainer.getCurrentUser();
                String mailFileName = addrItem.getMailFileName();
                session.setProperty("lotus.mailFileName", mailFileName);
                // The user name is the part after the last slash or backslash, e.g. mail/jdoe.nsf
                // gives jdoe.nsf.
                int i = mailFileName.lastIndexOf("/");
                int j = mailFileName.lastIndexOf("\\");
                int k = (i > j) ? i : j;
                String userName = null;
                // A separator at index 0 or no separator leaves lotus.sso.user unset, while
                // lotus.mailFileName is always stored.
                if (k > 0) {
                    userName = mailFileName.substring(k+1);
                }
                if (userName != null) {
                    session.setProperty("lotus.sso.user", userName);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            if (connected) {
                try {
                    disconnect();
                } catch (CalendarStoreException ce) {
                    // disconnect has printed it; the first failure is the one reported
                }
            }
            throw new CalendarStoreException(e.getMessage());
        }
    }

    /**
     * Disconnect PIM store.
     * @throws CalendarStoreException
     */
    public void disconnect() throws CalendarStoreException {
        try {
            // With no prior connect the container is null; that error is also wrapped. connected
            // is cleared only after a successful logoff.
            pimContainer.logoff();
            connected = false;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new CalendarStoreException(e.getMessage());
        }
    }

    public boolean isConnected() {
	return connected;
    }

    /**
     * Importing calendar/contact data is not supported.
     * @param cid Calendar object ID
     * @param startDate Start date for import range
     * @param endDate End date for import range
     * @param contentFormat either iCalendar or VCard
     * @param inputStream stream containing data to import
     * @throws CalendarStoreException
     * @throws OperationNotSupportedException always
     */
    public void importCalendar(String cid, DateTime startDate, DateTime endDate, String contentFormat,
			       InputStream inputStream) throws CalendarStoreException, OperationNotSupportedException {
	throw new OperationNotSupportedException("Method importCalendar() not supported");
    }

    /**
     * Importing calendar/contact data is not supported.
     * @param cid Calendar object ID
     * @param contentFormat could be iCalendar or VCard
     * @param inputStream stream containing data to import
     * @throws CalendarStoreException
     * @throws OperationNotSupportedException always
     */
    public void importCalendar(String cid, String contentFormat, InputStream inputStream)
	throws CalendarStoreException, OperationNotSupportedException {
	throw new OperationNotSupportedException("Method importCalendar() not supported");
    }

    /**
     * Exporting calendar/contact data is not supported.
     * @param calId Calendar object ID
     * @param start Start date for export range
     * @param end End date for export range
     * @param contentFormat either iCalendar or VCard
     * @throws CalendarStoreException
     * @throws OperationNotSupportedException always
     */
    public BufferedReader exportCalendar(String calId, DateTime start, DateTime end, String contentFormat)
	throws CalendarStoreException, OperationNotSupportedException {
	throw new OperationNotSupportedException("Method exportCalendar() not supported");
    }

    /**
     * Exporting calendar/contact data is not supported.
     * @param calId Calendar object ID
     * @param start Start date for export range
     * @param end End date for export range
     * @param contentFormat either iCalendar or VCard
     * @param host host name to qualify UIDs
     * @param port port number to combine with host name for qualifying UIDs
     * @throws CalendarStoreException
     * @throws OperationNotSupportedException always
     */
    public BufferedReader exportCalendar(String calId, DateTime start, DateTime end, String contentFormat,
                                         String host, int port)
	throws CalendarStoreException, OperationNotSupportedException {
	throw new OperationNotSupportedException("Method exportCalendar() not supported");
    }

    /**
     * Deleting a calendar/contact is not supported.
     * @param cid string key that identifies a calendar/contact
     * @throws CalendarStoreException
     * @throws OperationNotSupportedException always
     */
    public void deleteCalendar(String cid) throws CalendarStoreException, OperationNotSupportedException {
	throw new OperationNotSupportedException("Method deleteCalendar() not supported");
    }

    /**
     * Creating a calendar/contact is not supported.
     * @param cid string key that identifies a calendar/contact
     * @param props Properties object (contains language/locale data)
     * @throws CalendarStoreException
     * @throws OperationNotSupportedException always
     */
    public ICalendar createCalendar(String cid, Properties props) throws CalendarStoreException, OperationNotSupportedException {
	throw new OperationNotSupportedException("Method createCalendar() not supported");
    }

    /**
     * Creating a calendar/contact is not supported.
     * @param cid string key that identifies a calendar/contact
     * @throws CalendarStoreException
     * @throws OperationNotSupportedException always
     */
    public ICalendar createCalendar(String cid) throws CalendarStoreException, OperationNotSupportedException {
	throw new OperationNotSupportedException("Method createCalendar() not supported");
    }

    /***
	* Searching calendars within the calendar store is not supported.
	* @param searchFilter String specifying search criteria
	***/
    public ICalendar[] searchCalendars(String searchFilter) throws CalendarStoreException, OperationNotSupportedException {
        throw new OperationNotSupportedException("Method searchCalendar() not supported");

    }

    /***
	* Searching calendars within the calendar store is not supported.
	* @param searchString String specifying search criteria
	* @param maxResults maximum number of results to return
	* @param searchOpt the type of search to perform
	***/
    public ICalendar[] searchCalendars(String searchString, int searchOpt, int maxResults) throws
	CalendarStoreException, OperationNotSupportedException {
        throw new OperationNotSupportedException("Method searchCalendar() not supported");

    }

    public ICalendar[] searchCalendars(String searchFilter, Properties requestProperties)
	throws CalendarStoreException, OperationNotSupportedException {
        throw new OperationNotSupportedException("This method searchCalendars(..) is not supported");

    }

    public ICalendar[] searchCalendars(String searchString, int searchOpt, int maxResults,
				       Properties requestProperties) throws CalendarStoreException, OperationNotSupportedException {
        throw new OperationNotSupportedException("This method searchCalendars(..) is not supported");
    }

    /**
     * Getting all available calendars in the calendar store is not supported.
     * @throws OperationNotSupportedException always
     */
    public ICalendar[] getCalendars() throws OperationNotSupportedException {
	throw new OperationNotSupportedException("Method getCalendars() not supported");
    }

    /**
     * Getting the calendars to which the user subscribes is not supported.
     * @throws CalendarStoreException
     * @throws OperationNotSupportedException always
     */
    public String[] getSubscribedCalenders() throws CalendarStoreException, OperationNotSupportedException {
	throw new OperationNotSupportedException("Method getSubscribedCalendars() not supported");
    }

    /**
     * Verifying a calendar id is not supported.
     * @throws OperationNotSupportedException always
     */
    public String verifyCalendarId(String calId) throws OperationNotSupportedException {
	throw new OperationNotSupportedException("Method verifyCalendarId(String) not supported");
    }

    /**
     * Returns the id set by connectURL, so it is null before a connect.
     */
    protected String getDefaultCalendarId() {
	return calid;
    }

    /**
     * Each call builds a new calendar object over the store's shared container; nothing is cached,
     * so unloading has nothing to release.
     */
    protected ICalendar loadCalendar(String calId) throws CalendarStoreException {
	try {
	    return new APimCalendar(this, calId);
	}
	catch(CalendarException cex) {
	    cex.printStackTrace();
	    throw new CalendarStoreException(cex.getMessage());
	}
    }

    protected void unloadCalendar(ICalendar cal) throws CalendarStoreException {
    }

    /**
     * The same container is shared by every calendar loaded from this store.
     */
    public PimContainer getPimContainer() {
	return pimContainer;
    }
}
