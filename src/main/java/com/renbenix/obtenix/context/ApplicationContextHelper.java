/*
 * Static helpers for moving the app between foreground and background. One starts the configured
 * default activity from any Context. The other sends the activity owned by the legacy fragment
 * controller to the background, and only logs an error if there is no owner.
 */
package com.renbenix.obtenix.context;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.renbenix.obtenix.application.BackForeGroundManager;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory;

public class ApplicationContextHelper {

    /**
     * 拉活Home
     */
    public static void startDefaultMainActivity(Context content) {
        // Logs who called this method, which helps trace unexpected relaunches.
        Logger.info("Method: startDefaultMainActivity called:" + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        Class defaultActivityClassToOpen = ApplicationContext.getDefaultActivityClassToOpen();
        Intent aIntent = new Intent(content, defaultActivityClassToOpen);
        // Starting an activity from a non-Activity Context such as a service or the application
        // requires FLAG_ACTIVITY_NEW_TASK.
        aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        content.startActivity(aIntent);
    }

    public static void appToBackground() {
        // The owner can be null when no activity is currently attached, so the code checks before
        // handing it to BackForeGroundManager.
        AppCompatActivity activity = FragmentControllerFactory.getLegacyController().getOwner();
        if (activity != null) {
            BackForeGroundManager.toBackground(activity);
        } else {
            Logger.error("activity null," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        }
    }
}
