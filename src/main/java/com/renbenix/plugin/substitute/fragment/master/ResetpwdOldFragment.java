/*
 * A fragment named "Resetpwd" whose initView returns null, so it supplies no view of its own for
 * the base fragment to show.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;

public class ResetpwdOldFragment extends LegacyBaseFragment {

    @Override
    public String getRealName() {
        return "Resetpwd";
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return null;
    }

}
