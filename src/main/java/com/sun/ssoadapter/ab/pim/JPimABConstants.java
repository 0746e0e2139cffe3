/*
 * Shared string constants with no behavior: names that look like resource bases and class names,
 * "ab."-prefixed property keys for user credentials and server endpoints, and short literals for
 * access modes, address book kinds and PIM interface types.
 */
package com.sun.ssoadapter.ab.pim;

public interface JPimABConstants {

    public static final String ENTRY_PIM_ELEMENTS_FILE =
        "EntryAndContactItem";

    public static final String ENTRY_ELEMENTS_ONLY_KEY =
        "com.sun.addressbook.Entry";

    public static final String GROUP_PIM_ELEMENTS_FILE =
        "GroupAndContactItem";

    public static final String GROUP_ELEMENTS_ONLY_KEY =
        "com.sun.addressbook.Group";

    public static final String PIM_ELEMENTS_ONLY_KEY =
        "com.aligo.pim.interfaces.PimAddressEntryItem";

    /**
     * The two literals are joined at compile time, so the field remains a compile-time constant
     * and the key contains no break after "interfaces".
     */
    public static final String PIM_AELEMENTS_NOT_SET =
        "com.aligo.pim.interfaces" +
	    ".PimAddressEntryItemFilter.notSettable";

    public static final String USERNAME =
        "ab.userName";

    public static final String USERPASSWD =
        "ab.userPassword";

    public static final String USERDOMAIN =
        "ab.userDomain";

    public static final String JPIMHOST =
        "ab.host";

    public static final String JPIMPORT =
        "ab.port";

    public static final String USERMAILBOX =
        "ab.userMailBox";

    public static final String AB_TYPE =
        "ab.type";

    public static final String OCXHOST =
        "ab.ocxhost";

    public static final String AUTHHOST =
        "ab.authhost";

    public static final String PIM_INTERFACE_TYPE =
	"ab.pimInterfaceType";


    public static final String GET = "get";
    public static final String SET = "set";
    public static final String ANY = "any";

    public static final String PERSONAL_ADDRESS_BOOK = "pab";
    public static final String GLOBAL_ADDRESS_BOOK = "gal";

    public static final String PIM_WEBDAV = "webdav";
    public static final String PIM_CDO = "cdo";

    public static final String USERS_BASE_DN = "ab.usersBaseDn";
    /**
     * Kept as a String, like the other values, rather than an int; 80 is the standard HTTP port.
     */
    public static final String EXCHANGE_DEFAULT_PORT = "80";

    /**
     * A one-element Class array shaped as a reflection parameter-type list, matching methods that
     * take a single String argument.
     */
    public static final Class beanParams[] = { String.class };

}
