package com.renbenix.obtenix.application.restart;

/**
 * Restart and exit entry points, one per trigger.
 */
public interface IRestartManager {
    void watchDogRestart();
    void crashRestart();
    void forceRestart();
    void exit();
}
