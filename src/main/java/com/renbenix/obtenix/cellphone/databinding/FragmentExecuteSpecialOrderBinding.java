/*
 * Wraps the view tree of the fragment_execute_special_order layout in one object whose public
 * final fields give typed access to each required child view. inflate builds the tree from that
 * layout resource and hands its root to bind, and bind can also be called on a tree built
 * elsewhere. bind resolves every field's id under the root in a fixed order and throws on the
 * first one that is absent, so a returned instance has no null field. The title area is kept as a
 * nested IncludeTitleBinding built from the included view rather than as a raw view.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.MyGridView;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentExecuteSpecialOrderBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which the ViewBinding interface requires; it is
     * the same object bind received, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnPay;

    /**
     * Holds a nested binding, not a view: bind passes the include_title child to
     * IncludeTitleBinding.bind, so that class's own lookups also run when this binding is created.
     */
    @NonNull
    public final IncludeTitleBinding includeTitle;

    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final View line3;

    @NonNull
    public final View line4;

    @NonNull
    public final View line5;

    @NonNull
    public final View line7;

    @NonNull
    public final View line8;

    @NonNull
    public final LinearLayout llFwry;

    @NonNull
    public final LinearLayout llFwtime;

    @NonNull
    public final LinearLayout llFwxm;

    /**
     * Typed as MyGridView, so the view at my_goods_GV must be that class or a subclass; any other
     * type makes the lookup's implicit cast throw ClassCastException.
     */
    @NonNull
    public final MyGridView myGoodsGV;

    @NonNull
    public final TextView selFw;

    @NonNull
    public final TextView tvCardNum;

    @NonNull
    public final TextView tvNoCard;

    @NonNull
    public final TextView tvSelNum;

    @NonNull
    public final TextView tvSelSname;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentExecuteSpecialOrderBinding(@NonNull RelativeLayout rootView, @NonNull Button btnPay,
                                               @NonNull IncludeTitleBinding includeTitle, @NonNull View line1,
                                               @NonNull View line2, @NonNull View line3, @NonNull View line4,
                                               @NonNull View line5, @NonNull View line7, @NonNull View line8,
                                               @NonNull LinearLayout llFwry, @NonNull LinearLayout llFwtime,
                                               @NonNull LinearLayout llFwxm, @NonNull MyGridView myGoodsGV,
                                               @NonNull TextView selFw, @NonNull TextView tvCardNum,
                                               @NonNull TextView tvNoCard, @NonNull TextView tvSelNum,
                                               @NonNull TextView tvSelSname) {
        this.rootView = rootView;
        this.btnPay = btnPay;
        this.includeTitle = includeTitle;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.line4 = line4;
        this.line5 = line5;
        this.line7 = line7;
        this.line8 = line8;
        this.llFwry = llFwry;
        this.llFwtime = llFwtime;
        this.llFwxm = llFwxm;
        this.myGoodsGV = myGoodsGV;
        this.selFw = selFw;
        this.tvCardNum = tvCardNum;
        this.tvNoCard = tvNoCard;
        this.tvSelNum = tvSelNum;
        this.tvSelSname = tvSelSname;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentExecuteSpecialOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the returned root is detached from any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentExecuteSpecialOrderBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's root rather than
        // parent; a non-null parent is still used to build the root's layout params.
        View root = inflater.inflate(R.layout.fragment_execute_special_order, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly and a null parent throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so a layout that lacks a required id is already inside
        // parent when bind throws.
        return bind(root);
    }

    @NonNull
    public static FragmentExecuteSpecialOrderBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported.
        int id;
        // On success the block returns from inside, so control reaches the code after it only
        // through a break, with id still holding the failed lookup. For example, if btn_pay and
        // include_title are found but line1 is not, id equals R.id.line1 at the break and no later
        // id is checked.
        missingId: {
            id = R.id.btn_pay;
            Button btnPay = ViewBindings.findChildViewById(rootView, id);
            if (btnPay == null) {
                break missingId;
            }

            id = R.id.include_title;
            View includeTitle = ViewBindings.findChildViewById(rootView, id);
            if (includeTitle == null) {
                break missingId;
            }
            // The nested binding is built right after its own null check and before the remaining
            // lookups; if IncludeTitleBinding.bind throws, that exception leaves this method
            // instead of the message below.
            IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

            id = R.id.line1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.line3;
            View line3 = ViewBindings.findChildViewById(rootView, id);
            if (line3 == null) {
                break missingId;
            }

            id = R.id.line4;
            View line4 = ViewBindings.findChildViewById(rootView, id);
            if (line4 == null) {
                break missingId;
            }

            id = R.id.line5;
            View line5 = ViewBindings.findChildViewById(rootView, id);
            if (line5 == null) {
                break missingId;
            }

            id = R.id.line7;
            View line7 = ViewBindings.findChildViewById(rootView, id);
            if (line7 == null) {
                break missingId;
            }

            id = R.id.line8;
            View line8 = ViewBindings.findChildViewById(rootView, id);
            if (line8 == null) {
                break missingId;
            }

            id = R.id.ll_fwry;
            LinearLayout llFwry = ViewBindings.findChildViewById(rootView, id);
            if (llFwry == null) {
                break missingId;
            }

            id = R.id.ll_fwtime;
            LinearLayout llFwtime = ViewBindings.findChildViewById(rootView, id);
            if (llFwtime == null) {
                break missingId;
            }

            id = R.id.ll_fwxm;
            LinearLayout llFwxm = ViewBindings.findChildViewById(rootView, id);
            if (llFwxm == null) {
                break missingId;
            }

            id = R.id.my_goods_GV;
            MyGridView myGoodsGV = ViewBindings.findChildViewById(rootView, id);
            if (myGoodsGV == null) {
                break missingId;
            }

            id = R.id.sel_fw;
            TextView selFw = ViewBindings.findChildViewById(rootView, id);
            if (selFw == null) {
                break missingId;
            }

            id = R.id.tv_card_num;
            TextView tvCardNum = ViewBindings.findChildViewById(rootView, id);
            if (tvCardNum == null) {
                break missingId;
            }

            id = R.id.tv_no_card;
            TextView tvNoCard = ViewBindings.findChildViewById(rootView, id);
            if (tvNoCard == null) {
                break missingId;
            }

            id = R.id.tv_sel_num;
            TextView tvSelNum = ViewBindings.findChildViewById(rootView, id);
            if (tvSelNum == null) {
                break missingId;
            }

            id = R.id.tv_sel_sname;
            TextView tvSelSname = ViewBindings.findChildViewById(rootView, id);
            if (tvSelSname == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout; any other root type
            // throws ClassCastException here even when every child was found.
            return new FragmentExecuteSpecialOrderBinding((RelativeLayout) rootView, btnPay,
                    binding_includeTitle, line1, line2, line3, line4, line5, line7, line8, llFwry,
                    llFwtime, llFwxm, myGoodsGV, selFw, tvCardNum, tvNoCard, tvSelNum, tvSelSname);
        }
        // getResourceName turns the numeric id back into its package:type/name form, so the
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
