/*
 * Holds one process-wide IContactRefresher slot that other code fills through setContactRefresher.
 * getContactRefresher returns null until that happens, and a later set replaces the earlier one.
 */
package com.renbenix.obtenix.userrelation.contactrefresh;

public class ContactRefresherFactory {

    private static final ContactRefresherFactory ourInstance = new ContactRefresherFactory();

    IContactRefresher contactRefresher;

    public static ContactRefresherFactory getInstance() {
        return ourInstance;
    }
    private ContactRefresherFactory() {
    }

    public IContactRefresher getContactRefresher() {
        return contactRefresher;
    }

    public void setContactRefresher(IContactRefresher contactRefresher) {
        this.contactRefresher = contactRefresher;
    }
}
