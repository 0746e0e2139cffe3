package com.sun.ssoadapter.impl;

import com.iplanet.sso.SSOToken;
import com.iplanet.sso.SSOTokenEvent;
import com.sun.addressbook.ABSession;
import com.sun.addressbook.ABStore;
import com.sun.addressbook.ABStoreException;
import com.sun.ssoadapter.SSOAdapter;
import com.sun.ssoadapter.SSOAdapterDebug;
import com.sun.ssoadapter.SSOAdapterException;
import com.sun.ssoadapter.ValidationException;

import java.util.Properties;

/**
 * This class provides the SSO connection management for the WABP AB adapter
 *
 * Property Name    Description
 * port             port number
 * host             hostname
 * protocol         http or https
 * uid              uid
 * password         user password
 * uwcContext       context URI
 * domain           domain
 */

public class WabpSSOAdapter extends SSOAdapter {
    /**
     * Cached store. getABStore reuses it while isAvailable() reports it connected. closeConnection
     * and a token change set it back to null.
     */
    protected ABStore abStore = null;
    /**
     * Cached session. getABSession returns it as is once set, so property changes apply only after
     * it is cleared.
     */
    protected ABSession abSession = null;

    protected static String WABP_SERVICE_CLASS = 
            "com.sun.addressbook.wabp.WabpABStore";

    protected static String WABP_CONTEXT_URI = "wabp";
    protected static String WABP_LOGIN_CMD = "login.wabp";
    protected static String WABP_USER_NAME = "username";
    protected static String WABP_USER_PASSWORD = "password";

    protected static final String CLIENT_DEFAULT_PORT = "80";
    protected static final String CLIENT_DEFAULT_PROTOCOL = "http";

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
		super.init(adapterName, token, adapterProperties);

		// validate() accepts everything, so this check never throws.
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
     * No properties are checked. A missing host or uid shows up only when the session is built or
     * the store connects.
     */
    public void validate() throws ValidationException {}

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
		// No separate credential check comes before building the store. uid and password go
		// straight into the session properties.
		if ( this.isAvailable() ) {
            return this.abStore;
		}

        //Create a new session
        abSession = getABSession();
        abStore = abSession.getABStore(WABP_SERVICE_CLASS);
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
        // Defaults are port 80 and protocol http.
        String port = adapterProperties.getProperty("port", CLIENT_DEFAULT_PORT);
        String protocol = adapterProperties.getProperty("protocol", CLIENT_DEFAULT_PROTOCOL);
        String uid = adapterProperties.getProperty("uid");
	    String password = adapterProperties.getProperty("password");
		String contexturi = adapterProperties.getProperty("uwcContext");
        String domain = adapterProperties.getProperty("domain");

        // Example: uid u1 with domain d1 becomes u1@d1. An empty or missing domain leaves uid
        // unchanged.
        if((domain != null) && (domain.length() > 0))
	    uid += "@"+domain;

        // set AB properties, all prefixed by 'ab.' 
        if (host != null)
            props.put("ab.host", host);
        // Like ab.host above, each key is set only when its value is non-null, because Properties
        // rejects null values.
        if (port != null)
            props.put("ab.port", port);
        if (protocol != null)
            props.put("ab.protocol", protocol);
        if (uid != null)
            props.put("ab.userName", uid);
        if (password != null)
            props.put("ab.userPassword", password);
        if (contexturi != null)
                props.put("ab.contextURI", contexturi);

        abSession = abSession.getInstance(props);

        return abSession;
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
			if ((abStore == null) || !abStore.isConnected())
				return false;

		} catch (ABStoreException abse) {
			SSOAdapterDebug.logMessage("WabpSSOAdapter.isAvailable(): " +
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
			// Every event type closes the store, and the next getABStore call reconnects. If
			// disconnect throws, the fields are not cleared.
			evt.getType();

			if (abStore != null) {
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
