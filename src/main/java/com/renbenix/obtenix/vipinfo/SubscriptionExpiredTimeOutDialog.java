/*
 * A timeout button dialog that shows the subscription-expired text with a single count-down
 * acknowledgement button, built from string resources and passed to BaseTimeOutButtonDialog.
 */
package com.renbenix.obtenix.vipinfo;

import android.content.Context;

import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.dialog.base.BaseTimeOutButtonDialog;

public class SubscriptionExpiredTimeOutDialog extends BaseTimeOutButtonDialog {

    public SubscriptionExpiredTimeOutDialog(Context context) {
        super(context, StringsValue.getStringByID((R.string.subscription_expired_time_out_tip)), StringsValue.getStringByID((R.string.ISee)), null, 10L);
        setShowOnlyOneCountDownButton(true);
    }


}
