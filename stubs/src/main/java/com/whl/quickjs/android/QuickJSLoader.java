// Stand-in for the QuickJS Android library (com.whl.quickjs, not served): scripts run on Rhino.
package com.whl.quickjs.android;

public class QuickJSLoader {
    /**
     * The real library loads its native engine here; Rhino is plain Java and needs no loading.
     */
    public static void init() {
    }
}
