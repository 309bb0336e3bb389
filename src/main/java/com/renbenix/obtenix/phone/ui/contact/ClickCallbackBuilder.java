/*
 * Produces a click listener for a contact and an action, where the action is one of the seven type
 * codes, 1 to 7, declared here.
 */
package com.renbenix.obtenix.phone.ui.contact;

import android.view.View;

import com.renbenix.plugin.substitute.entity.NewContactBean;

public interface ClickCallbackBuilder {

    int CLICK_BUILD_TYPE_VIDEO_CALL = 1;
    int CLICK_BUILD_TYPE_SEND_PHOTO = 2;
    int CLICK_BUILD_TYPE_SEND_TEXT = 3;
    int CLICK_BUILD_TYPE_HOME_MANAGE_CONTACT = 4;
    int CLICK_BUILD_TYPE_HOME_DEVICE_INFO = 5;
    int CLICK_BUILD_TYPE_HOME_SILENT_WATCH = 6;
    int CLICK_BUILD_TYPE_HOME_REMOTE_CONTROL = 7;

    View.OnClickListener build(NewContactBean newContactBean, int clickBuildType);
}
