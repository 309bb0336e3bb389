package com.renbenix.obtenix.os.thermal;

import java.util.Arrays;
import java.util.List;

public class ThermalHelperJ97 {

    /**
     * Zones 0 through 12 inclusive are scanned, so each call reads 13 zones.
     */
    private static final int MAX_THERMAL_ZONE_INDEX = 12;

    // cpu

    private static final String TYPE_CPU = "mtktscpu";
    private static final String TYPE_DA9214 = "tsda9214";

    public String readAllTypeTemp(){
        // Lists only zones whose scaled reading is above 10.
        return new ThermalReader().listThermal(MAX_THERMAL_ZONE_INDEX, 10f);
    }

    public String readInterestedTypeTemp(){
        List<String> interestedTypeList = Arrays.asList(TYPE_CPU,"mtktspmic","mtkts1","mtkts2","mtkts4");

        return new ThermalReader().listThermal(MAX_THERMAL_ZONE_INDEX, interestedTypeList);
    }

    public float readCpuTemp() {
        // Returns -1 when no zone has this type.
        return new ThermalReader().findTypeThermal(MAX_THERMAL_ZONE_INDEX, TYPE_CPU);
    }
    public float readDa9214Temp() {
        return new ThermalReader().findTypeThermal(MAX_THERMAL_ZONE_INDEX, TYPE_DA9214);
    }




}
