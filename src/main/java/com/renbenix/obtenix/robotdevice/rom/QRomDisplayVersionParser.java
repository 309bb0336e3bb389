/*
 * Turns a ROM display string into a QRomDisplayVersion. parseDisplayVersion first checks the whole
 * string against a regular expression and returns null if it fails. It then matches a grouping
 * pattern to pull out the solution, the optional dot-separated flag list after _F:, and the brand.
 * Each known flag token becomes a true field. isStrictRule chooses between a strict and a loose
 * pair of patterns and is false by default.
 */
package com.renbenix.obtenix.robotdevice.rom;

import android.text.TextUtils;

import com.renbenix.obtenix.log.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//解析Qrom的Display版本信息并且封装成RomDisplayVersion对象
public class QRomDisplayVersionParser {
    private static final String QROM_FUNCTION_FIELDS_SEPARATOR=".";
    /**
     * split takes a regular expression, so the dot must be escaped to split on a literal dot.
     */
    private static final String QROM_FUNCTION_FIELDS_REGEX_SEPARATOR="\\.";
    private static final String QROM_FUNCTION_FIELDS_R="R";
    private static final String QROM_FUNCTION_FIELDS_S="S";
    @Deprecated
    private static final String QROM_FUNCTION_FIELDS_C="C";
    private static final String QROM_FUNCTION_FIELDS_B="B";
    private static final String QROM_FUNCTION_FIELDS_FPS="FPS";
    private static final String QROM_FUNCTION_FIELDS_MIRROR="MIRROR";

    //true 使用严格规则（限定方案与功能字段），false 使用宽泛规则
    boolean isStrictRule=false;

    public boolean isValidQRomDisplayVersion(String displayVersion){
        if(displayVersion ==null||displayVersion.length()==0){
            Logger.error("display version empty");
            return false;
        }
        // Strict: the solution must be one of four listed names, flags may only be the single
        // letters R, S, C or B, and the brand is uppercase letters optionally followed by digits.
        // Under this rule FPS and MIRROR can never be set.
        String strictRule="^QROM_(HL53|HL92|JTY53|HL39)(_F:[RSCB](\\.[RSCB])*)?_[A-Z]+\\d*_.*$";
        // Loose: the solution, flags and brand may be any uppercase alphanumeric text.
        // Pattern.matches needs the whole string to match; for example QROM_HL53_F:R.FPS_XY_1.0
        // passes.
        String looseRule="^QROM_([A-Z0-9]+)(_F:[A-Z0-9]+(\\.[A-Z0-9]+)*)?_[A-Z0-9]+_.*$";
        String toMatchPattern=isStrictRule?strictRule:looseRule;
        return Pattern.matches(toMatchPattern,displayVersion);
    }

    public QRomDisplayVersion parseDisplayVersion(String displayVersion){
        Logger.info("parseDisplayVersion:"+displayVersion);

        if(!isValidQRomDisplayVersion(displayVersion)){
            Logger.error("QROM version invalid:"+displayVersion);
            return null;
        }

        QRomDisplayVersion qRomDisplayVersion=null;
        String strictRule="^QROM_([A-Z0-9]+)(?:_F:([RSCB](?:\\.[RSBC])*))?_([A-Z]+\\d*)_.*$";
        String looseRule="^QROM_([A-Z0-9]+)(?:_F:([A-Z0-9]+(?:\\.[A-Z0-9]+)*))?_([A-Z0-9]+)_.*$";
        Pattern pattern = Pattern.compile(isStrictRule?strictRule:looseRule);
        Matcher matcher = pattern.matcher(displayVersion);

        if(matcher.find()){
            qRomDisplayVersion=new QRomDisplayVersion();
            qRomDisplayVersion.setDisplayVersion(displayVersion);
            //分组：1 方案，2 功能字段，3 品牌
            String romSolution = matcher.group(1);
            String functionFileds = matcher.group(2);
            String romBrand = matcher.group(3);
            qRomDisplayVersion.setRomSolution(romSolution);
            qRomDisplayVersion.setRomBrand(romBrand);

            // Group 2 is null when there is no _F: part, and TextUtils.isEmpty treats null as
            // empty, so all flags stay false.
            if(!TextUtils.isEmpty(functionFileds)){
                String[] functionFiledsArray = functionFileds.split(QROM_FUNCTION_FIELDS_REGEX_SEPARATOR);

                if(functionFiledsArray!=null&&functionFiledsArray.length>0){
                    // Tokens must equal a name exactly: R.FPS splits into R and FPS and sets root
                    // and preview fps, while FPS2 sets nothing. A repeated token has the same
                    // effect as one.
                    List<String> functionFiledList = Arrays.asList(functionFiledsArray);
                    int rootIndex=functionFiledList.indexOf(QROM_FUNCTION_FIELDS_R);
                    int systemSignIndex=functionFiledList.indexOf(QROM_FUNCTION_FIELDS_S);
                    int systemBackIndex = functionFiledList.indexOf(QROM_FUNCTION_FIELDS_B);
                    int simCardIndex=functionFiledList.indexOf(QROM_FUNCTION_FIELDS_C);
                    int FPSIndex=functionFiledList.indexOf(QROM_FUNCTION_FIELDS_FPS);
                    int MIRRORIndex = functionFiledList.indexOf(QROM_FUNCTION_FIELDS_MIRROR);

                    if(systemSignIndex>=0){
                        qRomDisplayVersion.setFunctionSystemSign(true);
                    }
                    if(rootIndex>=0){
                        qRomDisplayVersion.setFunctionRoot(true);
                    }
                    if(systemBackIndex>=0){
                        qRomDisplayVersion.setFunctionSystemBack(true);
                    }
                    if(simCardIndex>=0){
                        qRomDisplayVersion.setFunctionSimCard(true);
                    }
                    if(FPSIndex>=0){
                        qRomDisplayVersion.setFunctionWebrtcNeedPreviewFps(true);
                    }
                    if(MIRRORIndex>=0){
                        qRomDisplayVersion.setFunctionCameraMirror(true);
                    }
                }
            }
        }else {
            Logger.error("failed to extract version info:"+displayVersion);
        }

        return qRomDisplayVersion;
    }
}
