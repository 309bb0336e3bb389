package com.renbenix.obtenix.os.rom;

/**
 * Plain holder for a ROM's display version, solution, brand and feature flags. Nothing is
 * validated: the strings stay null and the flags stay false until set.
 */
public class QRomDisplayVersion {
    private String displayVersion;
    /**
     * Holds a solution id string such as RomSolutionType.HL92. Any other string is stored as
     * given.
     */
    private String romSolution; // HL92
    private String romBrand;
    /**
     * Deprecated flags are still stored and returned exactly as set, so reading them after setting
     * keeps working.
     */
    @Deprecated
    private boolean isFunctionRoot;
    @Deprecated
    private boolean isFunctionSystemSign;
    private boolean isFunctionSystemBack;
    @Deprecated
    private boolean isFunctionSimCard;
    /**
     * Defaults to false when never set.
     */
    private boolean isFunctionWebrtcNeedPreviewFps;
    /**
     * Defaults to false when never set.
     */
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
