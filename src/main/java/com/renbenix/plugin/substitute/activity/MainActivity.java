package com.renbenix.plugin.substitute.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.renbenix.obtenix.cellphone.databinding.ActivitySubstituteMainBinding;
import com.renbenix.obtenix.client.bothdeviceandphone.security.UrlLoginRetryManager;
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager;
import com.renbenix.obtenix.client.bothdeviceandphone.ui.tip.MqttOrNetworkDisconnectTip;
import com.renbenix.obtenix.context.ActivityContextManager;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.ui.navigation.PhoneNavigationOpenHelper;
import com.renbenix.obtenix.platform.event.AbstractEventCallback;
import com.renbenix.obtenix.ui.toast.ApplicationToastManager;
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.IFragmentKeyEventInterceptor;
import com.renbenix.plugin.substitute.activity.base.BaseActivity;
import com.renbenix.plugin.substitute.fragment.master.NewPhoneMainFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;

/**
 * The one activity of the phone UI, opened by LogoActivity. Every screen is a fragment that
 * MasterFragmentController places in R.id.frame_main; this activity hands itself to the controller,
 * opens the fragments queued before it existed, or else the home screen (a login session exists,
 * or a user signed in before this start) or the login screen, and passes back presses to the controller.
 */
public class MainActivity extends BaseActivity {
    private ActivitySubstituteMainBinding binding;

    /** Application toasts (ToastManager.showApplicationToast) show in this activity's message line. */
    private final AbstractEventCallback applicationToastCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            ApplicationToastManager.getInstance().mainActivityShowGlobalMsg(data);
        }
    };

    /** Network and MQTT changes (NetChangeReceiver, MqttBusinessManager) refresh this activity's tip line. */
    private final AbstractEventCallback networkTipCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            MqttOrNetworkDisconnectTip.INSTANCE.refreshNetTipDisplayLegacy(binding.tvNetwork, null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("MainActivity onCreate");
        hideActionBar();
        binding = ActivitySubstituteMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ApplicationToastManager.getInstance().setToastMsgView(binding.tvShowmsg);
        AppCommonEventObserver.getInstance().addCallback(AppCommonEventType.MAIN_ACTIVITY_APPLICATION_TOAST_MSG,
                applicationToastCallback, getClass());
        AppCommonEventObserver.getInstance().addCallback(AppCommonEventType.MAIN_ACTIVITY_NETWORK_TIP_REFRESH,
                networkTipCallback, getClass());
        ActivityContextManager.INSTANCE.setMainActivityForActivityContext(this);
        MasterFragmentController.INSTANCE.initByActivity(this);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                MasterFragmentController.INSTANCE.chgFragmentBack();
            }
        });
        openFirstFragment();
    }

    private void openFirstFragment() {
        MasterFragmentController controller = MasterFragmentController.INSTANCE;
        if (controller.isFragmentPended()) {
            controller.openPendedFragmentIfExist();
        } else if (controller.isCurrentTagEmpty()) {
            // A user signed in before this start (kept, with the saved account): the home opens and
            // its first request signs in again with the saved account (UrlLoginRetryManager).
            if (XjbLoginManager.INSTANCE.isLoginSessionExist()
                    || (AppUserContext.INSTANCE.isUserMeExist() && UrlLoginRetryManager.INSTANCE.isAutoLoginReady())) {
                Logger.info("MainActivity: login session exists, open main");
                PhoneNavigationOpenHelper.INSTANCE.fragmentJumpAfterLoginSuccess(NewPhoneMainFragment.class);
            } else {
                Logger.info("MainActivity: no login session, open login");
                PhoneNavigationOpenHelper.INSTANCE.navigateToUnifiedLoginFragment(false);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Fragments asked for while this activity was in the background open now.
        MasterFragmentController.INSTANCE.openPendedFragmentIfExist();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment current = MasterFragmentController.INSTANCE.getCurrentTagFragment();
        if (current instanceof IFragmentKeyEventInterceptor
                && ((IFragmentKeyEventInterceptor) current).interceptOnKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Results of activities that a screen started through this activity (the portrait crop, the
     * web file chooser) go to the current screen; results of registered launchers (request codes
     * above 16 bits) are already delivered by super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = MasterFragmentController.INSTANCE.getCurrentTagFragment();
        if (current != null && (requestCode & 0xffff0000) == 0) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    public ActivitySubstituteMainBinding getBinding() {
        return binding;
    }

    @Override
    protected void onDestroy() {
        Logger.info("MainActivity onDestroy");
        AppCommonEventObserver.getInstance().removeCallback(AppCommonEventType.MAIN_ACTIVITY_APPLICATION_TOAST_MSG, getClass());
        AppCommonEventObserver.getInstance().removeCallback(AppCommonEventType.MAIN_ACTIVITY_NETWORK_TIP_REFRESH, getClass());
        MqttOrNetworkDisconnectTip.INSTANCE.releaseLegacyNetTipDisplay();
        MasterFragmentController.INSTANCE.release(this);
        super.onDestroy();
    }
}
