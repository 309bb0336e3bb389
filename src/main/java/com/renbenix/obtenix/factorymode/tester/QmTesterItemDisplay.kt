/*
 * Fills a GridLayout with one row of four plain buttons, labeled from a fixed array, that all
 * share one click listener and one text style.
 */
package com.renbenix.obtenix.factorymode.tester

import android.view.View
import android.widget.Button
import android.widget.GridLayout

class QmTesterItemDisplay {

    private val defaultTesterArray = arrayOf("检 1", "检 2", "检 3", "检 4")
    private val defaultRowCount = 1
    private val defaultColumnCount = 4


    fun fillItemButtons(
        itemArea: GridLayout,
        onClickListener: View.OnClickListener?,
        buttonStyle: Int,
        width: Int,
        height: Int
    ) {
        val testerArray = defaultTesterArray
        itemArea.rowCount = defaultRowCount
        itemArea.columnCount = defaultColumnCount
        for (tester in testerArray) {
            val innerBtn = Button(itemArea.context)
            // A zero or negative size leaves the button's own size in place; for example, width 0
            // skips the assignment.
            if (width > 0) {
                innerBtn.width = width
            }
            if (height > 0) {
                innerBtn.height = height
            }
            innerBtn.setTextAppearance(itemArea.context, buttonStyle)
            innerBtn.setOnClickListener(onClickListener)
            innerBtn.isAllCaps = false
            innerBtn.text = tester
            // Existing children are not removed, so calling this twice on the same grid adds eight
            // buttons.
            itemArea.addView(innerBtn)
        }
    }

}
