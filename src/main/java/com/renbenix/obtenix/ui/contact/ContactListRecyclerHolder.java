/*
 * ViewHolder whose getView finds a child of the item view by id and casts it to whatever type the
 * caller expects.
 */
package com.renbenix.obtenix.ui.contact;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ContactListRecyclerHolder extends RecyclerView.ViewHolder {

    public ContactListRecyclerHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

}
