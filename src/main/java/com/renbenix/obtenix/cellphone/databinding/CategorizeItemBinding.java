/*
 * Wraps a layout whose root is itself a single TextView. bind does no child lookup: it casts the
 * root and stores it as both rootView and mainitemTxt, so getRoot() and mainitemTxt are the same
 * object.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renbenix.obtenix.cellphone.R;

/**
 * 分类条目视图绑定类
 * 
 * 这个类用于绑定 R.layout.categorize_item 布局文件，
 * 每个分类视图其实是一个文本(textView)
 */
public final class CategorizeItemBinding implements ViewBinding {
    /**
     * 根视图，该视图直接是一个TextView组件
     */
    @NonNull
    private final TextView rootView;

    /**
     * 分类项名称文本框 (TextView)
     * 
     * 资源ID: R.id.mainitem_txt
     * 与根视图是同一个 TextView
     */
    @NonNull
    public final TextView mainitemTxt;

    private CategorizeItemBinding(@NonNull TextView rootView,
            @NonNull TextView mainitemTxt) {
        this.rootView = rootView;
        this.mainitemTxt = mainitemTxt;
    }

    /**
     * 返回绑定的根视图
     * 
     * @return 根 TextView 对象
     */
    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CategorizeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CategorizeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.categorize_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategorizeItemBinding bind(@NonNull View rootView) {
        // Rejects a null argument despite the annotation, because Java callers can still pass
        // null; the message is just the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Both arguments are the same cast root. A root that is not a TextView throws
        // ClassCastException, and no id beneath it is looked up.
        return new CategorizeItemBinding((TextView) rootView,
                (TextView) rootView);
    }
}
