/*
 * Translates in both directions between the video resolution codes "1", "2" and "4" and three
 * radio button IDs in one RadioGroup. The public methods pass the stored group and IDs to private
 * overloads that do the mapping.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.controller;

import android.widget.RadioGroup;

public class VideoResolutionRadioController {

    private RadioGroup mRadioGroup;
    private int fluencyIdRes;
    private int standardIdRes;
    private int highIdRes;

    /**
     * Leaves the group null, so init must run before any method that reads mRadioGroup.
     */
    public VideoResolutionRadioController(){

    }
    public VideoResolutionRadioController(RadioGroup radioGroup, int fluencyIdRes, int standardIdRes, int highIdRes) {
        init(radioGroup,fluencyIdRes,standardIdRes,highIdRes);
    }

    public void init(RadioGroup radioGroup, int fluencyIdRes, int standardIdRes, int highIdRes){
        this.mRadioGroup = radioGroup;
        this.fluencyIdRes = fluencyIdRes;
        this.standardIdRes = standardIdRes;
        this.highIdRes = highIdRes;
    }

    public void checkRadioByVideoResolution(String videoResolution){
        checkRadioByVideoResolution(videoResolution,mRadioGroup,fluencyIdRes,standardIdRes,highIdRes);
    }

    public String getCheckedVideoResolution(int checkedRadioId){
        return getCheckedVideoResolution(checkedRadioId,fluencyIdRes,standardIdRes,highIdRes);
    }

    public String getCheckedVideoResolution(){
        return getCheckedVideoResolution(mRadioGroup.getCheckedRadioButtonId(),fluencyIdRes,standardIdRes,highIdRes);
    }



    /**
     * Any other code, such as "3", checks the fluency button; a null code throws
     * NullPointerException from the String switch.
     */
    private void checkRadioByVideoResolution(String videoResolution,RadioGroup radioGroup,int fluencyIdRes,int standardIdRes,int highIdRes){
        switch (videoResolution){
            case "1":
                radioGroup.check(fluencyIdRes);
                break;
            case "2":
                radioGroup.check(standardIdRes);
                break;
            case "4":
                radioGroup.check(highIdRes);
                break;
            default:
                radioGroup.check(fluencyIdRes);
                break;
        }
    }

    private String getCheckedVideoResolution(int checkedId,int fluencyIdRes,int standardIdRes,int highIdRes){
        // Defaults to "2", so an ID matching none of the three, e.g. -1 when nothing is checked,
        // reads back as standard; the two directions therefore differ for unknown input.
        String videoResolution = "2";
        if (fluencyIdRes == checkedId) {
            //流畅
            videoResolution = "1";


        } else if (standardIdRes == checkedId) {
            //标清
            videoResolution = "2";


        } else if (highIdRes == checkedId) {
            //高清
            videoResolution = "4";
        }
        return videoResolution;
    }

}
