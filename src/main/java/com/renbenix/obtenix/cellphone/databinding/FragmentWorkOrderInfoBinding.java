/*
 * Wraps one inflated copy of the fragment_work_order_info layout in an object whose public final
 * fields point at that layout's child views, so callers reach each view without their own id
 * lookups. A caller either inflates through one of the inflate methods, which both end in bind, or
 * passes an already built view tree straight to bind. bind looks up every id in a fixed order,
 * stops at the first one that is absent and throws, and only when all lookups succeed does it call
 * the private constructor, which stores the views unchanged. Once built, an instance never changes
 * its references, so it can be held for as long as its view tree lives.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

/**
 * Instances exist only through bind, since the constructor is private; this means any instance a
 * caller holds has every field set to a real view from one view tree.
 */
public final class FragmentWorkOrderInfoBinding implements ViewBinding {
  /**
   * Holds the view that bind received, cast to LinearLayout; getRoot hands it back as that type,
   * so a layout whose top element is another type fails in bind rather than later.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and marked non-null because bind returns an object only after each
   * lookup has found its view, so callers need no null checks before using them.
   */
  @NonNull
  public final Button btnGpOrder;

  @NonNull
  public final Button btnInfoOrderPay1;

  @NonNull
  public final Button btnInfoOrderPayFor;

  /**
   * Typed as LinearLayout, not Button, because bind looks this id up with a LinearLayout target;
   * code using it gets the LinearLayout API, and a Button under this id would fail the cast in
   * bind.
   */
  @NonNull
  public final LinearLayout btnModifyTime;

  /**
   * An editable field, kept apart from tvInfoOrderPrice, which is a plain TextView; reading
   * entered text goes through this one.
   */
  @NonNull
  public final EditText etInfoOrderPrice;

  @NonNull
  public final EditText etReason;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSphj;

  @NonNull
  public final LinearLayout llInfoOrderCompleteTime;

  @NonNull
  public final LinearLayout llInfoOrderCount;

  @NonNull
  public final LinearLayout llInfoOrderDurationTime;

  @NonNull
  public final LinearLayout llInfoOrderEvaluate;

  @NonNull
  public final LinearLayout llInfoOrderNote;

  @NonNull
  public final LinearLayout llInfoOrderProductPrice;

  @NonNull
  public final LinearLayout llInfoOrderService;

  @NonNull
  public final LinearLayout llInfoOrderStartTime;

  @NonNull
  public final LinearLayout llInfoOrderUndo;

  @NonNull
  public final RelativeLayout rlOrderReason;

  @NonNull
  public final RelativeLayout rlOrderReasonPrice;

  @NonNull
  public final RelativeLayout rlPriceReason;

  @NonNull
  public final TextView tvChangePriceReason;

  @NonNull
  public final TextView tvChangePriceReasonTitle;

  @NonNull
  public final TextView tvEnsure;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvInfoCreateMan;

  @NonNull
  public final TextView tvInfoOrderCompleteDate;

  @NonNull
  public final TextView tvInfoOrderDate;

  @NonNull
  public final TextView tvInfoOrderDurationDate;

  @NonNull
  public final TextView tvInfoOrderEvaluate;

  @NonNull
  public final TextView tvInfoOrderLevel;

  @NonNull
  public final TextView tvInfoOrderNo;

  @NonNull
  public final TextView tvInfoOrderNote;

  @NonNull
  public final TextView tvInfoOrderPrice;

  @NonNull
  public final TextView tvInfoOrderProductCount;

  @NonNull
  public final TextView tvInfoOrderProductPrice;

  @NonNull
  public final TextView tvInfoOrderService;

  @NonNull
  public final TextView tvInfoOrderStartDate;

  @NonNull
  public final TextView tvInfoOrderUndo;

  @NonNull
  public final TextView tvInfoServiceAdress;

  @NonNull
  public final TextView tvInfoServiceCustomer;

  @NonNull
  public final TextView tvInfoServiceDate;

  @NonNull
  public final TextView tvInfoStatus;

