/*
 * Binds a layout with a FrameLayout root holding cancel and OK buttons, an included title, a
 * divider view, a tab container and a ChildViewPager from the plugin package. inflate builds the
 * tree and always passes it to bind, which callers may also call directly. bind looks up six
 * children in a fixed order, creating the nested title binding along the way. It throws a
 * NullPointerException naming the first missing ID, so a returned binding never holds null.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.ChildViewPager;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentSelSporjectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final IncludeTitleBinding includeTitle;

  /**
   * Typed as plain View, so the layout may declare any view class under this ID.
   */
  @NonNull
  public final View line;

  /**
   * The XML element under my_view_pager must be a ChildViewPager, otherwise the implicit cast in
   * bind throws ClassCastException.
   */
  @NonNull
  public final ChildViewPager myViewPager;

  @NonNull
  public final LinearLayout tabView;

  private FragmentSelSporjectBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull IncludeTitleBinding includeTitle, @NonNull View line,
      @NonNull ChildViewPager myViewPager, @NonNull LinearLayout tabView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.includeTitle = includeTitle;
    this.line = line;
    this.myViewPager = myViewPager;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelSporjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelSporjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root layout parameters of the parent's type without
    // attaching it; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_sel_sporject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelSporjectBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id tracks the lookup in progress, so a break leaves it on the missing view; with line
    // absent, three lookups pass and the message names line.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.include_title;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // Built as soon as include_title is found, before line, my_view_pager and tab_view are
      // checked.
      IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.my_view_pager;
      ChildViewPager myViewPager = ViewBindings.findChildViewById(rootView, id);
      if (myViewPager == null) {
        break missingId;
      }

      id = R.id.tab_view;
      LinearLayout tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; any other root type throws ClassCastException after all
      // lookups passed.
      return new FragmentSelSporjectBinding((FrameLayout) rootView, btnCancel, btnOk,
          binding_includeTitle, line, myViewPager, tabView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
