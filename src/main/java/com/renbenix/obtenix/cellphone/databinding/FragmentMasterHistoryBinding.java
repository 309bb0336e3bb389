/*
 * Binds the fragment_master_history layout to eight typed fields: a ListView, a RecyclerView, a
 * LinearLayout, an ImageView and four TextViews, plus the RelativeLayout root. The two inflate
 * methods build the tree and pass its root to bind. bind looks up each child by id below that
 * root. It either constructs the unchangeable binding or throws NullPointerException with the
 * resource name of the first child it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentMasterHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final RecyclerView historyMenuAreaRecycler;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ListView lvMasterHistory;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvHistoryEmpty;

  @NonNull
  public final TextView tvHistoryName;

  @NonNull
  public final TextView tvMasterHistoryHeadBg;

  /**
   * Called only from bind, with arguments already checked for null, and stores them unchanged.
   */
  private FragmentMasterHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomMenu, @NonNull RecyclerView historyMenuAreaRecycler,
      @NonNull ImageView ivBack, @NonNull ListView lvMasterHistory, @NonNull TextView tvBack,
      @NonNull TextView tvHistoryEmpty, @NonNull TextView tvHistoryName,
      @NonNull TextView tvMasterHistoryHeadBg) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.historyMenuAreaRecycler = historyMenuAreaRecycler;
    this.ivBack = ivBack;
    this.lvMasterHistory = lvMasterHistory;
    this.tvBack = tvBack;
    this.tvHistoryEmpty = tvHistoryEmpty;
    this.tvHistoryName = tvHistoryName;
    this.tvMasterHistoryHeadBg = tvMasterHistoryHeadBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches separately, so a null parent combined
    // with attachToParent true throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.fragment_master_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterHistoryBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the error.
    int id;
    // The first child that cannot be found ends the block with id still set to it. Children
    // checked after that one are not looked up.
    missingId: {
      id = R.id.bottom_menu;
      LinearLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.history_menu_area_recycler;
      RecyclerView historyMenuAreaRecycler = ViewBindings.findChildViewById(rootView, id);
      if (historyMenuAreaRecycler == null) {
        break missingId;
      }

      // iv_back is an id also used by the getqr layout, but the lookup only searches below this
      // rootView, so it returns this layout's view.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lv_master_history;
      ListView lvMasterHistory = ViewBindings.findChildViewById(rootView, id);
      if (lvMasterHistory == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_history_empty;
      TextView tvHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.tv_history_name;
      TextView tvHistoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryName == null) {
        break missingId;
      }

      id = R.id.tv_master_history_head_bg;
      TextView tvMasterHistoryHeadBg = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterHistoryHeadBg == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all eight lookups succeed.
      return new FragmentMasterHistoryBinding((RelativeLayout) rootView, bottomMenu,
          historyMenuAreaRecycler, ivBack, lvMasterHistory, tvBack, tvHistoryEmpty, tvHistoryName,
          tvMasterHistoryHeadBg);
    }
    // Reached only by a break, with id naming the missing child for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
