// Stand-in for the QuickJS Android library (com.whl.quickjs, not served): scripts run on Rhino.
package com.whl.quickjs.wrapper;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class QuickJSContext {
    private final Context rhino;
    private final Scriptable scope;

    private QuickJSContext() {
        rhino = Context.enter();
        rhino.setOptimizationLevel(-1);
        scope = rhino.initStandardObjects();
    }

    public static QuickJSContext create() {
        return new QuickJSContext();
    }

    /**
     * Runs the script and returns its completion value as a Java value (String, Double, Boolean,
     * JSObject), or null for undefined and null.
     */
    public Object evaluate(String script) {
        return JSObject.toJava(rhino, scope, rhino.evaluateString(scope, script, "script", 1, null));
    }

    public JSObject getGlobalObject() {
        return new JSObject(rhino, scope, scope);
    }

    public void destroy() {
        Context.exit();
    }
}
