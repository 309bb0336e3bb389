// Stand-in for the QuickJS Android library (com.whl.quickjs, not served): scripts run on Rhino.
package com.whl.quickjs.wrapper;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class JSObject {
    final Context rhino;
    final Scriptable scope;
    final Scriptable object;

    JSObject(Context rhino, Scriptable scope, Scriptable object) {
        this.rhino = rhino;
        this.scope = scope;
        this.object = object;
    }

    public Object getProperty(String name) {
        return toJava(rhino, scope, ScriptableObject.getProperty(object, name));
    }

    public void release() {
    }

    static Object toJava(Context rhino, Scriptable scope, Object value) {
        if (value == null || value instanceof Undefined || value == Scriptable.NOT_FOUND) {
            return null;
        }
        if (value instanceof Function) {
            return new JSFunction(rhino, scope, (Function) value);
        }
        if (value instanceof Scriptable) {
            return new JSObject(rhino, scope, (Scriptable) value);
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        return value;
    }

    @Override
    public String toString() {
        return Context.toString(object);
    }
}
