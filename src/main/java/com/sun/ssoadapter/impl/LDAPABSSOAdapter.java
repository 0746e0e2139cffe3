package com.sun.ssoadapter.impl;

import com.iplanet.am.sdk.AMException;
import com.iplanet.am.sdk.AMStoreConnection;
import com.iplanet.am.sdk.AMUser;
import com.iplanet.sso.SSOException;
import com.iplanet.sso.SSOToken;
import com.iplanet.sso.SSOTokenEvent;
import com.sun.addressbook.ABSession;
import com.sun.addressbook.ABStore;
import com.sun.addressbook.ABStoreException;
import com.sun.ssoadapter.SSOAdapter;
import com.sun.ssoadapter.SSOAdapterDebug;
import com.sun.ssoadapter.SSOAdapterException;
import com.sun.ssoadapter.ValidationException;

import java.util.Enumeration;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

/**
 * This class provides the SSO connection management for the LDAP AB adapter.
 *
 * Before the address book store is opened, the user's credentials are
 * checked against the IMAP server. With proxy authentication enabled the
 * proxy uid is read from the user attribute named by userAttribute and the
 * IMAP login is made with proxyAdminUid and proxyAdminPassword.
 *
 * Property Name      Description
 * enableProxyAuth    enable proxy auth
 * host               hostname
 * port               port number
 * ugHost             hostname used in place of host, if set
 * ugPort             port number used in place of port, if ugHost is set
 * aid                admin login id
 * adminPassword      admin password
 * uid                user id
 * password           user password
 * userAttribute      user attribute holding the proxy uid
 * userSearchBase     uid search base
 * pabSearchBase      pab search base
 * domain             user's id domain
 * imapHost           imap host
 * imapPort           imap port
 * timeout            time out
 * connPoolMin        conn pool min
 * connPoolMax        conn pool max
 * lang               language
 * proxyAdminUid      proxy admin uid
 * proxyAdminPassword proxy admin password
 *
 * Validation requires host, imapHost, aid, adminPassword, userSearchBase
 * and pabSearchBase, and also uid and password unless proxy authentication
 * is enabled.
 */
public class LDAPABSSOAdapter extends SSOAdapter {
    /**
     * Cached store. getABStore reuses it while isAvailable() reports it connected. closeConnection
     * and a token change set it back to null.
     */
    protected ABStore abStore = null;

    /**
     * Cached session. getABSession returns it as is once set, so property changes take effect only
     * after it is cleared.
     */
    protected ABSession abSession = null;
    protected long lastCheckTime = 0;

    /**
     * Used when the port property is unset. A ugPort given together with ugHost still replaces it.
     */
    protected static String LDAP_DEFAULT_PORT = "389";
    protected static String IMAP_DEFAULT_PORT = "143";
    protected static String CLIENT_DEFAULT_PORT = "80";
    protected static String CLIENT_DEFAULT_PROTOCOL = "http";

    protected static String serviceClass =
            "com.sun.addressbook.ldap.LdapABStore";

	/**
	 * Protocol name placed inside the JavaMail keys, e.g. mail.psimap.fetchsize and
	 * mail.psimap.proxyauth.user. Changing it renames those keys.
	 */
	public String psimap="psimap";

 /**
    * Initializes this instance of the SSO adapter.
    *
    * @param adapterName The name of the adapter instance.
    * @param token Single Sign On token which is associated with
    *        this instance of the SSO Adapter.
    * @param adapterProperties the adapter properties for this
    *        instance of the SSO Adapter.
    */
	public void init(String adapterName, SSOToken token,
		     Properties adapterProperties) throws SSOAdapterException
	{
		// get properties
		super.init(adapterName, token, adapterProperties);

		// Validation runs only when validate is exactly "true". Otherwise a missing property shows
		// up later, when getABStore fails.
		if (adapterProperties.getProperty("validate", "false")
			.equals("true"))
		{
			try {
				validate();
			} catch (ValidationException ve) {
				throw new SSOAdapterException(
					ve.getLocalizedMessage(
					 "ssoadapter", locale), true);
			}
		}
	}

