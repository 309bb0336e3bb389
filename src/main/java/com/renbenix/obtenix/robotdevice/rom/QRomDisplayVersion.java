/*
 * Holds the result of parsing one ROM display string: the raw text, the solution and brand
 * segments, and one boolean per feature flag. Every flag starts false, and the parser sets flags
 * only to true, so a flag absent from the string stays false. Plain getters and setters with no
 * validation.
 */
package com.renbenix.obtenix.robotdevice.rom;

//封装Qrom的Display信息
public class QRomDisplayVersion {
    /**
     * Full string as passed to the parser, kept unchanged.
     */
    private String displayVersion;
    /**
     * First segment after QROM_, e.g. HL53; under the loose rule it can be any uppercase
     * alphanumeric text.
     */
    private String romSolution;//方案 HL53 HL92 等
    /**
     * Segment after the optional _F: flag list, e.g. XY in QROM_HL53_F:R_XY_1.
     */
    private String romBrand;
    /**
     * Each flag matches one exact token in the F: list: R root, S system sign, B system back, C
     * SIM card, FPS preview fps, MIRROR camera mirror.
     */
    @Deprecated
    private boolean isFunctionRoot;
    @Deprecated
    private boolean isFunctionSystemSign;
    private boolean isFunctionSystemBack;
    @Deprecated
    private boolean isFunctionSimCard;
    private boolean isFunctionWebrtcNeedPreviewFps;
    private boolean isFunctionCameraMirror;

    public String getDisplayVersion() {
        return displayVersion;
    }

    public void setDisplayVersion(String displayVersion) {
        this.displayVersion = displayVersion;
    }

    public String getRomSolution() {
        return romSolution;
    }

    public void setRomSolution(String romSolution) {
        this.romSolution = romSolution;
    }

    public String getRomBrand() {
        return romBrand;
    }

    public void setRomBrand(String romBrand) {
        this.romBrand = romBrand;
    }

    @Deprecated
    public boolean isFunctionRoot() {
        return isFunctionRoot;
    }

    @Deprecated
    public void setFunctionRoot(boolean functionRoot) {
        isFunctionRoot = functionRoot;
    }

    public boolean isFunctionSystemSign() {
        return isFunctionSystemSign;
    }

    public void setFunctionSystemSign(boolean functionSystemSign) {
        isFunctionSystemSign = functionSystemSign;
    }

    public boolean isFunctionSystemBack() {
        return isFunctionSystemBack;
    }

    public void setFunctionSystemBack(boolean functionSystemBack) {
        isFunctionSystemBack = functionSystemBack;
    }

    @Deprecated
    public boolean isFunctionSimCard() {
        return isFunctionSimCard;
    }

    @Deprecated
    public void setFunctionSimCard(boolean functionSimCard) {
        isFunctionSimCard = functionSimCard;
    }

    public boolean isFunctionWebrtcNeedPreviewFps() {
        return isFunctionWebrtcNeedPreviewFps;
    }

    public void setFunctionWebrtcNeedPreviewFps(boolean functionWebrtcNeedPreviewFps) {
        isFunctionWebrtcNeedPreviewFps = functionWebrtcNeedPreviewFps;
    }

    public boolean isFunctionCameraMirror() {
        return isFunctionCameraMirror;
    }

    public void setFunctionCameraMirror(boolean functionCameraMirror) {
        isFunctionCameraMirror = functionCameraMirror;
    }
}
