/*
 * Groups a friend's FriendInfo with the WebRTC SurfaceViewRenderer that draws their video and a
 * TextView, so one object carries everything for that friend's video tile. Every field can be
 * replaced through its setter.
 */
package com.renbenix.obtenix.entity;

import android.widget.TextView;

import com.renbenix.common.bean.FriendInfo;

import org.webrtc.SurfaceViewRenderer;

public class FriendVideoBean {

    private FriendInfo friendInfo;
    private SurfaceViewRenderer renderer;
    private TextView textView;

    /**
     * The constructor takes the TextView before the renderer, which differs from the order the
     * fields are declared in.
     */
    public FriendVideoBean(FriendInfo friendInfo, TextView textView, SurfaceViewRenderer renderer) {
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
