/*
 * Configures and opens Exchange address books on top of the JPim connection store. The inherited
 * init(session) calls getPimContainerType to choose a WebDAV or classic Exchange container, then
 * calls init(session, pimUserInfo) here to fill in the login settings. WebDAV mode also sets up an
 * LDAP directory lookup against the same host, while classic mode sets the NT domain and optional
 * helper hosts. openAddressBook uses the top-level book that the inherited connect stores, so
 * connect must run before it.
 */
package com.sun.ssoadapter.ab.exchange;

import com.aligo.pim.PimContainerType;
import com.aligo.pim.PimUserInfoParameter;
import com.aligo.pim.exceptions.PimException;
import com.aligo.pim.interfaces.PimAddressBook;
import com.aligo.pim.interfaces.PimFolders;
import com.aligo.pim.interfaces.PimUserInfo;
import com.sun.addressbook.ABSession;
import com.sun.addressbook.ABStoreException;
import com.sun.addressbook.AddressBook;
import com.sun.addressbook.MissingPropertiesException;
import com.sun.ssoadapter.ab.pim.JPimABStore;

import java.util.StringTokenizer;

public class ExchangeABStore extends JPimABStore {

    public PimContainerType getPimContainerType(ABSession session) {
        String pimInterfaceType = session.getProperty("ab.pimInterfaceType");
        // Only the exact lowercase "webdav" selects WebDAV, and init uses the same test, so the
        // container type and the user settings always agree.
        if (pimInterfaceType != null && pimInterfaceType.equals("webdav")) {
            return PimContainerType.EXCHANGE_WEBDAV;
        } else {
            return PimContainerType.EXCHANGE;
        }
    }

    public void init(ABSession session, PimUserInfo pimUserInfo) throws MissingPropertiesException {
        // get properties.
        String userName = session.getProperty("ab.userName");
        String userPasswd = session.getProperty("ab.userPassword");
        String userDomain = session.getProperty("ab.userDomain");
        String jPimHost = session.getProperty("ab.host");
        String jPimPort = session.getProperty("ab.port");
        String ocxHost = session.getProperty("ab.ocxhost");
        String authHost = session.getProperty("ab.authhost");
        String pimInterfaceType = session.getProperty("ab.pimInterfaceType");
        String usersBaseDn = session.getProperty("ab.usersBaseDn");    

        // Properties are checked in this order and the first missing one throws; the port alone is
        // optional and falls back to the inherited EXCHANGE_DEFAULT_PORT.
        if (userName == null) {
            throw new MissingPropertiesException("Cannot connect to JPim server:: Missing Property: ab.userName");
        }
        if (userPasswd == null) {
            throw new MissingPropertiesException("Cannot connect to JPim server:: Missing Property: ab.userPassword");
        }
        if (jPimHost == null) {
            throw new MissingPropertiesException("Cannot connect to JPim server:: Missing Property: ab.host");
        }
        if (jPimPort == null) {
            jPimPort = EXCHANGE_DEFAULT_PORT;
        }
        if (userDomain == null) {
            throw new MissingPropertiesException("Cannot connect to JPim server:: Missing Property: ab.userDomain");
        }
        // Debug starts off and is switched on only at the end, when ab.pim.debug asks for it.
        pimUserInfo.set(PimUserInfoParameter.DEBUG, "false");
        if (pimInterfaceType != null && pimInterfaceType.equals("webdav")) {
            pimUserInfo.set(PimUserInfoParameter.EXCHANGE_USERNAME,userName);
            pimUserInfo.set(PimUserInfoParameter.EXCHANGE_PASSWORD, userPasswd);
            pimUserInfo.set(PimUserInfoParameter.EXCHANGE_MAILBOX, userName);
			String webdav_url = "http://" + jPimHost + ":" + jPimPort;
			pimUserInfo.set(PimUserInfoParameter.EXCHANGE_WEBDAV_URL,webdav_url);            

            String ldapUserName = userDomain + "\\" + userName;
            if (usersBaseDn == null || usersBaseDn.equals("")) { 
              // default Exchange base distinguished name "CN=Users",
              // followed by one DC component per part of the host name
              String ubaseDn = "CN=Users";
              // Host "a.b.c" gives "CN=Users,DC=a,DC=b,DC=c", and a host with no dots gives a
              // single DC part.
              StringTokenizer strTok = new StringTokenizer(jPimHost,".");    
              while (strTok.hasMoreTokens()) {
                ubaseDn = ubaseDn + ",DC=" + strTok.nextToken();
              }
              usersBaseDn = ubaseDn;
            }

            System.out.println("ldap userName=" + ldapUserName + " usersBaseDn=" + usersBaseDn);
            pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_SERVER, jPimHost);
            pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_USERNAME, ldapUserName);
            pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_PASSWORD, userPasswd);
            // The LDAP port is fixed at 389; ab.port only feeds the WebDAV URL.
            pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_PORT, "389");
            pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_AB_BASE, usersBaseDn);
            pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_TRY_ANONYMOUS_FALLBACK, "true");
        } else {
            pimUserInfo.set(PimUserInfoParameter.EXCHANGE_USERNAME, userName);
            pimUserInfo.set(PimUserInfoParameter.EXCHANGE_PASSWORD, userPasswd);
            pimUserInfo.set(PimUserInfoParameter.EXCHANGE_NT_DOMAIN, userDomain);
            pimUserInfo.set(PimUserInfoParameter.EXCHANGE_SERVER, jPimHost);
            // The OCX and auth hosts are set only when given, so unset ones keep the container's
            // own defaults.
            if (ocxHost != null)
                pimUserInfo.set(PimUserInfoParameter.EXCHANGE_OCXHOST_LOCATION, ocxHost);
            if(authHost != null)
                pimUserInfo.set(PimUserInfoParameter.EXCHANGE_ALIGOAUTH_LOCATION, authHost);
        }
            // Boolean(String) is true only for "true" in any case, so a missing or other value
            // leaves debug off.
            boolean debugEnabled = new Boolean(session.getProperty("ab.pim.debug")).booleanValue();

            if (debugEnabled)
                pimUserInfo.set(PimUserInfoParameter.DEBUG, "true");
    }

    public AddressBook openAddressBook(String abID) throws ABStoreException {
        // Unlike the parent, this does not fetch the folder again; it uses whatever connect stored
        // in topLevelPimAB.
        PimAddressBook pBook = topLevelPimAB;

        // A null or blank ID opens the top-level book; any other ID is looked up as a subfolder,
        // and a lookup failure is rethrown as ABStoreException.
        if (abID != null && !abID.trim().equals("")) {
            try {
                PimFolders pimFolders = pBook.getFolders();
                pBook = (PimAddressBook) pimFolders.getFolder(abID);
            } catch (PimException pe) {
                pe.printStackTrace();
                throw new ABStoreException("getFolder() failed: " + pe);
            }
        }
        // The caller's abID is passed through unchanged, even when it is null or blank.
        return new ExchangeAddressBook(this, pBook, abID);
    }
}
