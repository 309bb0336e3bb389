/*
 * Runs the shell command top once and reads the first non-blank line of its output. It takes the
 * number after the "User" label and the number after the "System" label, both before a percent
 * sign, and adds them into one integer usage value.
 */
package com.renbenix.obtenix.os.cpu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * cpu usage get by instruct "top"
 */
@Deprecated
public class CpuUsage {

    public int getCpuUsage(){
        StringBuilder sb = new StringBuilder();
        int usage = 0;
        Process process = null;
        BufferedReader reader = null;
        try {
            // A single iteration of top is enough, because only one summary line is read before
            // the loop stops.
            process = Runtime.getRuntime().exec("top -n 1");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() < 1) {
                    continue;
                }
                // Splitting on the percent sign separates the fields. For a line like "User 12%,
                // System 5%, IOW 0%", the first two pieces are "User 12" and ", System 5".
                String[] cpuInfoArr = line.split("%");
                sb.append("USER:" + cpuInfoArr[0] + "\n");
                String[] cpuUserInfoArr = cpuInfoArr[0].split("User");
                String[] cpuSystemInfoArr = cpuInfoArr[1].split("System");
                sb.append("CPU:" + cpuUserInfoArr[1].trim() + " length:" + cpuUserInfoArr[1].trim().length() + "\n");
                sb.append("SYS:" + cpuSystemInfoArr[1].trim() + " length:" + cpuSystemInfoArr[1].trim().length() + "\n");
                // The numbers after the User and System labels are trimmed and added, so the
                // example gives 12 + 5 = 17.
                usage = Integer.parseInt(cpuUserInfoArr[1].trim()) + Integer.parseInt(cpuSystemInfoArr[1].trim());
                break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Stays 0 when running or reading the command fails with an IOException.
        return usage;
    }
}
