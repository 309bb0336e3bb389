/*
 * Measures overall CPU load by sampling the combined "cpu " line of /proc/stat twice, one second
 * apart, and checking how much of the elapsed time was idle. getCpuUsage fills two CpuTime holders
 * through getCpuTime around a sleep and returns a fraction. getCpuUsageAsInt scales that fraction
 * to a whole percentage. Each call blocks the calling thread for about a second.
 */
package com.renbenix.obtenix.os.cpu;

import com.renbenix.obtenix.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * cpu usage get by '/proc/stat'
 */
public class CpuUsageByProcStat {
    private static final String procPath = File.separator + "proc" + File.separator + "stat";


    public int getCpuUsageAsInt(){
        // Truncates rather than rounds, so a usage of 0.378 becomes 37.
        return (int)(getCpuUsage() * 100);
    }

    public double getCpuUsage() {
        double cpuUsage = 0.0f;
        CpuTime firstCpuTime = new CpuTime();
        CpuTime secondCpuTime = new CpuTime();

        getCpuTime(firstCpuTime);
        try {
            // The one-second gap sets the sampling window. If the thread is interrupted, its
            // interrupt flag is restored and 0 is returned without a second sample.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return cpuUsage;
        }
        getCpuTime(secondCpuTime);

        // Only the differences between the two samples matter, because the counters keep growing.
        // For example, total rising by 400 and idle by 300 gives 1 - 300/400 = 0.25.
        long total = secondCpuTime.getTotalTime() - firstCpuTime.getTotalTime();
        long idle = secondCpuTime.getIdleTime() - firstCpuTime.getIdleTime();
        // Avoids dividing by zero when the total did not change between the two samples.
        if(total == 0 ){
            cpuUsage = 0.0;
        }else{
            cpuUsage = 1 - ((double) idle / (double) total);
        }
        Logger.debug("the cpu usage is: " + cpuUsage * 100 + "%");
        return cpuUsage;
    }


    /**
     * Fills the holder from the first line that starts with "cpu ", where the trailing space skips
     * per-core lines such as "cpu0". A short line, a number that fails to parse or an I/O error
     * leaves the holder unchanged.
     */
    private void getCpuTime(CpuTime cpuTime) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File(procPath)));
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("cpu ")) {
                    String[] cpuInfoArray = line.trim().split("\\s+");
                    Logger.debug("cpu line:" + line);
                    if (cpuInfoArray.length >= 10) {
                        // The total is the sum of the nine counters after the label, fields 1 to
                        // 9. Field 4 alone is taken as the idle time.
                        cpuTime.setTotalTime(Long.parseLong(cpuInfoArray[1]) + Long.parseLong(cpuInfoArray[2])
                                + Long.parseLong(cpuInfoArray[3]) + Long.parseLong(cpuInfoArray[4])
                                + Long.parseLong(cpuInfoArray[5]) + Long.parseLong(cpuInfoArray[6])
                                + Long.parseLong(cpuInfoArray[7]) + Long.parseLong(cpuInfoArray[8])
                                + Long.parseLong(cpuInfoArray[9]));
                        cpuTime.setIdleTime(Long.parseLong(cpuInfoArray[4]));
                        break;
                    } else {
                        Logger.error("read an error line string!");
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
