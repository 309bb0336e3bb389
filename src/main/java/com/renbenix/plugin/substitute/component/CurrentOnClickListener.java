/*
 * Supplies a do-nothing click handler that subclasses override when they need one.
 */
package com.renbenix.plugin.substitute.component;

import android.view.View;

public abstract class CurrentOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
