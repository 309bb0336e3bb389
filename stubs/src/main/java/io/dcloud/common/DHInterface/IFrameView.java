package io.dcloud.common.DHInterface;

import android.view.View;

/**
 * Stand-in for the DCloud 5+ SDK's frame of a webview: its main (outer) view.
 */
public interface IFrameView {
    View obtainMainView();
}
