/*
 * Extends the title-bar binding with the list's RecyclerView. The parent constructor runs first,
 * and then recycler_view is looked up as a required view. unbind clears the RecyclerView field and
 * its own target before delegating to the parent's unbind.
 */
package com.renbenix.plugin.substitute.fragment.base;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.ui.fragment.BaseTitleBarFragment_ViewBinding;

public class BaseListFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
