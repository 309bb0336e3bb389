/*
 * Listener called with an object and its position when an item is clicked.
 */
package com.renbenix.plugin.substitute.alertview;

public interface OnItemClickListener {
	public void onItemClick(Object o,int position);
}
