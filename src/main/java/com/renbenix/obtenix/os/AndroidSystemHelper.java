package com.renbenix.obtenix.os;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.renbenix.obtenix.log.Logger;

/**
 * 系统相关的常用操作：打开系统设置页、浏览器、软键盘、状态栏/导航栏样式、屏幕尺寸、特殊权限
 */
public class AndroidSystemHelper {

    /**
     * 隐藏软键盘
     */
    public static void hideKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 打开系统WiFi设置
     */
    public static void openSettingWifi(Context context) {
        startActivity(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * 打开系统移动网络（Sim卡）设置
     */
    public static void openSettingSim(Context context) {
        startActivity(context, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
    }

    /**
     * 打开系统设置首页
     */
    public static void openSystemSetting(Context context) {
        startActivity(context, new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * 用系统浏览器打开网址
     */
    public static void openBrowserUrl(Context context, String url) {
        Logger.info("openBrowserUrl:" + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        // 非Activity的context需要新任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 状态栏黑色字体图标（浅色背景用）
     */
    public static void statusBarBlackMode(Window window) {
        setStatusBarMode(window, true);
    }

    /**
     * isLightColor 为 true 表示浅色界面，状态栏用黑色字体图标；否则用白色字体图标
     */
    public static void setStatusBarMode(Window window, boolean isLightColor) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isLightColor) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 沉浸式状态栏：内容延伸到状态栏下方，状态栏透明
     */
    public static void immersiveStatusBar(Window window) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 隐藏虚拟导航栏，滑动时临时显示
     */
    public static void hideNavigation(Window window) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 全屏，隐藏状态栏
     */
    public static void fullScreen(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 清除全屏标志，恢复状态栏
     */
    public static void clearFullScreenFlags(Window window) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 全屏，隐藏状态栏和虚拟菜单栏
     */
    public static void fullScreenAndHideNavigation(Window window) {
        fullScreen(window);
        hideNavigation(window);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕长边（像素）
     */
    public static float getScreenMax(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 屏幕短边（像素）
     */
    public static float getScreenMin(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 是否有悬浮窗权限
     */
    public static boolean hasDrawOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * 是否有修改系统设置权限
     */
    public static boolean hasWriteSettingPermission(Context context) {
        return Settings.System.canWrite(context);
    }

    /**
     * 打开本应用的悬浮窗权限设置页
     */
    public static void goToOverlayPermission(Context context, String packageName) {
        startActivity(context, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + packageName)));
    }

    /**
     * 打开本应用的修改系统设置权限页
     */
    public static void goToWriteSettingPermission(Context context, String packageName) {
        startActivity(context, new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + packageName)));
    }
}
