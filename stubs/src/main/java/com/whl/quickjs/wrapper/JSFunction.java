// Stand-in for the QuickJS Android library (com.whl.quickjs, not served): scripts run on Rhino.
package com.whl.quickjs.wrapper;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class JSFunction extends JSObject {
    private final Function function;

    JSFunction(Context rhino, Scriptable scope, Function function) {
        super(rhino, scope, function);
        this.function = function;
    }

    /**
     * Calls the function with this as the global object.
     */
    public Object call(Object... args) {
        Object[] jsArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            jsArgs[i] = Context.javaToJS(args[i], scope);
        }
        return toJava(rhino, scope, function.call(rhino, scope, scope, jsArgs));
    }
}
