/*
 * Help page that reuses the H5 web page but hides the more button on show.
 */
package com.renbenix.plugin.substitute.fragment.sub;

public class SubH5MoreFragment extends SubH5Fragment {

    @Override
    public void onShow() {
        super.onShow();
        hideMoreButton();
    }

    @Override
    public String getRealName() {
        return "SubH5More";
    }
}
