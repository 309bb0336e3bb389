/*
 * Shows a web guide page inside the master fragment stack and then hands over to the login
 * fragment. On creation it has the controller remove every other fragment, sets the title and a
 * text button from string resources, and points the inherited web view at the help URL, built with
 * app info parameters, without requesting landscape. Back walks the web history first; once that
 * history is exhausted, or when the text button is pressed, the fragment destroys its own tag and
 * switches to LoginFragment.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.text.TextUtils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.base.WebShowPhoneFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.api.WebApi;
import com.renbenix.obtenix.api.WebApiHelper;

/*
    引导显示界面。
 */
public class GuidePhoneFragment extends WebShowPhoneFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the other fragments first leaves this guide as the only kept fragment, so
        // leaving it depends on the explicit switch to LoginFragment below.
        MasterFragmentController.getInstance().removeAllFragmentExcept(this.getClass().getName());
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        webTitle = getString(R.string.phone_backstage_guide);
        moreTitle = getString(R.string.accomplish);
        // Title and button text are applied only when non-empty, and the text button is shown only
        // when it has text.
        if(TextUtils.isEmpty(webTitle) == false)
            setTitle(webTitle);
        if(TextUtils.isEmpty(moreTitle) == false) {
            setMoreButtonText(moreTitle);
            showMoreTextButton();
        }
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        webUrl = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(getActivity(), WebApi.APP_BACKGROUND_SETTING_HELP_URL);
        requestLandscape = false;
    }

    @Override
    public void back() {
        if(webview.canGoBack())
            webview.goBack();
        else{
            // The current tag is destroyed before the switch so the guide is not kept behind the
            // login screen.
            MasterFragmentController.getInstance().destroyCurrentTag();
            MasterFragmentController.getInstance().chgFragment(LoginFragment.class.getName());
        }
    }

    @Override
    public void clickMoreTextBtn() {
        super.clickMoreTextBtn();
        MasterFragmentController.getInstance().destroyCurrentTag();
        MasterFragmentController.getInstance().chgFragment(LoginFragment.class.getName());
    }
}
