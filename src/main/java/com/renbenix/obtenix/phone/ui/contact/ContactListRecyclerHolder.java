/*
 * Row holder for contact lists; getView finds a child of the row and casts it to the caller's view
 * type.
 */
package com.renbenix.obtenix.phone.ui.contact;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ContactListRecyclerHolder extends RecyclerView.ViewHolder {

    public ContactListRecyclerHolder (View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        // Searches the row on every call; nothing is cached.
        return itemView.findViewById(id);
    }
}
