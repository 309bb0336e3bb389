/*
 * Declares one method that hands back an Android Context.
 */
package com.renbenix.obtenix.platform.ui;

import android.content.Context;

public interface IContextGetter {

    Context getContext();

}
