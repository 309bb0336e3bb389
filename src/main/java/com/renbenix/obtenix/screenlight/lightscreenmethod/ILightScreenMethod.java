package com.renbenix.obtenix.screenlight.lightscreenmethod;

public interface ILightScreenMethod {
    /**
     * The screen stays lit with no auto-off until another method here changes it.
     */
    void keepScreenOn();

    //light screen and let it turn off automatically. if continueDisplayUntilNoNewEvent is false, a running auto-off countdown is left as it is.
    void lightScreenForAWhile(boolean continueDisplayUntilNoNewEvent);


    void darkenScreenImmediately();
    @Deprecated
    void lightScreenForDuration(int timeOfLightInMilli);
}
