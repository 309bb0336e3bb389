/*
 * Runs JavaScript in a new QuickJS context on each call and returns the result as a string. The
 * native library is loaded once, when the object is first used. Each context is destroyed before
 * the call returns.
 */
package com.renbenix.obtenix.client.common.jsengine

import com.renbenix.obtenix.kmp.client.common.log.LoggerContext
import com.whl.quickjs.android.QuickJSLoader
import com.whl.quickjs.wrapper.JSFunction
import com.whl.quickjs.wrapper.QuickJSContext

object QmJsEngine : IQmJsEngine {

    init {
        QuickJSLoader.init()
    }

    /**
     * 在QuickJS中执行jsCode；若funcName不为空，则再以inputStr为参数调用该全局函数，
     * 返回函数的结果，否则返回脚本执行的结果。
     */
    fun evalJsCode(jsCode: String, funcName: String?, inputStr: String?): String? {
        val jsCtx = QuickJSContext.create()
        var retObjStr: String? = null
        try {
            // The script's own result is kept unless a function call below replaces it.
            jsCtx.evaluate(jsCode)?.let { evalRetObj ->
                retObjStr = evalRetObj.toString()
            }
            val jsGlobalObj = jsCtx.globalObject
            if (!funcName.isNullOrBlank()) {
                // If the property is absent or not a JSFunction, this cast throws, and the outer
                // finally still destroys the context.
                val jsFun = jsGlobalObj.getProperty(funcName) as JSFunction
                try {
                    val retObj = jsFun.call(inputStr)
                    // A null function result returns null even when the script itself produced a
                    // value.
                    retObjStr = retObj?.toString()
                } finally {
                    jsFun.release()
                }
            }
            LoggerContext.logger?.debug("retObj:$retObjStr")
        } finally {
            jsCtx.destroy()
        }
        return retObjStr
    }


}
