/*
 * Makes every Activity provider a context provider: getContext returns the Activity.
 */
package com.renbenix.obtenix.platform.ui;

import android.app.Activity;
import android.content.Context;

public interface IActivityGetter extends IContextGetter {

    @Override
    default Context getContext() {
        return getActivity();
    }

    Activity getActivity();

}
