/*
 * Known values of the solution segment parsed from the ROM display string.
 */
package com.renbenix.obtenix.robotdevice.rom.constdef;

//定义QromSolution 取值
public class RomSolutionType {
    public static final String HL53="HL53";
    public static final String HL92="HL92";
}
