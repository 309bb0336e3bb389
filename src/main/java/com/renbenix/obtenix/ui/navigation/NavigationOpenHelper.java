/*
 * Opens the safety record web page for a target user through the app's fragment controller. It
 * builds a Bundle holding title, URL, colour and orientation keys. It then requests sensor
 * landscape on the owning activity and switches to WebShowPhoneFragment with that bundle.
 */
package com.renbenix.obtenix.ui.navigation;

import android.app.Activity;
import android.os.Bundle;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.base.WebShowPhoneFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.api.WebApi;
import com.renbenix.obtenix.api.WebApiHelper;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.i18n.LocaleHelper;
import com.renbenix.obtenix.ui.activity.ActivityOrientationHelper;

import java.util.Map;

/**
 * 路由帮助
 */
public class NavigationOpenHelper {

    /**
     * 打开安全记录页面
     *
     * @param targetUserId
     */
    public void openSafetyRecordPage(long targetUserId) {
        Activity activity = MasterFragmentController.getInstance().getOwner();
        Bundle bundle = new Bundle();
        bundle.putString("webTitle", activity.getString(R.string.safety_record));
        // The app's basic info params are extended with the signed-in user's id and the target id,
        // both as decimal strings (42 becomes "42"), before the URL is built.
        Map paramMap = WebApiHelper.getApiAppBasicInfoAsParamMap();
        paramMap.put("userId", AppUserContext.getInstance().getUserMe().getId() + "");
        paramMap.put("targetUserId", targetUserId + "");
        bundle.putString("webUrl", WebApiHelper.buildWebApiUrlWithHostUrlAndParams(WebApi.SAFETY_ACTIVITY_HISTORY_URL, paramMap));
        // The help entry, with its title, URL and icon, is added only when the language is not
        // English.
        if (!LocaleHelper.isEnLanguage()) {
            bundle.putString("moreTitle", activity.getString(R.string.safety_help));
            bundle.putString("moreUrl", WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(activity, WebApi.SAFETY_ACTIVITY_HISTORY_HELP_URL));
            bundle.putInt("moreIcon", R.drawable.selector_title_help);
        }
        bundle.putString("bgColor", "#36393c");
        bundle.putBoolean("isBgLight", false);
        bundle.putString("orientation", "landscape");
        bundle.putString("moreOrientation", "portrait");
        // Orientation is requested on the activity before the fragment switch.
        ActivityOrientationHelper.INSTANCE.setOrientationSensorLandscape(activity);
        MasterFragmentController.getInstance().chgFragment(WebShowPhoneFragment.class, bundle);
    }

}
