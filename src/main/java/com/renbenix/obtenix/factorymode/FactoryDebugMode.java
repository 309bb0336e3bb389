/*
 * Shows a password dialog and, depending on which password is typed, switches the legacy fragment
 * controller to one of three debug pages, held in one lazily created shared instance. Entry is
 * through incrClickCount, which opens the dialog after enough taps, or through triggerFactoryMode,
 * which first records optional per-call target pages. The entered text is checked against the
 * configured password, then the user constant, then the organization constant. A matching branch
 * uses its per-call page when one is set, or else the default page given to init. Without init,
 * the default pages stay null and the built-in default password applies.
 */
package com.renbenix.obtenix.factorymode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.renbenix.obtenix.kmp.client.common.config.BaseAppConfigBean;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.os.AndroidSystemHelper;
import com.renbenix.obtenix.platform.eventhelper.ContinuousClickCounter;
import com.renbenix.obtenix.ui.dialog.DialogHelper;
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory;

/**
 * 工厂调试模式
 */
public class FactoryDebugMode {
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed object to another thread.
     */
    private static volatile FactoryDebugMode instance;

    public static final String ORGANIZATION_FACTORY_PASSWORD = "8888";
    public static final String USER_FACTORY_PASSWORD = "1234";
    /**
     * Default pages are set once by init and used whenever the matching per-call page is null.
     */
    private Class<?> defaultAuthOkJumpFragmentClassForDefaultFactoryDebug; //认证通过后默认跳转的页面
    private Class<?> defaultAuthOkJumpFragmentClassForUserFactoryDebug; //认证通过后默认跳转的页面
    private Class<?> defaultAuthOkJumpFragmentClassForOrganizationFactoryDebug; //认证通过后默认跳转的页面
    private Class<?> authOkJumpFragmentClassForDefaultFactoryDebug; //认证通过后跳转的页面
    private Class<?> authOkJumpFragmentClassForUserFactoryDebug; //认证通过后跳转的页面
    private Class<?> authOkJumpFragmentClassForOrganizationFactoryDebug; //认证通过后跳转的页面
    private BaseAppConfigBean baseAppConfig;
    /**
     * Counts taps toward the threshold; this class resets it only after the dialog has been
     * triggered.
     */
    private ContinuousClickCounter continuousClickCounterForFactoryDebugMode = new ContinuousClickCounter();
    private int FACTORY_DEBUG_MODE_COUNT_THRESH = 10; //连续点击触发次数
    private String DEFAULT_PASSWORD = "fc666";

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static FactoryDebugMode getInstance() {
        if (instance == null) {
            synchronized (FactoryDebugMode.class) {
                if (instance == null) {
                    instance = new FactoryDebugMode();
                }
            }
        }
        return instance;
    }

    private FactoryDebugMode() {
    }

    public void init(BaseAppConfigBean baseAppConfigBean, Class<?> defaultFactoryDebuggerModePageClass, Class<?> defaultUserFactoryDebuggerModePageClass, Class<?> defaultOrganizationFactoryDebuggerModePageClass) {
        baseAppConfig = baseAppConfigBean;
        this.defaultAuthOkJumpFragmentClassForDefaultFactoryDebug = defaultFactoryDebuggerModePageClass;
        this.defaultAuthOkJumpFragmentClassForUserFactoryDebug = defaultUserFactoryDebuggerModePageClass;
        this.defaultAuthOkJumpFragmentClassForOrganizationFactoryDebug = defaultOrganizationFactoryDebuggerModePageClass;
    }

    /**
     * Passing nulls clears any per-call pages, so the default pages from init are used.
     */
    public void triggerFactoryMode() {
        //认证通过后。 如果配置了自定义的跳转页面以自定义的优先
        triggerFactoryMode(null, null);
    }

    public void triggerFactoryMode(Class<?> authOkJumpFragmentClassForDefaultFactoryDebug, Class<?> authOkJumpFragmentClassForUserFactoryDebug) {
        triggerFactoryMode(authOkJumpFragmentClassForDefaultFactoryDebug, authOkJumpFragmentClassForUserFactoryDebug, null);
    }

