package com.renbenix.obtenix.rtc.onlinestatus;

/**
 * to mark a Schedule task refer to checkOnline
 */
public interface ICheckOnlineScheduleTask extends Runnable{

}
