/*
 * Holds typed references to the views of the fragment_master_contact layout, so callers can reach
 * them without their own lookups. Both inflate overloads build the view tree and pass its root to
 * bind. A caller with an already inflated view can call bind directly. bind finds each required
 * child by id under that root and hands them all to the private constructor. The resulting
 * instance never changes, and every field points into the tree returned by getRoot.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.plugin.substitute.view.PagerContainer;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentMasterContactBinding implements ViewBinding {
  /**
   * The layout's top view. bind casts the passed view to RelativeLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView civMasterContactMyphoto;

  @NonNull
  public final ImageView ivBackListContact;

  @NonNull
  public final ImageView ivMasterContactLogo;

  @NonNull
  public final ImageView ivMasterContactMessage;

  @NonNull
  public final ListView lvContact;

  @NonNull
  public final PagerContainer pagerContainer;

  @NonNull
  public final RelativeLayout rlLvBg;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvMasterContactNewmessage;

  @NonNull
  public final TextView tvMasterServiceApp;

  @NonNull
  public final TextView tvMore;

  /**
   * This is not a separate child: bind sets it to the root itself, so it is the same object as
   * rootView and getRoot().
   */
  @NonNull
  public final RelativeLayout viewPagerContainer;

  @NonNull
  public final View viewVpBg;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no field is ever
   * null.
   */
  private FragmentMasterContactBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView civMasterContactMyphoto, @NonNull ImageView ivBackListContact,
      @NonNull ImageView ivMasterContactLogo, @NonNull ImageView ivMasterContactMessage,
      @NonNull ListView lvContact, @NonNull PagerContainer pagerContainer,
      @NonNull RelativeLayout rlLvBg, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvMasterContactNewmessage, @NonNull TextView tvMasterServiceApp,
      @NonNull TextView tvMore, @NonNull RelativeLayout viewPagerContainer,
      @NonNull View viewVpBg) {
    this.rootView = rootView;
    this.civMasterContactMyphoto = civMasterContactMyphoto;
    this.ivBackListContact = ivBackListContact;
    this.ivMasterContactLogo = ivMasterContactLogo;
    this.ivMasterContactMessage = ivMasterContactMessage;
    this.lvContact = lvContact;
    this.pagerContainer = pagerContainer;
    this.rlLvBg = rlLvBg;
    this.rlTitle = rlTitle;
    this.tvMasterContactNewmessage = tvMasterContactNewmessage;
    this.tvMasterServiceApp = tvMasterServiceApp;
    this.tvMore = tvMore;
    this.viewPagerContainer = viewPagerContainer;
    this.viewVpBg = viewVpBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached; adding it to a hierarchy is the
    // caller's job.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build layout params for the root, but attachToRoot is
    // always false. Attaching happens below with addView, so calling with attachToParent true and
    // a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_master_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind only searches below root, whether or not root was just attached.
    return bind(root);
  }

  @NonNull
  public static FragmentMasterContactBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the error.
    int id;
    // Lookups run in a fixed order and the first absent child ends the block, so only that child
    // is reported. For example, if lv_contact and tv_more are both absent, the error names
    // lv_contact.
    missingId: {
      id = R.id.civ_master_contact_myphoto;
      CircleImageView civMasterContactMyphoto = ViewBindings.findChildViewById(rootView, id);
      if (civMasterContactMyphoto == null) {
        break missingId;
      }

      id = R.id.iv_back_list_contact;
      ImageView ivBackListContact = ViewBindings.findChildViewById(rootView, id);
      if (ivBackListContact == null) {
        break missingId;
      }

      id = R.id.iv_master_contact_logo;
      ImageView ivMasterContactLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterContactLogo == null) {
        break missingId;
      }

      id = R.id.iv_master_contact_message;
      ImageView ivMasterContactMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterContactMessage == null) {
        break missingId;
      }

      id = R.id.lv_contact;
      ListView lvContact = ViewBindings.findChildViewById(rootView, id);
      if (lvContact == null) {
        break missingId;
      }

      id = R.id.pager_container;
      PagerContainer pagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pagerContainer == null) {
        break missingId;
      }

      id = R.id.rl_lv_bg;
      RelativeLayout rlLvBg = ViewBindings.findChildViewById(rootView, id);
      if (rlLvBg == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_master_contact_newmessage;
      TextView tvMasterContactNewmessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterContactNewmessage == null) {
        break missingId;
      }

      id = R.id.tv_master_service_app;
      TextView tvMasterServiceApp = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterServiceApp == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // Taken from the root instead of looked up. Because this cast runs before the view_vp_bg
      // check, a root that is not a RelativeLayout fails with ClassCastException rather than a
      // missing-view error.
      RelativeLayout viewPagerContainer = (RelativeLayout) rootView;

      id = R.id.view_vp_bg;
      View viewVpBg = ViewBindings.findChildViewById(rootView, id);
      if (viewVpBg == null) {
        break missingId;
      }

      return new FragmentMasterContactBinding((RelativeLayout) rootView, civMasterContactMyphoto,
          ivBackListContact, ivMasterContactLogo, ivMasterContactMessage, lvContact, pagerContainer,
          rlLvBg, rlTitle, tvMasterContactNewmessage, tvMasterServiceApp, tvMore,
          viewPagerContainer, viewVpBg);
    }
    // Reached only through a break, when id still holds the first missing child's id.
    // getResourceName turns that id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
