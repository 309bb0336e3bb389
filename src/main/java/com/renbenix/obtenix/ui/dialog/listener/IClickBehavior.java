/*
 * Argument-free click callback, invoked by AlertDialogHelper's buttons before dismissing.
 */
package com.renbenix.obtenix.ui.dialog.listener;

public interface IClickBehavior {
    void onClick();
}
