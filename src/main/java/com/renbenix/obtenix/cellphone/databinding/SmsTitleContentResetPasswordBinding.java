/*
 * Binds the views of the sms_title_content_reset_password layout to typed fields, so callers reach
 * each child without their own findViewById calls. Either inflate overload builds the view tree
 * and hands its root to bind. bind looks up the 25 child IDs in a fixed order and passes the
 * results to the private constructor. Because bind throws at the first ID it cannot find, every
 * public field of a returned instance refers to a view in that tree. A binding only holds
 * references and never queries the tree again.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class SmsTitleContentResetPasswordBinding implements ViewBinding {
  /**
   * Private layout root, exposed only through getRoot. bind casts the given view to LinearLayout,
   * so the layout's top-level element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAgreement;

  /**
   * etCode1 through etCode6 are six separate EditText fields matching IDs et_code_1 through
   * et_code_6. The binding adds no listeners or links between them.
   */
  @NonNull
  public final EditText etCode1;

  @NonNull
  public final EditText etCode2;

  @NonNull
  public final EditText etCode3;

  @NonNull
  public final EditText etCode4;

  @NonNull
  public final EditText etCode5;

  @NonNull
  public final EditText etCode6;

  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final FrameLayout flBackBtn;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final LinearLayout llResendArea;

  @NonNull
  public final LinearLayout llStepIndicator;

  @NonNull
  public final LinearLayout llVerificationCode;

  @NonNull
  public final TextView tvAgreementLink1;

  @NonNull
  public final TextView tvAgreementLink2;

  @NonNull
  public final TextView tvAgreementText;

  @NonNull
  public final TextView tvPasswordLoginBtn;

  @NonNull
  public final TextView tvResendBtn;

  @NonNull
  public final TextView tvResendCountdown;

  @NonNull
  public final TextView tvResendDesc;

  @NonNull
  public final TextView tvSendCodeBtn;

  @NonNull
  public final TextView tvSmsError;

  @NonNull
  public final TextView tvSmsSubtitle;

  @NonNull
  public final TextView tvSmsTitle;

  @NonNull
  public final TextView tvTest;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. The
   * constructor only stores references and checks nothing itself.
   */
  private SmsTitleContentResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbAgreement, @NonNull EditText etCode1, @NonNull EditText etCode2,
      @NonNull EditText etCode3, @NonNull EditText etCode4, @NonNull EditText etCode5,
      @NonNull EditText etCode6, @NonNull EditText etPhoneNumber, @NonNull FrameLayout flBackBtn,
      @NonNull LinearLayout llAgreement, @NonNull LinearLayout llResendArea,
      @NonNull LinearLayout llStepIndicator, @NonNull LinearLayout llVerificationCode,
      @NonNull TextView tvAgreementLink1, @NonNull TextView tvAgreementLink2,
      @NonNull TextView tvAgreementText, @NonNull TextView tvPasswordLoginBtn,
      @NonNull TextView tvResendBtn, @NonNull TextView tvResendCountdown,
      @NonNull TextView tvResendDesc, @NonNull TextView tvSendCodeBtn, @NonNull TextView tvSmsError,
      @NonNull TextView tvSmsSubtitle, @NonNull TextView tvSmsTitle, @NonNull TextView tvTest) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.etCode1 = etCode1;
    this.etCode2 = etCode2;
    this.etCode3 = etCode3;
    this.etCode4 = etCode4;
    this.etCode5 = etCode5;
    this.etCode6 = etCode6;
    this.etPhoneNumber = etPhoneNumber;
    this.flBackBtn = flBackBtn;
    this.llAgreement = llAgreement;
    this.llResendArea = llResendArea;
    this.llStepIndicator = llStepIndicator;
    this.llVerificationCode = llVerificationCode;
    this.tvAgreementLink1 = tvAgreementLink1;
    this.tvAgreementLink2 = tvAgreementLink2;
    this.tvAgreementText = tvAgreementText;
    this.tvPasswordLoginBtn = tvPasswordLoginBtn;
    this.tvResendBtn = tvResendBtn;
    this.tvResendCountdown = tvResendCountdown;
    this.tvResendDesc = tvResendDesc;
    this.tvSendCodeBtn = tvSendCodeBtn;
    this.tvSmsError = tvSmsError;
    this.tvSmsSubtitle = tvSmsSubtitle;
    this.tvSmsTitle = tvSmsTitle;
    this.tvTest = tvTest;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, typed more narrowly than ViewBinding's
   * View return type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters from the XML are not resolved
   * against any container, and the caller must attach getRoot() itself.
   */
  @NonNull
  public static SmsTitleContentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static SmsTitleContentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for that
    // parent type without adding the view. The inflater therefore returns the new root, never the
    // parent, and the separate addView below decides attachment.
    View root = inflater.inflate(R.layout.sms_title_content_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required ID is missing, the root is already in parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static SmsTitleContentResetPasswordBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup, so after a break it still holds the ID that came back
    // null. Lookups run in the order below, so the first missing one is reported. For example, if
    // both tv_resend_btn and tv_test are absent, the message names tv_resend_btn.
    int id;
    // The labeled block gives all failures a single exit: each null check breaks out to the shared
    // throw after the block instead of repeating it 25 times.
    missingId: {
      id = R.id.cb_agreement;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null rather than throwing when the ID is absent. The result is cast to the
      // declared type on assignment, so a view of another class under that ID throws
      // ClassCastException.
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.et_code_1;
      EditText etCode1 = ViewBindings.findChildViewById(rootView, id);
      if (etCode1 == null) {
        break missingId;
      }

      id = R.id.et_code_2;
      EditText etCode2 = ViewBindings.findChildViewById(rootView, id);
      if (etCode2 == null) {
        break missingId;
      }

      id = R.id.et_code_3;
      EditText etCode3 = ViewBindings.findChildViewById(rootView, id);
      if (etCode3 == null) {
        break missingId;
      }

      id = R.id.et_code_4;
      EditText etCode4 = ViewBindings.findChildViewById(rootView, id);
      if (etCode4 == null) {
        break missingId;
      }

      id = R.id.et_code_5;
      EditText etCode5 = ViewBindings.findChildViewById(rootView, id);
      if (etCode5 == null) {
        break missingId;
      }

      id = R.id.et_code_6;
      EditText etCode6 = ViewBindings.findChildViewById(rootView, id);
      if (etCode6 == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.fl_back_btn;
      FrameLayout flBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (flBackBtn == null) {
        break missingId;
      }

      id = R.id.ll_agreement;
      LinearLayout llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.ll_resend_area;
      LinearLayout llResendArea = ViewBindings.findChildViewById(rootView, id);
      if (llResendArea == null) {
        break missingId;
      }

      id = R.id.ll_step_indicator;
      LinearLayout llStepIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llStepIndicator == null) {
        break missingId;
      }

      id = R.id.ll_verification_code;
      LinearLayout llVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (llVerificationCode == null) {
        break missingId;
      }

      id = R.id.tv_agreement_link1;
      TextView tvAgreementLink1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementLink1 == null) {
        break missingId;
      }

      id = R.id.tv_agreement_link2;
      TextView tvAgreementLink2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementLink2 == null) {
        break missingId;
      }

      id = R.id.tv_agreement_text;
      TextView tvAgreementText = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementText == null) {
        break missingId;
      }

      id = R.id.tv_password_login_btn;
      TextView tvPasswordLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordLoginBtn == null) {
        break missingId;
      }

      id = R.id.tv_resend_btn;
      TextView tvResendBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvResendBtn == null) {
        break missingId;
      }

      id = R.id.tv_resend_countdown;
      TextView tvResendCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvResendCountdown == null) {
        break missingId;
      }

      id = R.id.tv_resend_desc;
      TextView tvResendDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvResendDesc == null) {
        break missingId;
      }

      id = R.id.tv_send_code_btn;
      TextView tvSendCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCodeBtn == null) {
        break missingId;
      }

      id = R.id.tv_sms_error;
      TextView tvSmsError = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsError == null) {
        break missingId;
      }

      id = R.id.tv_sms_subtitle;
      TextView tvSmsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_sms_title;
      TextView tvSmsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsTitle == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded. The cast of rootView to LinearLayout can still
      // throw ClassCastException if the root is another type.
      return new SmsTitleContentResetPasswordBinding((LinearLayout) rootView, cbAgreement, etCode1,
          etCode2, etCode3, etCode4, etCode5, etCode6, etPhoneNumber, flBackBtn, llAgreement,
          llResendArea, llStepIndicator, llVerificationCode, tvAgreementLink1, tvAgreementLink2,
          tvAgreementText, tvPasswordLoginBtn, tvResendBtn, tvResendCountdown, tvResendDesc,
          tvSendCodeBtn, tvSmsError, tvSmsSubtitle, tvSmsTitle, tvTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A failed bind throws instead of returning, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