	/**
* Validates the adapter properties.
*
* @exception ValidationException if a required property is missing
* or a numeric property is not a number.
*/
public void validate() throws ValidationException {
	// Checks stop at the first failure, so only one message ID is reported. Numeric properties are
	// only checked to parse, so zero or negative values pass.
	String portString = adapterProperties.getProperty("port");
	if ( portString!=null )
		try { Integer.parseInt(portString); }
		catch(Exception e){ ValidationException ve =
		 new ValidationException(); ve.setErrorMessageID("invalidPort");
			throw ve;}

		String hostString = adapterProperties.getProperty("host");
	if ( hostString==null )
	{ ValidationException ve = new ValidationException();
		ve.setErrorMessageID("missingHost");
		throw ve; }

		String clientPortString = adapterProperties.getProperty("clientPort");
	if ( clientPortString!=null )
		try { Integer.parseInt(clientPortString); }
		catch(Exception e){ ValidationException ve =
		 new ValidationException(); ve.setErrorMessageID("invalidClientPort");
			throw ve;}

		String imapHostString = adapterProperties.getProperty("imapHost");
	if ( imapHostString==null )
	{ ValidationException ve = new ValidationException();
		ve.setErrorMessageID("missingImapHost");
		throw ve; }

		String imapPortString = adapterProperties.getProperty("imapPort");
	if ( imapPortString!=null )
		try { Integer.parseInt(imapPortString); }
		catch(Exception e){ ValidationException ve =
		 new ValidationException(); ve.setErrorMessageID("invalidImapPort");
			throw ve;}

		String aidString = adapterProperties.getProperty("aid");
	if ( aidString==null )
	{ ValidationException ve = new ValidationException();
		ve.setErrorMessageID("missingAid");
		throw ve; }

		String adminPasswordString = adapterProperties.getProperty("adminPassword");
	if ( adminPasswordString==null )
	{ ValidationException ve = new ValidationException();
		ve.setErrorMessageID("missingAdminPassword");
		throw ve; }

			String userSearchBaseString = adapterProperties.getProperty("userSearchBase");
	if ( userSearchBaseString==null )
	{ ValidationException ve = new ValidationException();
		ve.setErrorMessageID("missingUserSearchBase");
		throw ve; }

		String pabSearchBaseString = adapterProperties.getProperty("pabSearchBase");
	if ( pabSearchBaseString==null )
	{ ValidationException ve = new ValidationException();
		ve.setErrorMessageID("missingPabSearchBase");
		throw ve; }

		String connPoolMinString = adapterProperties.getProperty("connPoolMin");
	if ( connPoolMinString!=null )
		try { Integer.parseInt(connPoolMinString); }
		catch(Exception e){ ValidationException ve =
		 new ValidationException(); ve.setErrorMessageID("invalidConnPoolMin");
			throw ve;}

		String connPoolMaxString = adapterProperties.getProperty("connPoolMax");
	if ( connPoolMaxString!=null )
		try { Integer.parseInt(connPoolMaxString); }
		catch(Exception e){ ValidationException ve =
		 new ValidationException(); ve.setErrorMessageID("invalidConnPoolMax");
			throw ve;}

		String timeoutString = adapterProperties.getProperty("timeout");
	if ( timeoutString!=null )
		try { Integer.parseInt(timeoutString); }
		catch(Exception e){ ValidationException ve =
		 new ValidationException(); ve.setErrorMessageID("invalidTimeout");
			throw ve;}

		// Any value other than exactly "false" skips the uid and password checks.
		String enableProxyAuth = adapterProperties.getProperty("enableProxyAuth", "false");
	// uid and password are required unless using proxy authentication
	if ( enableProxyAuth.equals("false") ) {
		String uidString = adapterProperties.getProperty("uid");
		if ( uidString==null )
		{ ValidationException ve = new ValidationException();
			ve.setErrorMessageID("missingUid");
			throw ve; }

			String passwordString = adapterProperties.getProperty("password");
		if ( passwordString==null )
		{ ValidationException ve = new ValidationException();
			ve.setErrorMessageID("missingPassword");
			throw ve; }
		}
	}

	/**
	* Returns the connection object.
	* deferenced by concrete class objects.
	* This method gets the ABStore object.
	*
	* @return an <code>Object</code> which could be referenced
	* by specific classes to get a connection object.
	*/
	public Object getConnection()
	{
		Object obj = null;

		try {
			obj = this.getABStore();
		} catch(Exception e) {
			SSOAdapterDebug.logMessage(identifier +
			 " failed to get connection. ", e);
		}

		if (obj != null) {
			SSOAdapterDebug.logMessage(
			 identifier + " connected to store");
		}

		return obj;
	}

