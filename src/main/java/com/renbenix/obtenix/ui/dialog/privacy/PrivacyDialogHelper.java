/*
 * Assembles and shows the privacy dialog. It loads strings from resources, inserts the app name
 * into the content template, highlights two keywords in the content with their click handlers,
 * colours the cancel label, and shows a non-cancelable PrivacyDialog that it returns to the
 * caller.
 */
package com.renbenix.obtenix.ui.dialog.privacy;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AppCompatActivity;

import com.renbenix.obtenix.publiclibrary.R;

public class PrivacyDialogHelper {
    public PrivacyDialog showPrivacyDialog(AppCompatActivity activity, String appName,
                                          PrivacyDialog.ClickInterface clickInterface,
                                          SpannableTextClick privacyClick,
                                          SpannableTextClick agreementClick) {

        // string
        String title = activity.getString(R.string.privacy_policy_dialog_title);
        String confirmBtnText = activity.getString(R.string.privacy_policy_dialog_yes);
        String innerContentFormatter = activity.getString(R.string.privacy_policy_dialog_content_formatter);
        String innerContent = String.format(innerContentFormatter, appName);
        String keywordPrivacy = activity.getString(R.string.privacy_policy_dialog_keyword1);
        String keywordServiceAgreement = activity.getString(R.string.privacy_policy_dialog_keyword2);

        // spannable string
        SpannableStringHelper stringHelper = new SpannableStringHelper();
        // The second build reuses the first builder, so both keyword spans sit on one text;
        // offsets come from innerContent, which is that same text, and each keyword must occur in
        // it.
        SpannableStringBuilder afterPrivacy = stringHelper.build(innerContent, keywordPrivacy, privacyClick);
        SpannableStringBuilder afterServiceAgreement = stringHelper.build(afterPrivacy, innerContent, keywordServiceAgreement, agreementClick);


        String cancelBtnText = activity.getString(R.string.privacy_policy_dialog_no);
        int length = cancelBtnText.length();
        SpannableStringBuilder cancelBtnTextBuilder = new SpannableStringBuilder(cancelBtnText);
        // The colour covers the whole cancel label, from index 0 to its length.
        cancelBtnTextBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        PrivacyDialog gpsDialog = new PrivacyDialog(activity, title, afterServiceAgreement, confirmBtnText, cancelBtnTextBuilder);
        // Not cancelable, so back presses and outside taps do not close it and the user has to
        // pick a button.
        gpsDialog.setCancelable(false);
        gpsDialog.setClickListener(clickInterface);
        gpsDialog.show(activity.getSupportFragmentManager(),"privacyDialog");
        return gpsDialog;
    }
}
