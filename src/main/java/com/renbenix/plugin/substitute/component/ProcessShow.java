/*
 * Static helpers for user feedback: a toast for a non-blank message, a switch to LoadingFragment
 * through MasterFragmentController for a blank one, and close to leave that fragment again. Every
 * toast uses the same TOAST_MSG_ID. Both showLoading and close first check whether LoadingFragment
 * is current, so repeated showLoading calls do not push it twice, and close only goes back while
 * it is showing.
 */
package com.renbenix.plugin.substitute.component;

import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.ui.fragment.LoadingFragment;
import com.renbenix.obtenix.ui.fragment.listener.loading.LoadingTimeOutBehavior;
import com.renbenix.obtenix.ui.toast.ApplicationToastManager;
import com.renbenix.obtenix.ui.toast.ToastManager;

import org.apache.commons.lang3.StringUtils;

public class ProcessShow {
    private static final String TOAST_MSG_ID = "ProcessShow";

    public static void show(final String message){
        Logger.info("show," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        // Blank covers null, empty and whitespace-only text; a message such as "  " goes to
        // showLoading, which still shows it as a toast because that check only rejects empty
        // strings.
        if(StringUtils.isNotBlank(message)){
            ApplicationContext.runOnUiThread(() -> {
                try {
                    if(!TextUtils.isEmpty(message)) {
                        ToastManager.showApplicationToast(new ApplicationToastManager.ToastInfo(message, 0, TOAST_MSG_ID));
                    }
                } catch (Exception ex) {
                    Logger.error( "ex:" + ex.getMessage());
                    ex.printStackTrace();
                }
            });
        }else{
            showLoading(message, null);
        }
    }

    public static void showLoading(final String message, LoadingTimeOutBehavior timeOutBehavior) {
        try {
            if(!currentFragmentIsLoadingFragment()){
                MasterFragmentController.getInstance().chgFragment(LoadingFragment.class.getName());
                if(message != null && !message.isEmpty()) {
                    ToastManager.showApplicationToast(new ApplicationToastManager.ToastInfo(message, 0, TOAST_MSG_ID));
                }

                // new Handler() binds to the calling thread's Looper, so showLoading must run on a
                // thread that has one; when the delay ends the fragment is looked up by tag, and
                // nothing is set if it is no longer a LoadingFragment.
                if (timeOutBehavior != null) {
                    //延迟1秒后再为加载页面设置超时行为
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Fragment currentFragment = MasterFragmentController.getInstance().getFragmentByTag(LoadingFragment.class.getName());
                            if (currentFragment instanceof LoadingFragment) {
                                ((LoadingFragment) currentFragment).setTimeOutBehavior(timeOutBehavior);
                            }
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized serialises concurrent close calls; the empty toast under TOAST_MSG_ID is sent
     * even when no loading fragment was showing.
     */
    public static synchronized void close(){
        try {
            if(currentFragmentIsLoadingFragment()){
                MasterFragmentController.getInstance().chgFragmentBack();
            }
            ToastManager.showApplicationToast(new ApplicationToastManager.ToastInfo("", 0, TOAST_MSG_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean currentFragmentIsLoadingFragment(){
        return MasterFragmentController.getInstance()
                .isCurrentTagFragmentEqual(LoadingFragment.class);
    }
}
