package io.dcloud.common.DHInterface;

/**
 * Stand-in for the DCloud 5+ SDK's core handle (not served by Maven Central); the stand-in core
 * is the EntryProxy that created it.
 */
public interface ICore {
    /** Core status callbacks: ready, initialized (a webview may be created), stopping. */
    interface ICoreStatusListener {
        void onCoreInitEnd(ICore coreHandler);

        void onCoreReady(ICore coreHandler);

        boolean onCoreStop();
    }
}
