/*
 * A BaseWebViewFragment page for the add-contact help that only sets its title string and layout
 * background through the two init hooks.
 */
package com.renbenix.obtenix.ui.fragment;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.ui.fragment.base.BaseWebViewFragment;

public class HelpAddContactFragment extends BaseWebViewFragment{
    @Override
    protected void initTitle() {
        setTitle(R.string.how_to_add_contact);
    }

    @Override
    protected void initFragment() {
        setLayoutBackground(R.drawable.help_add_contact_bg);
    }
}
