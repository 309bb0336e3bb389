/*
 * Inflates the fragment_health_assess layout and exposes its RelativeLayout root plus thirty-three
 * child views as public final fields: sixteen TextViews, ten RelativeLayouts, two LinearLayouts,
 * two ListViews, one ImageView, one CircleImageView and one plain View. Both inflate overloads
 * create the view tree and pass it to bind. bind resolves every id one after another, stops at the
 * first that cannot be found, and otherwise hands all references to the private constructor. So a
 * caller either receives an instance whose fields are all non-null, or gets an exception naming
 * the missing id.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentHealthAssessBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; bind casts the supplied root to RelativeLayout, so
   * this is always the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Its class is enforced only by the implicit cast at its lookup in bind, so the layout must
   * declare this id with a CircleImageView or a subclass of it.
   */
  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView btnCommit;

  @NonNull
  public final TextView btnCreate;

  @NonNull
  public final TextView btnHistoryAssess;

  @NonNull
  public final TextView doctorSuggestTv;

  /**
   * Declared as plain View, so any view class placed under history_assess_bottom_view satisfies
   * bind without a cast failure, unlike every other field here.
   */
  @NonNull
  public final View historyAssessBottomView;

  @NonNull
  public final ListView historyQuestionnaireList;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout llAssessChineseMedicine;

  @NonNull
  public final RelativeLayout llBottomButton;

  @NonNull
  public final RelativeLayout llBtn;

  @NonNull
  public final RelativeLayout llFirstLine;

  @NonNull
  public final LinearLayout llHistoryAssess;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final RelativeLayout llLifeAssess;

  @NonNull
  public final RelativeLayout llQuestionnaire;

  @NonNull
  public final RelativeLayout llResultsAssess;

  @NonNull
  public final RelativeLayout llSecondLine;

  @NonNull
  public final RelativeLayout llTitle;

  @NonNull
  public final ListView myListView;

  @NonNull
  public final RelativeLayout rlSuggest;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvAssessDate;

  @NonNull
  public final TextView tvAssessNumber;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvBmi;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvResults;

  @NonNull
  public final TextView tvResultsName;

  @NonNull
  public final TextView tvResultsTitle;

  @NonNull
  public final TextView tvShopTitle;

  @NonNull
  public final TextView tvSuggest;

  @NonNull
  public final TextView tvSuggestName;

  /**
   * Private, so instances come only from bind, which passes thirty-three non-null views. Many
   * parameters share a type (sixteen are TextView), so swapping two arguments here or in the call
   * from bind would still compile but would wire the wrong widget to a field.
   */
  private FragmentHealthAssessBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView avatar, @NonNull TextView btnCommit, @NonNull TextView btnCreate,
      @NonNull TextView btnHistoryAssess, @NonNull TextView doctorSuggestTv,
      @NonNull View historyAssessBottomView, @NonNull ListView historyQuestionnaireList,
      @NonNull ImageView ivBack, @NonNull RelativeLayout llAssessChineseMedicine,
      @NonNull RelativeLayout llBottomButton, @NonNull RelativeLayout llBtn,
      @NonNull RelativeLayout llFirstLine, @NonNull LinearLayout llHistoryAssess,
      @NonNull LinearLayout llInfo, @NonNull RelativeLayout llLifeAssess,
      @NonNull RelativeLayout llQuestionnaire, @NonNull RelativeLayout llResultsAssess,
      @NonNull RelativeLayout llSecondLine, @NonNull RelativeLayout llTitle,
      @NonNull ListView myListView, @NonNull RelativeLayout rlSuggest, @NonNull TextView tvAge,
      @NonNull TextView tvAssessDate, @NonNull TextView tvAssessNumber, @NonNull TextView tvBack,
      @NonNull TextView tvBmi, @NonNull TextView tvName, @NonNull TextView tvResults,
      @NonNull TextView tvResultsName, @NonNull TextView tvResultsTitle,
      @NonNull TextView tvShopTitle, @NonNull TextView tvSuggest, @NonNull TextView tvSuggestName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnCommit = btnCommit;
    this.btnCreate = btnCreate;
    this.btnHistoryAssess = btnHistoryAssess;
    this.doctorSuggestTv = doctorSuggestTv;
    this.historyAssessBottomView = historyAssessBottomView;
    this.historyQuestionnaireList = historyQuestionnaireList;
    this.ivBack = ivBack;
    this.llAssessChineseMedicine = llAssessChineseMedicine;
    this.llBottomButton = llBottomButton;
    this.llBtn = llBtn;
    this.llFirstLine = llFirstLine;
    this.llHistoryAssess = llHistoryAssess;
    this.llInfo = llInfo;
    this.llLifeAssess = llLifeAssess;
    this.llQuestionnaire = llQuestionnaire;
    this.llResultsAssess = llResultsAssess;
    this.llSecondLine = llSecondLine;
    this.llTitle = llTitle;
    this.myListView = myListView;
    this.rlSuggest = rlSuggest;
    this.tvAge = tvAge;
    this.tvAssessDate = tvAssessDate;
    this.tvAssessNumber = tvAssessNumber;
    this.tvBack = tvBack;
    this.tvBmi = tvBmi;
    this.tvName = tvName;
    this.tvResults = tvResults;
    this.tvResultsName = tvResultsName;
    this.tvResultsTitle = tvResultsTitle;
    this.tvShopTitle = tvShopTitle;
    this.tvSuggest = tvSuggest;
    this.tvSuggestName = tvSuggestName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent; the root then gets no layout params from a container, so its own
   * layout attributes are not applied until something else supplies them.
   */
  @NonNull
  public static FragmentHealthAssessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthAssessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root, and attachToRoot is false;
    // attaching happens in the branch below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_health_assess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing id throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHealthAssessBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break from any null check leaves id equal to the
    // identifier that failed; the code after the block reads it to build the message.
    missingId: {
      id = R.id.avatar;
      // findChildViewById is generic, so each typed assignment in this block casts the found view;
      // a matching id on a view of an unexpected class throws ClassCastException rather than
      // taking the missing-id path.
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_commit;
      TextView btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.btn_create;
      TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btn_history_assess;
      TextView btnHistoryAssess = ViewBindings.findChildViewById(rootView, id);
      if (btnHistoryAssess == null) {
        break missingId;
      }

      id = R.id.doctor_suggest_tv;
      TextView doctorSuggestTv = ViewBindings.findChildViewById(rootView, id);
      if (doctorSuggestTv == null) {
        break missingId;
      }

      id = R.id.history_assess_bottom_view;
      // Because the target type is View, this assignment never fails its cast; only absence of the
      // id triggers the break.
      View historyAssessBottomView = ViewBindings.findChildViewById(rootView, id);
      if (historyAssessBottomView == null) {
        break missingId;
      }

      id = R.id.history_questionnaire_list;
      ListView historyQuestionnaireList = ViewBindings.findChildViewById(rootView, id);
      if (historyQuestionnaireList == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_assess_chinese_medicine;
      // The lookup matches by id anywhere under rootView, so nesting depth within the layout does
      // not matter, but an id that appears twice resolves to whichever match the search reaches
      // first.
      RelativeLayout llAssessChineseMedicine = ViewBindings.findChildViewById(rootView, id);
      if (llAssessChineseMedicine == null) {
        break missingId;
      }

      id = R.id.ll_bottom_button;
      RelativeLayout llBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (llBottomButton == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      RelativeLayout llBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.ll_first_line;
      RelativeLayout llFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (llFirstLine == null) {
        break missingId;
      }

      id = R.id.ll_history_assess;
      LinearLayout llHistoryAssess = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryAssess == null) {
        break missingId;
      }

      id = R.id.ll_info;
      // R.id.ll_info is the same constant the archives binding uses for its own field; each lookup
      // searches only the root passed in, so each binding finds the view from its own layout.
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.ll_life_assess;
      RelativeLayout llLifeAssess = ViewBindings.findChildViewById(rootView, id);
      if (llLifeAssess == null) {
        break missingId;
      }

      id = R.id.ll_questionnaire;
      RelativeLayout llQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionnaire == null) {
        break missingId;
      }

      id = R.id.ll_results_assess;
      RelativeLayout llResultsAssess = ViewBindings.findChildViewById(rootView, id);
      if (llResultsAssess == null) {
        break missingId;
      }

      id = R.id.ll_second_line;
      RelativeLayout llSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (llSecondLine == null) {
        break missingId;
      }

      id = R.id.ll_title;
      RelativeLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.my_list_view;
      ListView myListView = ViewBindings.findChildViewById(rootView, id);
      if (myListView == null) {
        break missingId;
      }

      id = R.id.rl_suggest;
      RelativeLayout rlSuggest = ViewBindings.findChildViewById(rootView, id);
      if (rlSuggest == null) {
        break missingId;
      }

      id = R.id.tv_age;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_assess_date;
      TextView tvAssessDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAssessDate == null) {
        break missingId;
      }

      id = R.id.tv_assess_number;
      TextView tvAssessNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAssessNumber == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_bmi;
      TextView tvBmi = ViewBindings.findChildViewById(rootView, id);
      if (tvBmi == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_results;
      TextView tvResults = ViewBindings.findChildViewById(rootView, id);
      if (tvResults == null) {
        break missingId;
      }

      id = R.id.tv_results_name;
      TextView tvResultsName = ViewBindings.findChildViewById(rootView, id);
      if (tvResultsName == null) {
        break missingId;
      }

      id = R.id.tv_results_title;
      TextView tvResultsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultsTitle == null) {
        break missingId;
      }

      id = R.id.tv_shop_title;
      TextView tvShopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShopTitle == null) {
        break missingId;
      }

      id = R.id.tv_suggest;
      TextView tvSuggest = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggest == null) {
        break missingId;
      }

      id = R.id.tv_suggest_name;
      TextView tvSuggestName = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestName == null) {
        break missingId;
      }

      // Reached only after all thirty-three lookups succeed; the cast then requires rootView to be
      // a RelativeLayout, otherwise it throws ClassCastException.
      return new FragmentHealthAssessBinding((RelativeLayout) rootView, avatar, btnCommit,
          btnCreate, btnHistoryAssess, doctorSuggestTv, historyAssessBottomView,
          historyQuestionnaireList, ivBack, llAssessChineseMedicine, llBottomButton, llBtn,
          llFirstLine, llHistoryAssess, llInfo, llLifeAssess, llQuestionnaire, llResultsAssess,
          llSecondLine, llTitle, myListView, rlSuggest, tvAge, tvAssessDate, tvAssessNumber, tvBack,
          tvBmi, tvName, tvResults, tvResultsName, tvResultsTitle, tvShopTitle, tvSuggest,
          tvSuggestName);
    }
    // getResourceName turns the numeric id into a package-qualified resource name for the message.
    // Lookups run in the order above, so if tv_age and tv_name are both missing, only tv_age is
    // reported; fixing it and rebinding would then report tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