	/**
	* Returns the ABStore.
	* This is called from getConnection, but can be called by specific
    * classes to get the AB store directly.
	*
	* @return ABStore connection object
	* @exception Exception connection issue.
	*/
	public ABStore getABStore()
	throws Exception
	{
		// A live store is returned without checking IMAP credentials again. An IMAP login happens
		// only when a new store must be built.
		if ( this.isAvailable() ) {
            return this.abStore;
		}

	    // Authenticate with IMAP server before creating ABStore
        if (!this.authenticate()) {
		    // Failed credentials end the call before any LDAP session or store is created.
		    // getConnection logs this and returns null.
		    throw new Exception("LDAPABSSOAdapter.getABStore(): " +
                    "User credentials invalid. Access to Address Book denied!");
        }

        //Create a new session
        abSession = getABSession();
        // getABSession may return the cached session even after the store dropped. Only
        // closeConnection or a token change clears it.
        abStore = abSession.getABStore(serviceClass);
        // abStore is assigned before connect(), so a failed connect leaves it set. The next call
        // relies on isAvailable() to decide whether to rebuild.
        abStore.connect();
        return abStore;
	}

    /**
	* Returns the ABSession.
	* @return ABSession connection object
	* @exception Exception connection issue.
	*/
	public ABSession getABSession()
	throws Exception
	{
        // The properties below are read only for the first session after each reset.
        if ( abSession!=null )
            return abSession;
	
		Properties props = new Properties();

        String host = adapterProperties.getProperty("host");
        String port = adapterProperties.getProperty("port", LDAP_DEFAULT_PORT);
        String aid = adapterProperties.getProperty("aid");
        String adminPassword = adapterProperties.getProperty("adminPassword");
        String userSearchBase = adapterProperties.getProperty("userSearchBase");
        String pabSearchBase = adapterProperties.getProperty("pabSearchBase");
        String enableProxyAuth = adapterProperties.getProperty("enableProxyAuth", "false");
        String domain = adapterProperties.getProperty("domain");
        String uid = null;

        // If ugHost is configured, connect to it (and to ugPort, if set)
        // instead of host and port
		String ugHost = adapterProperties.getProperty("ugHost");
		String ugPort = adapterProperties.getProperty("ugPort");
		// Example: host=h1, port unset, ugHost=h2 and no ugPort gives h2:389. A ugPort without
		// ugHost is ignored.
		if (ugHost != null) {
			host = ugHost;
			if (ugPort != null) {
				port = ugPort;
			}
		}

        SSOAdapterDebug.logMessage("LDAPABSSOAdapter.getABSession(): " +
                "ugHost=" + ugHost + " ugPort=" + ugPort);
      	SSOAdapterDebug.logMessage("LDAPABSSOAdapter.getABSession(): " +
                "host=" + host + " port=" + port);    

        // with proxy auth, the uid is read from the user entry of the SSO token
        if (enableProxyAuth.equalsIgnoreCase("true")) {
		    // With a null token, uid stays null and ab.userName is not set. Lookup failures are
		    // only logged and lead to the same result.
		    SSOToken tok = this.getSSOToken();
		    AMStoreConnection amsc = null;
			AMUser auser = null;
			String usrAttr = null;
			// setup proxy uid.  Typically uid, but can be specified.
			if ( tok!=null ) {
				// Defaults to uid. The domain is not appended here, unlike in authenticate(); it
				// goes separately into ab.domain.
				usrAttr = adapterProperties.getProperty("userAttribute", "uid");
				try { amsc = new AMStoreConnection(tok);
					auser = amsc.getUser(tok.getPrincipal().getName());
					uid = auser.getStringAttribute(usrAttr);
				} catch (SSOException ssoe) {
					SSOAdapterDebug.logError(identifier +
			 			"proxy uid retrieval failed ", ssoe); }
				catch (AMException ame) {
					SSOAdapterDebug.logError(identifier +
			 			"proxy uid retrieval failed ", ame); }
			    SSOAdapterDebug.logMessage(identifier + "connecting with proxy uid="+uid);
			}
        } else {
		     uid = adapterProperties.getProperty("uid");
        }

        // AB PAB properties 
        String lang   = adapterProperties.getProperty("lang");
        String connPoolMin   = adapterProperties.getProperty("connPoolMin");
        String connPoolMax   = adapterProperties.getProperty("connPoolMax");
        String connTimeout   = adapterProperties.getProperty("timeout");

        // set AB properties, all prefixed by 'ab.' 
        if (host != null)
            props.put("ab.host", host);
        // Like ab.host above, each key is set only when its value is non-null, because Properties
        // rejects null values.
        if (port != null)
            props.put("ab.port", port);
        if (aid != null)
            props.put("ab.ldap.authId", aid);
        if (adminPassword != null)
            props.put("ab.ldap.authPw", adminPassword);
        if (userSearchBase != null)
            props.put("ab.ldap.dirSearchBase", userSearchBase);
        if (pabSearchBase != null)
            props.put("ab.ldap.pabSearchBase", pabSearchBase);
        if (uid != null)
            props.put("ab.userName", uid);
        if (domain != null)
            props.put("ab.domain", domain);
        if (lang != null)
            props.put("ab.ldap.lang", lang);
        if (connPoolMin != null)
            props.put("ab.ldap.connPoolMin", connPoolMin);
        if (connPoolMax != null)
            props.put("ab.ldap.connPoolMax", connPoolMax);
        if (connTimeout != null)
            props.put("ab.ldap.timeout", connTimeout);


        // The property dump runs only when debug messages are enabled.
        if (SSOAdapterDebug.messageEnabled()) {
            for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
                String key = (String)e.nextElement();
                String value = (String)props.get(key);
                // keep the admin password out of the log
                if (key.equals("ab.ldap.authPw"))
                    value = "********";
                SSOAdapterDebug.logMessage("LDAPABSSOAdapter.getABSession(): " +
                        "key=" + key + " value=" + value);
            }
        }

