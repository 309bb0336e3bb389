/*
 * Server-to-client notification telling the receiver that a user, given by id and name, asked to
 * add them as a friend. Plain getters and setters expose both fields.
 */
package com.renbenix.common.s2c;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

public class AddFriendNotification extends Notification {

    long req_user_id;

    String req_user_name;


    public long getReq_user_id() {
        return req_user_id;
    }

    public void setReq_user_id(long req_user_id) {
        this.req_user_id = req_user_id;
    }

    public String getReq_user_name() {
        return req_user_name;
    }

    public void setReq_user_name(String req_user_name) {
        this.req_user_name = req_user_name;
    }
}