  @NonNull
  public final TextView tvInfoTel;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderP;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceTitle;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvReleasePrice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters follow the same order as the fields and as the argument list in bind; many
   * neighbouring parameters share the TextView type, so swapping two of them would still compile
   * but would silently store the wrong view in each field.
   */
  private FragmentWorkOrderInfoBinding(@NonNull LinearLayout rootView, @NonNull Button btnGpOrder,
      @NonNull Button btnInfoOrderPay1, @NonNull Button btnInfoOrderPayFor,
      @NonNull LinearLayout btnModifyTime, @NonNull EditText etInfoOrderPrice,
      @NonNull EditText etReason, @NonNull ImageView ivBack, @NonNull ImageView ivSphj,
      @NonNull LinearLayout llInfoOrderCompleteTime, @NonNull LinearLayout llInfoOrderCount,
      @NonNull LinearLayout llInfoOrderDurationTime, @NonNull LinearLayout llInfoOrderEvaluate,
      @NonNull LinearLayout llInfoOrderNote, @NonNull LinearLayout llInfoOrderProductPrice,
      @NonNull LinearLayout llInfoOrderService, @NonNull LinearLayout llInfoOrderStartTime,
      @NonNull LinearLayout llInfoOrderUndo, @NonNull RelativeLayout rlOrderReason,
      @NonNull RelativeLayout rlOrderReasonPrice, @NonNull RelativeLayout rlPriceReason,
      @NonNull TextView tvChangePriceReason, @NonNull TextView tvChangePriceReasonTitle,
      @NonNull TextView tvEnsure, @NonNull TextView tvGoodsName,
      @NonNull TextView tvInfoCreateMan, @NonNull TextView tvInfoOrderCompleteDate,
      @NonNull TextView tvInfoOrderDate, @NonNull TextView tvInfoOrderDurationDate,
      @NonNull TextView tvInfoOrderEvaluate, @NonNull TextView tvInfoOrderLevel,
      @NonNull TextView tvInfoOrderNo, @NonNull TextView tvInfoOrderNote,
      @NonNull TextView tvInfoOrderPrice, @NonNull TextView tvInfoOrderProductCount,
      @NonNull TextView tvInfoOrderProductPrice, @NonNull TextView tvInfoOrderService,
      @NonNull TextView tvInfoOrderStartDate, @NonNull TextView tvInfoOrderUndo,
      @NonNull TextView tvInfoServiceAdress, @NonNull TextView tvInfoServiceCustomer,
      @NonNull TextView tvInfoServiceDate, @NonNull TextView tvInfoStatus,
      @NonNull TextView tvInfoTel, @NonNull TextView tvOrderNo, @NonNull TextView tvOrderP,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceTitle, @NonNull TextView tvReason,
      @NonNull TextView tvReleasePrice, @NonNull TextView tvTitle) {
    // Plain stores with no checks; the non-null promise on each field rests entirely on bind
    // having rejected every missing view before this constructor runs.
    this.rootView = rootView;
    this.btnGpOrder = btnGpOrder;
    this.btnInfoOrderPay1 = btnInfoOrderPay1;
    this.btnInfoOrderPayFor = btnInfoOrderPayFor;
    this.btnModifyTime = btnModifyTime;
    this.etInfoOrderPrice = etInfoOrderPrice;
    this.etReason = etReason;
    this.ivBack = ivBack;
    this.ivSphj = ivSphj;
    this.llInfoOrderCompleteTime = llInfoOrderCompleteTime;
    this.llInfoOrderCount = llInfoOrderCount;
    this.llInfoOrderDurationTime = llInfoOrderDurationTime;
    this.llInfoOrderEvaluate = llInfoOrderEvaluate;
    this.llInfoOrderNote = llInfoOrderNote;
    this.llInfoOrderProductPrice = llInfoOrderProductPrice;
    this.llInfoOrderService = llInfoOrderService;
    this.llInfoOrderStartTime = llInfoOrderStartTime;
    this.llInfoOrderUndo = llInfoOrderUndo;
    this.rlOrderReason = rlOrderReason;
    this.rlOrderReasonPrice = rlOrderReasonPrice;
    this.rlPriceReason = rlPriceReason;
    this.tvChangePriceReason = tvChangePriceReason;
    this.tvChangePriceReasonTitle = tvChangePriceReasonTitle;
    this.tvEnsure = tvEnsure;
    this.tvGoodsName = tvGoodsName;
    this.tvInfoCreateMan = tvInfoCreateMan;
    this.tvInfoOrderCompleteDate = tvInfoOrderCompleteDate;
    this.tvInfoOrderDate = tvInfoOrderDate;
    this.tvInfoOrderDurationDate = tvInfoOrderDurationDate;
    this.tvInfoOrderEvaluate = tvInfoOrderEvaluate;
    this.tvInfoOrderLevel = tvInfoOrderLevel;
    this.tvInfoOrderNo = tvInfoOrderNo;
    this.tvInfoOrderNote = tvInfoOrderNote;
    this.tvInfoOrderPrice = tvInfoOrderPrice;
    this.tvInfoOrderProductCount = tvInfoOrderProductCount;
    this.tvInfoOrderProductPrice = tvInfoOrderProductPrice;
    this.tvInfoOrderService = tvInfoOrderService;
    this.tvInfoOrderStartDate = tvInfoOrderStartDate;
    this.tvInfoOrderUndo = tvInfoOrderUndo;
    this.tvInfoServiceAdress = tvInfoServiceAdress;
    this.tvInfoServiceCustomer = tvInfoServiceCustomer;
    this.tvInfoServiceDate = tvInfoServiceDate;
    this.tvInfoStatus = tvInfoStatus;
    this.tvInfoTel = tvInfoTel;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderP = tvOrderP;
    this.tvPrice = tvPrice;
    this.tvPriceTitle = tvPriceTitle;
    this.tvReason = tvReason;
    this.tvReleasePrice = tvReleasePrice;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, which is safe here because the
   * only stored root came through the LinearLayout cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no parent to build LayoutParams from and the
   * layout_ attributes on the layout's top element are not applied until the caller adds the root
   * to a container.
   */
  @NonNull
  public static FragmentWorkOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build matching LayoutParams for the root even when
   * attachToParent is false; attachToParent true with a null parent reaches parent.addView and
   * throws a NullPointerException.
   */
  @NonNull
  public static FragmentWorkOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because with true LayoutInflater returns the
    // parent rather than the layout's own root, and bind would then search the parent's tree and
    // cast the parent to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_work_order_info, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout's top view while still
    // honouring a request to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate variants end here, so lookup and failure rules are the same whether a caller
    // inflates through this class or calls bind on a view it made.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one this class inflated, so callers must pass the top view of
   * this layout; a different tree usually fails at the first id it lacks.
   */
  @NonNull
  public static FragmentWorkOrderInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labelled block lets each failed lookup jump straight past the return to the throw below;
    // id keeps whatever value it held when the jump happened.
    missingId: {
      // ViewBindings.findChildViewById searches only the children of rootView, never rootView
      // itself, and returns null if rootView is not a ViewGroup; such a root therefore fails right
      // here and the message names btn_gp_order.
      id = R.id.btn_gp_order;
      // The generic result is checked against the variable's type on assignment, so a view with
      // this id that is not a Button throws ClassCastException here instead of being reported as
      // missing.
      Button btnGpOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnGpOrder == null) {
        break missingId;
      }

      id = R.id.btn_info_order_pay_1;
      Button btnInfoOrderPay1 = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoOrderPay1 == null) {
        break missingId;
      }

