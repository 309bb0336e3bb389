package com.renbenix.obtenix.os.thermal;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class ThermalReader {

    /**
     * Appends one value per matching zone, in zone order, with one decimal and four spaces after
     * each. Zones whose type can't be read are skipped.
     */
    public String listThermal(int maxIndex, List<String> interestedTypes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= maxIndex; i++) {
            float value = thermalTemp(i);
            String type = thermalType(i);
            if (type != null && interestedTypes.contains(type)) {
                sb.append(String.format("%.1f", value)).append("    ");
            }
        }
        return sb.toString();
    }

    /**
     * A null threshold lists every zone with a readable type. Output is "type : value;" repeated.
     */
    public String listThermal(int maxIndex, Float threshold) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= maxIndex; i++) {
            float value = thermalTemp(i);
            String type = thermalType(i);
            if (type != null && (null == threshold || value > threshold)) {
                sb.append(type).append(" : ").append(value).append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first matching zone only. Returns -1 for a null type or no match, and 0 when a
     * matched zone's temp can't be read.
     */
    public float findTypeThermal(int maxIndex, String targetType) {
        float target = -1;
        if (targetType == null) {
            return target;
        }
        for (int i = 0; i <= maxIndex; i++) {
            String type = thermalType(i);
            if (targetType.equals(type)) {
                return thermalTemp(i);
            }
        }
        return target;
    }

    /**
     * Returns 0 when the file is missing, unreadable or not a number. The raw value is then scaled
     * to a common unit.
     */
    public float thermalTemp(int index) {
        float value = 0;
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("cat sys/class/thermal/thermal_zone" + index + "/temp");
            process.waitFor();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine(); //如果该文件不存在或者没有访问权限，这里line会是一个null
            value = line != null ? Float.parseFloat(line) : 0;
            reader.close();
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // The scale is chosen from the integer part: 45000 becomes 45.0, 4500 becomes 45.0 and 450
        // becomes 45.0. Values of 100 or less, zero and negatives stay as read. Exactly 10000 is
        // divided by 100, giving 100.0.
        int intValue = (int) value;
        //            /sys/class/thermal/thermal_zone0/temp 这个文件 不同系统下面 精度有区别，目前发现 100 1000 10000 三种
        if (intValue == 0) {
            // 读数为0时不换算
        } else if (intValue > 10000) {
            value = value / 1000f;
        } else if (intValue > 1000) {
            value = value / 100f;
        } else if (intValue > 100) {
            value = value / 10f;
        }
        return value;
    }

    /**
     * Returns the first line of the type file, or null when it is missing, empty or the command
     * fails.
     */
    public String thermalType(int index) {
        String value = null;
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("cat sys/class/thermal/thermal_zone" + index + "/type");
            process.waitFor();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();//如果该文件不存在或者没有访问权限，这里line会是一个null
            value = line != null ? line : null;
            reader.close();
            process.destroy();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return value;
    }
}
