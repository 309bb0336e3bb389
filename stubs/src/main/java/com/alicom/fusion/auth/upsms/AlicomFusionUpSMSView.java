// Stand-in for the Alicom fusion number sign-in SDK (not served): one-key sign-in is unavailable here.
package com.alicom.fusion.auth.upsms;

import android.content.Context;
import android.widget.RelativeLayout;

/** The "send an SMS up" page: its root layout. */
public class AlicomFusionUpSMSView {
    private final RelativeLayout rootRl;

    public AlicomFusionUpSMSView(Context context) {
        rootRl = new RelativeLayout(context);
    }

    public RelativeLayout getRootRl() {
        return rootRl;
    }
}
