package com.renbenix.obtenix.platform.rtc;

/**
 * Getter and setter contract for an entity's id, messaging token, integer online status and
 * last-online timestamp; it has no behaviour of its own.
 */
public interface IOnlineEntity {
    long getOnlineEntityId();

    String getMessagingToken();

    int getOnlineStatus();

    long getLastOnlineTimestamp();


    void setOnlineEntityId(long onlineEntityId);

    void setMessagingToken(String messagingToken);

    void setOnlineStatus(int onlineStatus);

    void setLastOnlineTimestamp(long lastOnlineTimestamp);

}
