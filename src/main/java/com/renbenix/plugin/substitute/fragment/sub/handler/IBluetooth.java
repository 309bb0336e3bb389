/*
 * Callback contract for a searching component: search start and stop, connection changes, tip text
 * and the owning Context.
 */
package com.renbenix.plugin.substitute.fragment.sub.handler;

import android.content.Context;

public interface IBluetooth {

    void startSearching();

    void stopSearching();

    void connected();

    void disconnected();

    void showTips(String str);

    Context getOwner();

}