      id = R.id.btn_info_order_pay_for;
      Button btnInfoOrderPayFor = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoOrderPayFor == null) {
        break missingId;
      }

      // Looked up with a LinearLayout target despite the btn prefix, matching the field type;
      // changing the element type in the layout means changing both this line and the field.
      id = R.id.btn_modify_time;
      LinearLayout btnModifyTime = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyTime == null) {
        break missingId;
      }

      // findChildViewById takes the first match as it walks the children in order, so if an id
      // appears twice in the layout, the copy under the earliest child wins.
      id = R.id.et_info_order_price;
      EditText etInfoOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (etInfoOrderPrice == null) {
        break missingId;
      }

      id = R.id.et_reason;
      EditText etReason = ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_sphj;
      ImageView ivSphj = ViewBindings.findChildViewById(rootView, id);
      if (ivSphj == null) {
        break missingId;
      }

      id = R.id.ll_info_order_complete_time;
      LinearLayout llInfoOrderCompleteTime = ViewBindings.findChildViewById(rootView, id);
      if (llInfoOrderCompleteTime == null) {
        break missingId;
      }

      id = R.id.ll_info_order_count;
      LinearLayout llInfoOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (llInfoOrderCount == null) {
        break missingId;
      }

      id = R.id.ll_info_order_duration_time;
      LinearLayout llInfoOrderDurationTime = ViewBindings.findChildViewById(rootView, id);
      if (llInfoOrderDurationTime == null) {
        break missingId;
      }

      id = R.id.ll_info_order_evaluate;
      LinearLayout llInfoOrderEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (llInfoOrderEvaluate == null) {
        break missingId;
      }

      id = R.id.ll_info_order_note;
      LinearLayout llInfoOrderNote = ViewBindings.findChildViewById(rootView, id);
      if (llInfoOrderNote == null) {
        break missingId;
      }

      id = R.id.ll_info_order_product_price;
      LinearLayout llInfoOrderProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (llInfoOrderProductPrice == null) {
        break missingId;
      }

      id = R.id.ll_info_order_service;
      LinearLayout llInfoOrderService = ViewBindings.findChildViewById(rootView, id);
      if (llInfoOrderService == null) {
        break missingId;
      }

      id = R.id.ll_info_order_start_time;
      LinearLayout llInfoOrderStartTime = ViewBindings.findChildViewById(rootView, id);
      if (llInfoOrderStartTime == null) {
        break missingId;
      }

      id = R.id.ll_info_order_undo;
      LinearLayout llInfoOrderUndo = ViewBindings.findChildViewById(rootView, id);
      if (llInfoOrderUndo == null) {
        break missingId;
      }

      // Checks continue in the same fixed order; if rl_order_reason and tv_title were both absent,
      // the jump happens here and tv_title is never checked, so only the first absent id in this
      // order is ever reported.
      id = R.id.rl_order_reason;
      RelativeLayout rlOrderReason = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderReason == null) {
        break missingId;
      }

      id = R.id.rl_order_reason_price;
      RelativeLayout rlOrderReasonPrice = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderReasonPrice == null) {
        break missingId;
      }

      id = R.id.rl_price_reason;
      RelativeLayout rlPriceReason = ViewBindings.findChildViewById(rootView, id);
      if (rlPriceReason == null) {
        break missingId;
      }

      id = R.id.tv_change_price_reason;
      TextView tvChangePriceReason = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePriceReason == null) {
        break missingId;
      }

      id = R.id.tv_change_price_reason_title;
      TextView tvChangePriceReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePriceReasonTitle == null) {
        break missingId;
      }

      id = R.id.tv_ensure;
      TextView tvEnsure = ViewBindings.findChildViewById(rootView, id);
      if (tvEnsure == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_info_create_man;
      TextView tvInfoCreateMan = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoCreateMan == null) {
        break missingId;
      }

      id = R.id.tv_info_order_complete_date;
      TextView tvInfoOrderCompleteDate = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoOrderCompleteDate == null) {
        break missingId;
      }

      id = R.id.tv_info_order_date;
      TextView tvInfoOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoOrderDate == null) {
        break missingId;
      }

      id = R.id.tv_info_order_duration_date;
      TextView tvInfoOrderDurationDate = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoOrderDurationDate == null) {
        break missingId;
      }

      id = R.id.tv_info_order_evaluate;
      TextView tvInfoOrderEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoOrderEvaluate == null) {
        break missingId;
      }

      id = R.id.tv_info_order_level;
      TextView tvInfoOrderLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoOrderLevel == null) {
        break missingId;
      }

      id = R.id.tv_info_order_no;
      TextView tvInfoOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_info_order_note;
      TextView tvInfoOrderNote = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoOrderNote == null) {
        break missingId;
      }

      // etInfoOrderPrice above and this TextView have distinct ids, so both must exist in the
      // layout; removing either one makes bind throw.
      id = R.id.tv_info_order_price;
      TextView tvInfoOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoOrderPrice == null) {
        break missingId;
      }

      id = R.id.tv_info_order_product_count;
      TextView tvInfoOrderProductCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoOrderProductCount == null) {
        break missingId;
      }

      id = R.id.tv_info_order_product_price;
      TextView tvInfoOrderProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoOrderProductPrice == null) {
        break missingId;
      }

      id = R.id.tv_info_order_service;
      TextView tvInfoOrderService = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoOrderService == null) {
        break missingId;
      }

      id = R.id.tv_info_order_start_date;
      TextView tvInfoOrderStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoOrderStartDate == null) {
        break missingId;
      }

      id = R.id.tv_info_order_undo;
      TextView tvInfoOrderUndo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoOrderUndo == null) {
        break missingId;
      }

      id = R.id.tv_info_service_adress;
      TextView tvInfoServiceAdress = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoServiceAdress == null) {
        break missingId;
      }

      id = R.id.tv_info_service_customer;
      TextView tvInfoServiceCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoServiceCustomer == null) {
        break missingId;
      }

      id = R.id.tv_info_service_date;
      TextView tvInfoServiceDate = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoServiceDate == null) {
        break missingId;
      }

      id = R.id.tv_info_status;
      TextView tvInfoStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoStatus == null) {
        break missingId;
      }

      // As an example of partial failure: if only tv_info_tel is absent, every lookup before it
      // succeeds, this check jumps, id still holds R.id.tv_info_tel, and the views already found
      // are discarded with the local variables.
      id = R.id.tv_info_tel;
      TextView tvInfoTel = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTel == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_order_p;
      TextView tvOrderP = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderP == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_title;
      TextView tvPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tv_release_price;
      TextView tvReleasePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvReleasePrice == null) {
        break missingId;
      }

      // Last lookup in the chain; reaching the return below means all fifty child ids were found
      // under rootView.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every lookup succeeded, so a root of another type
      // that still holds all the ids throws ClassCastException here, not the missing-view
      // exception.
      return new FragmentWorkOrderInfoBinding((LinearLayout) rootView, btnGpOrder,
          btnInfoOrderPay1, btnInfoOrderPayFor, btnModifyTime, etInfoOrderPrice, etReason, ivBack,
          ivSphj, llInfoOrderCompleteTime, llInfoOrderCount, llInfoOrderDurationTime,
          llInfoOrderEvaluate, llInfoOrderNote, llInfoOrderProductPrice, llInfoOrderService,
          llInfoOrderStartTime, llInfoOrderUndo, rlOrderReason, rlOrderReasonPrice, rlPriceReason,
          tvChangePriceReason, tvChangePriceReasonTitle, tvEnsure, tvGoodsName, tvInfoCreateMan,
          tvInfoOrderCompleteDate, tvInfoOrderDate, tvInfoOrderDurationDate, tvInfoOrderEvaluate,
          tvInfoOrderLevel, tvInfoOrderNo, tvInfoOrderNote, tvInfoOrderPrice,
          tvInfoOrderProductCount, tvInfoOrderProductPrice, tvInfoOrderService, tvInfoOrderStartDate,
          tvInfoOrderUndo, tvInfoServiceAdress, tvInfoServiceCustomer, tvInfoServiceDate,
          tvInfoStatus, tvInfoTel, tvOrderNo, tvOrderP, tvPrice, tvPriceTitle, tvReason,
          tvReleasePrice, tvTitle);
    }
    // Reached only by a jump out of the block, since its only normal exit is the return; id then
    // holds the failed lookup's id because each step sets id before searching and the jump leaves
    // it untouched.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not a checked or state exception, so
    // callers that want to recover must catch that type. The message carries the full resource
    // name, for example "Missing required view with ID:
    // com.renbenix.obtenix.cellphone:id/tv_title" when tv_title is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
