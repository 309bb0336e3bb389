/*
 * Builds a confirmation dialog by copying a title, tip, both button labels and both click
 * behaviors onto a new QmCommonDialog, then returns it without showing it.
 */
package com.renbenix.obtenix.ui.dialog.confirm

import com.renbenix.obtenix.ui.dialog.QmCommonDialog
import com.renbenix.obtenix.ui.dialog.listener.IClickBehavior

class ConfirmDialogHelper {

    fun buildConfirmDialog(
        title: String?,
        tip: String?,
        yesText: String?,
        noText: String?,
        yesCallback: IClickBehavior?,
        noCallback: IClickBehavior?
    ): QmCommonDialog {
        // Each call makes a fresh dialog, so no settings carry over between calls.
        val qmCommonDialog = QmCommonDialog()
        qmCommonDialog.setTitle(title)
        qmCommonDialog.setContent(tip)
        qmCommonDialog.setPositiveText(yesText)
        qmCommonDialog.setNegativeText(noText)
        qmCommonDialog.setPositiveBehavior(yesCallback)
        qmCommonDialog.setNegativeBehavior(noCallback)

        return qmCommonDialog
    }
}
