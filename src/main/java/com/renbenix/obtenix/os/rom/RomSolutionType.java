package com.renbenix.obtenix.os.rom;

/**
 * Solution ids are plain string constants, not an enum, so other values can appear.
 */
public class RomSolutionType {
    public static final String HL53 = "HL53";
    public static final String HL92 = "HL92";
}
