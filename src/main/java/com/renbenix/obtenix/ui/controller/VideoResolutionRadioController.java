/*
 * Converts between video resolution codes "1", "2" and "4" and three RadioGroup button ids.
 * checkRadioByVideoResolution goes from code to button, and getCheckedVideoResolution goes from
 * button back to code. The no-argument constructor leaves the group null and every id 0, so init
 * must run before the group-based methods are used.
 */
package com.renbenix.obtenix.ui.controller;

import android.widget.RadioGroup;

/**
 * 分辨率切换多选框的控制器
 *
 */
public class VideoResolutionRadioController {

    //标清
    private int standardIdRes = 0;

    //超清
    private int highIdRes = 0;

    //流畅
    private int fluencyIdRes = 0;

    private RadioGroup mRadioGroup = null;
    public VideoResolutionRadioController(){

    }
    public VideoResolutionRadioController(RadioGroup VideoFragmentRatioGrouprId, int fluencyIdRes, int standardIdRes, int highIdRes){
        init(VideoFragmentRatioGrouprId, fluencyIdRes, standardIdRes, highIdRes);
    }
    public void init(RadioGroup mRadioGroup, int fluencyIdRes, int standardIdRes, int highIdRes){
        this.mRadioGroup = mRadioGroup;
        this.fluencyIdRes = fluencyIdRes;
        this.standardIdRes = standardIdRes;
        this.highIdRes = highIdRes;
    }

    public void checkRadioByVideoResolution(String videoResolution){
        checkRadioByVideoResolution(videoResolution, mRadioGroup, fluencyIdRes, standardIdRes, highIdRes);
    }

    public String getCheckedVideoResolution(int checkedRadioButtonId){
       return getCheckedVideoResolution(checkedRadioButtonId, fluencyIdRes, standardIdRes, highIdRes);
    }
    public String getCheckedVideoResolution(){
        // When nothing is checked, RadioGroup reports -1. That matches no stored id unless one was
        // set to -1, so the result falls back to "2".
        return getCheckedVideoResolution(mRadioGroup.getCheckedRadioButtonId(), fluencyIdRes, standardIdRes, highIdRes);
    }

    private void checkRadioByVideoResolution(String videoResolution, RadioGroup mRadioGroup, int fluencyIdRes, int standardIdRes, int highIdRes){
        // Any code other than "1", "2" or "4" selects the fluency button. A null videoResolution
        // throws NullPointerException from the String switch.
        switch (videoResolution){
            case "1":
                //流畅
                mRadioGroup.check(fluencyIdRes);
                break;
            case "2":
                //标清
                mRadioGroup.check(standardIdRes);
                break;
            case "4":
                //高清
                mRadioGroup.check(highIdRes);
                break;
            default:
                //流畅
                mRadioGroup.check(fluencyIdRes);
                break;
        }
    }
    private String getCheckedVideoResolution(int checkedRadioButtonId, int fluencyIdRes, int standardIdRes, int highIdRes) {
        String res = "2";
        // Ids are compared in the order fluency, standard, high, so equal ids resolve to the
        // earlier one. For example, with the default ids all 0 and a checked id of 0, the result
        // is "1".
        if(fluencyIdRes == checkedRadioButtonId){
            //流畅
            res = "1";
        }else if(standardIdRes == checkedRadioButtonId){
            //标清
            res = "2";
        }else if(highIdRes == checkedRadioButtonId){
            //高清
            res = "4";
        }
        return res;
    }
}
