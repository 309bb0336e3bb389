/*
 * Reuses WebShowPhoneFragment as it is and changes only the name it reports.
 */
package com.renbenix.plugin.substitute.fragment.base;

public class WebShowMoreFragment extends WebShowPhoneFragment {
    @Override
    public String getRealName() {
        return "WebShowMore";
    }
}
