/*
 * Accessors for a peer record: id, friend id, friend alias name and topic string.
 */
package com.obtenix.qmsdk.rtc;

public interface IPeerInfo {

    long getId();

    void setId(long id);

    long getFriend_id();

    void setFriend_id(long uid);

    String getFriend_alias_name();

    void setFriend_alias_name(String friendName);

    String getTopic_tome();

    void setTopic_tome(String topic_tome);
}
