package com.renbenix.obtenix.factorymode.agingtest;

public class AgingTimeFormatter {

    // format a time interval in millisecond to a human readable string of hours, minutes and seconds, like 1时20分30秒.
    public String format(long timeInterval) {
        long seconds = timeInterval / 1000;
        long totalMinutes = seconds / 60;
        return (totalMinutes / 60) + "时" + (totalMinutes % 60) + "分" + (seconds % 60) + "秒";
    }
}
