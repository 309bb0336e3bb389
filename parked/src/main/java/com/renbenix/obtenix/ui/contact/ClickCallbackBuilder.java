/*
 * Builds a click listener for a contact, where typeId is one of the three constants below (1 to
 * 3), picking video call, photo or text.
 */
package com.renbenix.obtenix.ui.contact;

import android.view.View;

import com.renbenix.plugin.substitute.entity.NewContactBean;

public interface ClickCallbackBuilder {
    int CLICK_BUILD_TYPE_VIDEO_CALL = 1;
    int CLICK_BUILD_TYPE_SEND_PHOTO = 2;
    int CLICK_BUILD_TYPE_SEND_TEXT = 3;

    View.OnClickListener build(NewContactBean newContactBean, int typeId);
}
