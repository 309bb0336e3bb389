package com.renbenix.plugincommon;

/**
 * The contact list screen, kept in the host's global map under "contactview", so that other
 * screens can have it refresh after a change.
 */
public interface ContactListUIItf {
    /** Reloads the user's own state and the contact list. */
    void refreshMystatus();

    /** Redraws the list from the data already held, without a request. */
    void changeListOnly();

    /** refreshMystatus even when the last refresh was moments ago. */
    void refreshMystatusforce();
}
