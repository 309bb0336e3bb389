/*
 * Groups a friend's FriendInfo with the TextView and WebRTC SurfaceViewRenderer given to the
 * constructor, so the friend, its label view and its video view are held as one object. Each of
 * the three can be replaced later through its setter.
 */
package com.obtenix.qmsdk.entity;

import android.widget.TextView;

import com.renbenix.common.bean.FriendInfo;

import org.webrtc.SurfaceViewRenderer;

public class FriendVideoBean {

    private FriendInfo friendInfo;
    private SurfaceViewRenderer renderer;
    private TextView textView;

    public FriendVideoBean(FriendInfo friendInfo, TextView textView,SurfaceViewRenderer renderer) {
        this.friendInfo = friendInfo;
        this.textView = textView;
        this.renderer = renderer;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public FriendInfo getFriendInfo() {
        return friendInfo;
    }

    public void setFriendInfo(FriendInfo friendInfo) {
        this.friendInfo = friendInfo;
    }

    public SurfaceViewRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(SurfaceViewRenderer renderer) {
        this.renderer = renderer;
    }
}
