/*
 * Holds screen-light bookkeeping as public fields that callers read and write directly, and
 * records each status change so the previous status stays available.
 */
package com.renbenix.obtenix.screenlight.screenlightstate;

import com.renbenix.obtenix.log.Logger;

public class ScreenLightState {
    public int lastKeepOnEventType;
    public int eventTypeInCurrentRefresh; //one of ScreenLightChangeEventType
    /**
     * 1*60*1000 is 60000, which is one minute when counted in milliseconds.
     */
    public int autoOffTimePeriod = 1*60*1000;
    public boolean isInNormalAutoOffScreenCounting;
    public int screenLightStatus = 0;
    public int lastScreenLightStatus;

    /**
     * Logs only when the status really changes, but always shifts the current status into
     * lastScreenLightStatus; setting 1 twice leaves both last and current at 1.
     */
    public void setScreenLightStatusAndLogWrapper(int newScreenLightStatus){
        if (newScreenLightStatus!=this.screenLightStatus){
            Logger.info("screenLightStatus:"+screenLightStatus+","+newScreenLightStatus
                    +","+eventTypeInCurrentRefresh);
        }

        this.lastScreenLightStatus=this.screenLightStatus;
        this.screenLightStatus=newScreenLightStatus;
    }
}
