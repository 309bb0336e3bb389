/*
 * Keeps one pending picture-selection flow per process behind a single shared instance. Starting a
 * selection creates a new SelectSendPicture for the message id and activity and replaces any
 * earlier one. Whichever result method runs next forwards the activity result to it and then drops
 * it. So each selection is answered at most once, and a result that arrives with nothing pending
 * is ignored.
 */
package com.renbenix.obtenix.picture;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

public class SelectSendPictureHelper {
    private static final SelectSendPictureHelper sInstance = new SelectSendPictureHelper();

    /**
     * Null until a selection starts, and null again once a result has been handled.
     */
    private SelectSendPicture sSelectSendPicture;

    public void showSelectPicturePage(String msgId, Activity activity) {
        sSelectSendPicture = new SelectSendPicture(msgId, activity);
        sSelectSendPicture.showSelectPicturePage();
    }

    public void onSelectedPictureResult(int requestCode, int resultCode, Intent data) {
        if (sSelectSendPicture == null) {
            return;
        }

        sSelectSendPicture.onSelectedPictureResult(requestCode, resultCode, data);
        // Clearing after forwarding means a repeated or late result for the same request returns
        // early at the null check.
        sSelectSendPicture = null;
    }

    public void showSelectedPictureResultDialog(
            FragmentManager fragmentManager, int requestCode, int resultCode, Intent data) {
        if (sSelectSendPicture == null) {
            return;
        }

        sSelectSendPicture.showSelectedPictureResultDialog(fragmentManager, requestCode, resultCode, data);
        sSelectSendPicture = null;
    }

    public static SelectSendPictureHelper getInstance() {
        return sInstance;
    }
}