    /**
     * All three per-call targets are overwritten on every call, so a null argument clears a page
     * set by an earlier trigger.
     */
    public void triggerFactoryMode(Class<?> authOkJumpFragmentClassForDefaultFactoryDebug, Class<?> authOkJumpFragmentClassForUserFactoryDebug, Class<?> authOkJumpFragmentClassForOrganizationFactoryDebug) {
        this.authOkJumpFragmentClassForDefaultFactoryDebug = authOkJumpFragmentClassForDefaultFactoryDebug;
        this.authOkJumpFragmentClassForUserFactoryDebug = authOkJumpFragmentClassForUserFactoryDebug;
        this.authOkJumpFragmentClassForOrganizationFactoryDebug = authOkJumpFragmentClassForOrganizationFactoryDebug;
        showAuthDialog();
    }

    /**
     * With the threshold at 10, the tenth counted tap opens the dialog and resets the count, so
     * the next dialog needs another ten taps.
     */
    public void incrClickCount() {
        continuousClickCounterForFactoryDebugMode.incrClickCount();
        if (continuousClickCounterForFactoryDebugMode.getCount() >= FACTORY_DEBUG_MODE_COUNT_THRESH) {
            triggerFactoryMode();
            continuousClickCounterForFactoryDebugMode.resetCount();
        }
    }

    private void showAuthDialog() {
        // The dialog is built on the controller's owner, and the same context is later used to
        // hide the keyboard.
        final Context context = FragmentControllerFactory.getLegacyController().getOwner();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请输入密码");

        // 设置EditText
        final EditText input = new EditText(context);
        // The password variation masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(input);

        // 设置确认按钮
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read before the dialog is dismissed; a wrong entry is only logged,
                // and no new dialog is shown.
                String password = input.getText().toString();
                handleAuthentication(password);
                AndroidSystemHelper.hideKeyBoard(context, input);
                dialog.dismiss();
            }
        });

        // 设置取消按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidSystemHelper.hideKeyBoard(context, input);
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        DialogHelper.onPreShowDialogFix(alertDialog);
        alertDialog.show();
    }

    /**
     * The configured password is checked first, so if it equals one of the constants, that input
     * opens the default page. getAuthPassword never returns null, so equals can be called on it
     * directly.
     */
    private void handleAuthentication(String password) {
        if (getAuthPassword().equals(password)) {
            enterFactoryModePage();
        } else if (USER_FACTORY_PASSWORD.equals(password)) {
            enterUserFactoryModePage();
        } else if (ORGANIZATION_FACTORY_PASSWORD.equals(password)) {
            enterOrganizationFactoryModePage();
        } else {
            Logger.info("factory mode auth pass failed");
        }
    }

    private void enterUserFactoryModePage() {
        Logger.info("enterUserFactoryModePage");
        // The per-call page wins over the default; if both are null the method returns after
        // logging and no page changes.
        Class<?> targetPageClass = authOkJumpFragmentClassForUserFactoryDebug == null ? defaultAuthOkJumpFragmentClassForUserFactoryDebug : authOkJumpFragmentClassForUserFactoryDebug;
        if (targetPageClass == null) {
            return;
        }
        FragmentControllerFactory.getLegacyController().chgFragment(targetPageClass);
    }

    private void enterOrganizationFactoryModePage() {
        Logger.info("enterOrganizationFactoryModePage");
        Class<?> targetPageClass = authOkJumpFragmentClassForOrganizationFactoryDebug == null ? defaultAuthOkJumpFragmentClassForOrganizationFactoryDebug : authOkJumpFragmentClassForOrganizationFactoryDebug;
        if (targetPageClass == null) {
            return;
        }
        FragmentControllerFactory.getLegacyController().chgFragment(targetPageClass);
    }

    private String getAuthPassword() {
        // A null config, or a configured value that is null or empty, falls back to
        // DEFAULT_PASSWORD.
        if (baseAppConfig != null && !TextUtils.isEmpty(baseAppConfig.getFactoryModeAuthPassword())) {
            return baseAppConfig.getFactoryModeAuthPassword();
        }
        return DEFAULT_PASSWORD;
    }

    /**
     * Public, so callers can open the default page directly without the dialog, using the same
     * per-call-then-default choice.
     */
    public void enterFactoryModePage() {
        Class<?> targetPageClass = authOkJumpFragmentClassForDefaultFactoryDebug == null ? defaultAuthOkJumpFragmentClassForDefaultFactoryDebug : authOkJumpFragmentClassForDefaultFactoryDebug;
        if (targetPageClass == null) {
            return;
        }
        FragmentControllerFactory.getLegacyController().chgFragment(targetPageClass);
    }
}
