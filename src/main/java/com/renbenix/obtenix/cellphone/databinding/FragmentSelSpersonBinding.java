/*
 * Gives typed access to the views of a layout with a FrameLayout root: a search field, a list, an
 * included title, a reason field and a detail area with name, level, info and a picture. Instances
 * are made only through bind, either called directly on an existing tree or through an inflate
 * overload, which first builds the tree. bind checks fourteen IDs in a fixed order and throws a
 * NullPointerException naming the first that is absent. It then casts the root to FrameLayout, so
 * a returned binding always has every field set. The nested IncludeTitleBinding is built during
 * that same pass.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentSelSpersonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as TextView, as is btnOk, although the same IDs are Buttons in other layouts; each
   * binding's field types must match its own layout XML, otherwise the lookup cast fails.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final FrameLayout changBg;

  @NonNull
  public final EditText edReason;

  @NonNull
  public final TextView hintTxt;

  /**
   * A nested binding rather than a view; bind creates it from the view found under include_title.
   */
  @NonNull
  public final IncludeTitleBinding includeTitle;

  @NonNull
  public final EditText inputSearchQuery;

  @NonNull
  public final LinearLayout llInfoDetail;

  @NonNull
  public final ListView myListView;

  @NonNull
  public final LinearLayout searchBarContainer;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvName;

  /**
   * Declared as ImageView despite the tv prefix; the implicit cast in bind requires the XML
   * element to be an ImageView.
   */
  @NonNull
  public final ImageView tvPic;

  /**
   * Called only from bind after each of the fifteen references was checked or cast.
   */
  private FragmentSelSpersonBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnOk, @NonNull FrameLayout changBg, @NonNull EditText edReason,
      @NonNull TextView hintTxt, @NonNull IncludeTitleBinding includeTitle,
      @NonNull EditText inputSearchQuery, @NonNull LinearLayout llInfoDetail,
      @NonNull ListView myListView, @NonNull LinearLayout searchBarContainer,
      @NonNull TextView tvInfo, @NonNull TextView tvLevel, @NonNull TextView tvName,
      @NonNull ImageView tvPic) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.changBg = changBg;
    this.edReason = edReason;
    this.hintTxt = hintTxt;
    this.includeTitle = includeTitle;
    this.inputSearchQuery = inputSearchQuery;
    this.llInfoDetail = llInfoDetail;
    this.myListView = myListView;
    this.searchBarContainer = searchBarContainer;
    this.tvInfo = tvInfo;
    this.tvLevel = tvLevel;
    this.tvName = tvName;
    this.tvPic = tvPic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelSpersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelSpersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters of its type without being attached; attaching is left
    // to the explicit addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sel_sperson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelSpersonBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is updated before each of the fourteen lookups, so after a break it holds the one that
    // failed; if only tv_pic is absent, thirteen lookups pass and the message names tv_pic.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.chang_bg;
      FrameLayout changBg = ViewBindings.findChildViewById(rootView, id);
      if (changBg == null) {
        break missingId;
      }

      id = R.id.ed_reason;
      EditText edReason = ViewBindings.findChildViewById(rootView, id);
      if (edReason == null) {
        break missingId;
      }

      id = R.id.hint_txt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.include_title;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // Nested binding happens mid-sequence, so anything it throws comes before input_search_query
      // and later IDs are checked.
      IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

      id = R.id.input_search_query;
      EditText inputSearchQuery = ViewBindings.findChildViewById(rootView, id);
      if (inputSearchQuery == null) {
        break missingId;
      }

      id = R.id.ll_info_detail;
      LinearLayout llInfoDetail = ViewBindings.findChildViewById(rootView, id);
      if (llInfoDetail == null) {
        break missingId;
      }

      id = R.id.my_list_view;
      ListView myListView = ViewBindings.findChildViewById(rootView, id);
      if (myListView == null) {
        break missingId;
      }

      // This ID is written in camelCase, unlike its neighbours, so the reference must be
      // R.id.searchBarContainer exactly.
      id = R.id.searchBarContainer;
      LinearLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_pic;
      ImageView tvPic = ViewBindings.findChildViewById(rootView, id);
      if (tvPic == null) {
        break missingId;
      }

      // All lookups succeeded; the root must be a FrameLayout or this cast throws
      // ClassCastException.
      return new FragmentSelSpersonBinding((FrameLayout) rootView, btnCancel, btnOk, changBg,
          edReason, hintTxt, binding_includeTitle, inputSearchQuery, llInfoDetail, myListView,
          searchBarContainer, tvInfo, tvLevel, tvName, tvPic);
    }
    // Reports the resource name of the ID that caused the break, not its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