        // Kept in the field so later calls reuse it until closeConnection or a token change clears
        // it.
        abSession = abSession.getInstance(props);

        return abSession;
	}
		
	/**
	* Helper method to authenicate with IMAP server.
	* @return true if can connect successfully, false otherwise
	*/
	protected boolean authenticate()
	{
		Properties mailProps = new Properties();

		String imapServer = adapterProperties.getProperty("imapHost");
		String imapPortStr = adapterProperties.getProperty("imapPort");
        if ( imapPortStr == null )
        	imapPortStr = IMAP_DEFAULT_PORT;
		// A non-numeric imapPort throws NumberFormatException out of this method. validate()
		// rejects it earlier only when validation is on.
		int imapPort = Integer.parseInt(imapPortStr);

		String user = null;
		String pass = null;
		
		String enableProxyAuth = adapterProperties.getProperty("enableProxyAuth", "false");
		SSOAdapterDebug.logMessage("LDAPABSSOAdapter.authenticate(): " +
			"enableProxyAuth=" + enableProxyAuth);

		if(enableProxyAuth.equalsIgnoreCase("true")) {
			SSOToken tok = null;
			AMStoreConnection amsc = null;
			AMUser auser = null;
			String usrAttr = null;
			String puid = null;
			mailProps.put("mail." +psimap+ "." + "fetchsize", "16384");
			// A token failure is only logged. tok then stays null, user stays null and the method
			// returns false.
			try { tok = this.getSSOToken(); }
			catch (SSOAdapterException ssae)
			{ SSOAdapterDebug.logError(identifier +
		 		"proxy uid retrieval failed ", ssae); }
			// setup proxy uid.  Typically uid, but can be specified.
			if ( tok!=null ) {
				usrAttr = adapterProperties.getProperty("userAttribute", "uid");
				try { amsc = new AMStoreConnection(tok);
					auser = amsc.getUser(tok.getPrincipal().getName());
					puid = auser.getStringAttribute(usrAttr);
				} catch (SSOException ssoe)
				{ SSOAdapterDebug.logError(identifier +
			 		"proxy uid retrieval failed ", ssoe); }
				catch (AMException ame)
				{ SSOAdapterDebug.logError(identifier +
			 		"proxy uid retrieval failed ", ame); }
				// A missing or empty attribute leaves user null, so authentication fails. Example:
				// attribute value u1 with domain d1 gives proxyauth.user u1@d1. The login itself
				// uses proxyAdminUid and proxyAdminPassword.
				if ( puid!=null && puid.length() > 0 ) {
					String domain = adapterProperties.getProperty("domain"); 
					if((domain != null) && (domain.length() > 0))
						puid += "@"+domain;

					mailProps.put("mail." +psimap+ "." + "proxyauth.user", puid);
				  	user = adapterProperties.getProperty("proxyAdminUid");
				  	pass = adapterProperties.getProperty("proxyAdminPassword");
					SSOAdapterDebug.logMessage("LDAPABSSOAdapter.authenicate(): " +
						"user=" + user + " puid=" + puid);
				}
			    SSOAdapterDebug.logMessage(identifier + "connecting with proxy uid="+puid);
			}
		} else {
			pass = adapterProperties.getProperty("password");
			String domain = adapterProperties.getProperty("domain");
			// An empty domain counts as unset. Example: uid u1 with domain d1 logs in as u1@d1.
			if(domain != null && !domain.equals("")) {
				user = adapterProperties.getProperty("uid") + "@" +
				adapterProperties.getProperty("domain");
			}
			else {
				user = adapterProperties.getProperty("uid");
			}
			SSOAdapterDebug.logMessage("LDAPABSSOAdapter.authenicate(): " +
				"user=" + user + " domain=" +domain);
		}
		SSOAdapterDebug.logMessage("LDAPABSSOAdapter.authenicate(): " +
			"imapServer=" + imapServer);

		mailProps.put("mail.host", imapServer);

		SSOAdapterDebug.logMessage("LDAPABSSOAdapter.authenicate(): user = " + user);
		// A null user means no credentials could be formed, which counts as failure. An empty user
		// skips mail.user but still tries to connect.
		if (user == null) {
			SSOAdapterDebug.logMessage("LDAPABSSOAdapter.authenicate(): user=null");
			return false;
		} else if (user.length() > 0) {
			mailProps.put("mail.user", user);
		}

		try {
			Session session = Session.getInstance(mailProps,null);
			Store newStore = session.getStore("imap");
			// The login only proves the credentials. The IMAP store is closed at once and not
			// kept.
			newStore.connect(imapServer, imapPort, user, pass);
			newStore.close();
		} catch (AuthenticationFailedException afe) {
			// This and any other MessagingException, such as an unreachable host, return false.
			// getABStore reports both as invalid credentials.
			SSOAdapterDebug.logMessage("LDAPABSSOAdapter.authenticate(): Failed to authenticate: " + afe.getMessage());
			return false;
        } catch (MessagingException me) {
			SSOAdapterDebug.logMessage("LDAPABSSOAdapter.authenticate(): Failed to authenticate: " + me.getMessage());
			return false;
        }

		return true;
	}


	/**
	* Method to verify that the connection is active.
	*
	* @return true or false, indicating whether or not the
	* connection is active.
	*/
	public boolean isAvailable()
	{
		try {
			// An exception from isConnected counts as not connected, so getABStore builds a new
			// store.
			if ((abStore == null) || !abStore.isConnected())
				return false;

		} catch (ABStoreException abse) {
			SSOAdapterDebug.logMessage("LDAPABSSOAdapter.isAvailable(): " +
			 "Failed to check is ABStore connected");
			return false;
		}

		return true;
	}

	/**
	* Method for closing and otherwise cleaning up the connection.
	*
	* @return true or false, indicating the success of the close
	* operation.
	*/
	public boolean closeConnection()
	{
		boolean retval = true;

		try {
			// With no store open this throws NullPointerException, which is caught below, and
			// false is returned. If disconnect throws, both fields stay set.
			abStore.disconnect();
			abStore = null;
            abSession = null;
		} catch (Exception e) {
			retval = false;
		}

		// Logged whether or not the close succeeded.
		SSOAdapterDebug.logMessage(identifier + " closed connection to store");

		return retval;
	}

	/**
	* Registered SSO Token change notification listener.
	*
	* @param evt SSO Token change notification
	*/
	public void ssoTokenChanged(SSOTokenEvent evt)
	{
		try {
			// Every event type closes the store. The next getABStore call authenticates again and
			// reconnects.
			evt.getType();

			if (abStore != null) {
				// If disconnect throws, the fields are not cleared and the method returns early.
				abStore.disconnect();
			}
			abStore = null;
            abSession = null;
		} catch (Exception e) {
			SSOAdapterDebug.logMessage(identifier +
						   " failed to close connection " +
						   "to store ", e);
			return;
		}

		SSOAdapterDebug.logMessage(identifier + " closed " +
		 "connection to store");
	}
}
