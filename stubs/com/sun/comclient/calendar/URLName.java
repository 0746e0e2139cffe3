/*
 * Stand-in for the calendar API's connection URL, parsed by JavaMail's URLName: user, password, host, port.
 */
package com.sun.comclient.calendar;

public class URLName extends javax.mail.URLName {
    public URLName(String url) {
        super(url);
    }
}
