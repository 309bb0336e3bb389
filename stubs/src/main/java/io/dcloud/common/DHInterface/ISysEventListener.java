package io.dcloud.common.DHInterface;

/**
 * Stand-in for the DCloud 5+ SDK's activity event types that the host forwards to the core.
 */
public interface ISysEventListener {
    enum SysEventType {
        onCreateOptionMenu,
        onKeyDown,
        onKeyUp,
        onKeyLongPress,
        onActivityResult
    }

    boolean onExecute(SysEventType type, Object args);
}
