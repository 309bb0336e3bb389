package com.renbenix.obtenix.ui.contact;

/**
 * Events of the unread message counts (UnreadMsgManager): UNREAD_MSG_UPDATE fires when a count
 * changed, so the contact list refreshes its badges.
 */
public enum UnreadMsgEventType {
    UNREAD_MSG_UPDATE,
}
