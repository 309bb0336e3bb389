/*
 * Holds the callback interface that is told whether adding a friend succeeded or failed.
 */
package com.renbenix.obtenix.qmsdk.listener;

public class FriendListener {

    /**
     * 添加好友回调监听
     */
    public interface addFriendListener {
        void addFriendSuc();

        void addFriendFail();
    }

}
