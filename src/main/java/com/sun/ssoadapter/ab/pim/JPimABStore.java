package com.sun.ssoadapter.ab.pim;

import com.aligo.pim.PimContainerType;
import com.aligo.pim.PimFactory;
import com.aligo.pim.PimFolderType;
import com.aligo.pim.exceptions.PimException;
import com.aligo.pim.interfaces.PimAddressBook;
import com.aligo.pim.interfaces.PimContainer;
import com.aligo.pim.interfaces.PimFolders;
import com.aligo.pim.interfaces.PimUserInfo;
import com.sun.addressbook.ABSession;
import com.sun.addressbook.ABStore;
import com.sun.addressbook.ABStoreException;
import com.sun.addressbook.AddressBook;
import com.sun.addressbook.MissingPropertiesException;
import com.sun.addressbook.OperationNotSupportedException;

/**
Communicates with the actual JPim implementation to implement a connection
store. While 'Store' implies persistence, this class only deals with the
connection.
*/

public class JPimABStore extends ABStore implements JPimABConstants {

    /**
     * Created in init. While it is null, connect and disconnect throw.
     */
    private PimContainer pimContainer = null;
    /**
     * Set by connect and by the base openAddressBook. It is null before connect, so
     * getAddressBooks cannot work until then.
     */
    protected PimAddressBook topLevelPimAB = null;
    private SchemaElements schemaElements = new SchemaElements();

    /**
     * return SchemaElements object that can be used by LDSI
     *
     * @return JPimABStore's schemaElements object
     */
    public SchemaElements getSchemaElements() {
        return schemaElements;
    }

    /**
     * return default PimContainerType
     *
     * @param session current ABSession
     * @return ABStore's default PimContainerType
     */
    protected PimContainerType getPimContainerType(ABSession session) {
        return PimContainerType.EXCHANGE;
    }

    /**
     * initialize the session
     * store the JPim PimUserInfo object to be used when connecting 
     *
     * @param   session current ABSession
     */
    public void init(ABSession session) throws ABStoreException,
                                               MissingPropertiesException {
        // Fails early if the schema property map is absent, before any container is created.
        if (schemaElements.getAllCommonPropertyNames() == null) {
            throw new MissingPropertiesException("Cannot find PropertiesMap: EntryAndContactItem");
        }

        // The subclass hook picks the container type. Any factory error is wrapped in
        // ABStoreException.
        PimContainerType containerType = getPimContainerType(session);
        try {
            pimContainer = PimFactory.getContainer(containerType);
        } catch (Exception e) {
            throw new ABStoreException(e.toString());
        }
        // Stored only after the container exists, so a factory failure leaves the previous session
        // in place.
        this.session = session;            
        try {
            // Registers a user info on the container, then lets the overload fill it. A
            // MissingPropertiesException passes through unwrapped.
            PimUserInfo pimUserInfo = pimContainer.addUserInfo();
            init(session, pimUserInfo);
        } catch (PimException pe) {
            throw new ABStoreException("PimUserInfo set failed: " + pe);
        }
    }

    /**
     * initialize the session
     *
     * @param   session current ABSession
     * @param   pimUserInfo user info of the PIM container to fill in
     */
    public void init(ABSession session, PimUserInfo pimUserInfo) throws MissingPropertiesException {
    }

    /**
     * connect
     */
    public void connect() throws ABStoreException {
        if (pimContainer == null) {
            throw new ABStoreException("PimContainer == null");
        }
        // The folder type is read from ab.type on every connect.
        String abType = session.getProperty("ab.type");
        PimFolderType type = getFolderType(abType);
        try {
            // Order matters: logon first, then the postConnect hook, then the top-level folder
            // fetch.
            pimContainer.logon();
            postConnect(pimContainer);
            // fetch the top-level address book folder
            topLevelPimAB = (PimAddressBook)pimContainer.getFolder(type);       
        } catch (PimException pe) {
            pe.printStackTrace();
            throw new ABStoreException("Connect failed: " + pe);
        }
    }
    
    /**
     * post connect
     * @param container instance of pim container
     */

    protected void postConnect(PimContainer container) throws 
    ABStoreException { 
       //nothing to do for generic pbStore 
    }

    /**
     * disconnect
     */
    public void disconnect() throws ABStoreException {
        if (pimContainer == null) {
            throw new ABStoreException("PimContainer == null");
        }
        try {
            pimContainer.logoff();
        } catch (PimException pe) {
            throw new ABStoreException("Disconnect failed: " + pe);
        }
    }

    /**
     * check to see if connection was successful
     *
     * @return  true if connection was successful
     */
    public boolean isConnected() throws ABStoreException {
        return true;
    }
    
    /**
     * retrieve multiple address books
     *
     * @return  IDs of the folders below the top-level address book
     */
    public String[] getAddressBooks() throws ABStoreException, OperationNotSupportedException {
        // The array has one slot per subfolder, in the container's index order. With no subfolders
        // it is empty.
        String[] list = null;

        try {
            PimFolders folders = topLevelPimAB.getFolders();
            int count = folders.getCount();
            list = new String[count];

            for (int i = 0; i < count; ++i) {
                String id = folders.getFolder(i).getID();
                list[i] = id;
            }
        } catch (PimException pe) {
            pe.printStackTrace();
            throw new ABStoreException("getAddressBooks() failed: " + pe);
        }
        return list;
    }

    /**
     * get Address Book ID
     *
     * @return  empty string
     */
    protected String getDefaultAbID() throws ABStoreException {
        return "";
    }

    /**
     * get PimFolderType
     *
     * @param     id address book ID, either "pab", or "gal"
     * @return    the PimFolderType of the given id
     */
    protected PimFolderType getFolderType(String id) {
        // Null or unrecognised values fall back to the personal address book. Matching ignores
        // case.
        PimFolderType type = PimFolderType.PERSONAL_ADDRESS_BOOK;        

        if (id != null) {
            if (id.equalsIgnoreCase("pab")) {
                type = PimFolderType.PERSONAL_ADDRESS_BOOK;
            } else if (id.equalsIgnoreCase("gal")) {
                type = PimFolderType.GLOBAL_ADDRESS_BOOK;
            }
        }
        return type;
    }

    /**
     * open the address book specified by id
     *
     * @param     abID address book ID
     * @return    the JPimAddressBook
     */
    public AddressBook openAddressBook(String abID) throws ABStoreException {
        // Fetches the top-level folder again on each open, so it follows the current ab.type, and
        // it replaces the shared field.
        String abType = session.getProperty("ab.type");        
        PimFolderType type = getFolderType(abType);
        try {
            topLevelPimAB = (PimAddressBook)pimContainer.getFolder(type);        
        } catch (PimException pie) {
            pie.printStackTrace();
            throw new ABStoreException("open address book getFolder() failed: " + pie);
        }

        PimAddressBook pBook = topLevelPimAB;

        // An ID that trims to empty means the top level. Otherwise the untrimmed ID is looked up
        // and passed on.
        if (abID != null && !abID.trim().equals("")) {            
            try {
                PimFolders pimFolders = pBook.getFolders();
                pBook = (PimAddressBook)pimFolders.getFolder(abID);
            } catch (PimException pe) {
                pe.printStackTrace();
                throw new ABStoreException("getFolder() failed: " + pe);
            }
        }
        return new JPimAddressBook(this, pBook, abID);
    }

    /**
     * close the address book
     *
     * @param    ab the AddressBook to be closed
     */
    public void closeAddressBook(AddressBook ab) throws ABStoreException {
        ab = null;
    }

}
