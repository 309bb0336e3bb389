/*
 * Listener called with one object argument when something is dismissed.
 */
package com.renbenix.plugin.substitute.alertview;

public interface OnDismissListener {
	public void onDismiss(Object o);
}
