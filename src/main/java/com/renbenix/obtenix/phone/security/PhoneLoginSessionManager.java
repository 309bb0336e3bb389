/*
 * Phone-side logout built on the shared login-session base class. logOut logs who called it, runs
 * the shared logout, and then the post-clear procedure. That procedure posts its UI work to the UI
 * thread, so it finishes after logOut returns. There it ends any active call, runs the base
 * cleanup, tears down every fragment, drops the cached "contactview" entry from the host's global
 * map and finally shows the login fragment.
 */
package com.renbenix.obtenix.phone.security;

import com.renbenix.plugin.substitute.fragment.master.LoginFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager;
import com.renbenix.obtenix.client.bothdeviceandphone.security.BaseLoginSessionManager;
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class PhoneLoginSessionManager extends BaseLoginSessionManager {
    private static final PhoneLoginSessionManager ourInstance = new PhoneLoginSessionManager();

    private PhoneLoginSessionManager() {
    }

    @Override
    public void logOut() {
        // The caller trace in the log shows which code path asked for the logout.
        Logger.info("logOut, " + (new CalledByLogMsgHelper()).getUpperLevelCalledByLog());
        XjbLoginManager.INSTANCE.doLogout();
        logOutPostClearProcedure();
    }

    @Override
    public void logOutPostClearProcedure() {
        phoneExtraLogOutPostClearProcedure();
    }

    private void phoneExtraLogOutPostClearProcedure() {
        Logger.info("phoneExtraLogOutPostClearProcedure");
        // All of this touches fragments and call UI, so it is posted to the UI thread instead of
        // running on the caller's thread.
        ApplicationContext.runOnUiThread(() -> {
            // Calls are ended only while the call fragment is current, and before removeAll tears
            // that fragment down.
            if (MasterFragmentController.getInstance().isCurrentTagFragmentCallFragment()) {
                XjbCallManager.getInstance().byeAll();
            }
            PhoneLoginSessionManager.super.logOutPostClearProcedure();
            MasterFragmentController.getInstance().removeAll();
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("contactview");
            // The login page is switched in last, after the fragment stack has been emptied, so it
            // is the only fragment left.
            MasterFragmentController.getInstance().chgFragment(LoginFragment.class);
        });
    }

    public static PhoneLoginSessionManager getInstance() {
        return ourInstance;
    }
}
