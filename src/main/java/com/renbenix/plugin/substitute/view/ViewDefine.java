/*
 * Holds the res-auto XML namespace URI for app-defined attributes.
 */
package com.renbenix.plugin.substitute.view;

public class ViewDefine {
    public static final String VIEW_NAMESPACE = "http://schemas.android.com/apk/res-auto";
}
