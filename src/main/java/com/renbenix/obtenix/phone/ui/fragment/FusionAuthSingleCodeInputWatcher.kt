/*
 * Acts as the TextWatcher for one box in the fragment's row of single-digit code inputs; index is
 * this box's position. Text longer than one character is filtered to digits and spread across this
 * box and the ones after it. A single digit moves focus to the next box, and a single non-digit is
 * cleared. Every outer pass ends with checkCodeComplete.
 */
package com.renbenix.obtenix.phone.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 单个验证码输入框文本监听器
 * 
 * 功能：
 * 1. 监听粘贴/多个字符输入，自动填充后续输入框
 * 2. 输入单个数字后焦点跳到下一个输入框，非数字清空
 */
internal class FusionAuthSingleCodeInputWatcher(
    private val editText: EditText,
    private val index: Int,
    private val fragment: FusionAuthLoginFragment
) : TextWatcher {
    /**
     * Re-entrancy guard. setText on this box re-fires this watcher synchronously, and without the
     * flag the shortened text would be processed again.
     */
    private var isUpdating = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Nested calls return early and also skip checkCodeComplete, because the outer call runs
        // it once at the end.
        if (isUpdating) return
        
        val text = s?.toString() ?: ""
        
        if (text.length > 1) {
            // 处理粘贴或快速输入的情况
            isUpdating = true
            
            // 过滤出数字字符
            val digits = StringBuilder()
            for (i in 0 until text.length) {
                val c = text[i]
                if (c.isDigit()) {
                    digits.append(c)
                }
            }
            
            val digitsStr = digits.toString()
            if (digitsStr.isNotEmpty()) {
                // 设置第一个字符
                editText.setText(digitsStr[0].toString())
                
                // 填充后续字符到后续输入框
                for (i in 1 until digitsStr.length) {
                    // With six boxes and index 2, pasting "12-3456" yields "123456". Box 2 gets
                    // "1" and boxes 3–5 get "2", "3", "4"; "5" and "6" map to indices 6 and 7 and
                    // are dropped.
                    val targetIndex = index + i
                    if (targetIndex < fragment.codeInputs!!.size) {
                        fragment.codeInputs!![targetIndex].setText(digitsStr[i].toString())
                    }
                }
                
                // 焦点移到填充内容之后的输入框（不超过最后一个）
                val focusIndex = minOf(index + digitsStr.length, fragment.codeInputs!!.size - 1)
                // Each filled box's own watcher also moves focus forward, so this final request
                // decides where focus ends. In the example, min(2+6, 5) = 5.
                fragment.codeInputs!![focusIndex].requestFocus()
                fragment.codeInputs!![focusIndex].setSelection(fragment.codeInputs!![focusIndex].text.length)
            } else {
                // A paste with no digits leaves the box empty.
                editText.setText("")
            }
            
            isUpdating = false
        } else if (text.length == 1) {
            // 验证是否为数字
            val c = text[0]
            if (c.isDigit()) {
                // 输入了数字，继续跳转到下一个
                if (index < fragment.codeInputs!!.size - 1) {
                    fragment.codeInputs!![index + 1].requestFocus()
                    fragment.codeInputs!![index + 1].setSelection(fragment.codeInputs!![index + 1].text.length)
                }
            } else {
                // 非数字，清空
                isUpdating = true
                editText.setText("")
                isUpdating = false
            }
        }
        // text.length == 0 时不跳转
        
        fragment.checkCodeComplete()
    }
}
