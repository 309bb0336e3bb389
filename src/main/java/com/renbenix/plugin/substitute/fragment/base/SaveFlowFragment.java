/*
 * Lets the user choose among three video definition levels. The base title-bar fragment supplies
 * the layout id and calls __bindViews, initTitle and initViewAfterBind. initViewAfterBind checks
 * the radio matching the stored resolution. Each later change is written to VideoResolutionStorage
 * and announced with an in-process local broadcast.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.client.bothdeviceandphone.ui.controller.VideoResolutionRadioController;
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution.VideoResolutionStorage;
import com.renbenix.obtenix.phone.ui.view.radiogroup.PhoneRadioGroupHelper;

public class SaveFlowFragment extends BasePhoneTitleBarFragment{
    /**
     * Sent only through LocalBroadcastManager, so only receivers registered in this app process
     * get it.
     */
    private static final String NOTIFY_UPDATE_VIDEO_QUALITY_ACTION =
            "com.talratix.update_video_quality";

    RadioGroup mRadioGroup;
    RadioButton mHighDefinition;
    RadioButton mStandardDefinition;
    RadioButton mFluencyDefinition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_save_flow;
    }

    @Override
    protected boolean isStatusBarLightColor() {
        return true;
    }

    @Override
    protected void __bindViews(View view) {
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        mHighDefinition = (RadioButton) view.findViewById(R.id.high_definition);
        mStandardDefinition = (RadioButton) view.findViewById(R.id.standard_definition);
        mFluencyDefinition = (RadioButton) view.findViewById(R.id.fluency_definition);
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.phone_settings_video_definition);
    }

    @Override
    protected void initViewAfterBind() {
        PhoneRadioGroupHelper helper = new PhoneRadioGroupHelper();
        helper.changeRadioButtonRightPicSize(mHighDefinition);
        helper.changeRadioButtonRightPicSize(mStandardDefinition);
        helper.changeRadioButtonRightPicSize(mFluencyDefinition);

        String videoResolution = VideoResolutionStorage.getInstance().getVideoResolution();
        // The controller maps the three radio ids to resolution values in both directions: the ids
        // are passed in fluency, standard, high order.
        final VideoResolutionRadioController videoResolutionRadioController =
                new VideoResolutionRadioController(mRadioGroup,
                        R.id.fluency_definition, R.id.standard_definition, R.id.high_definition);
        // The initial check is made before the listener is attached, so restoring the saved choice
        // neither writes storage nor sends a broadcast.
        videoResolutionRadioController.checkRadioByVideoResolution(videoResolution);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The resolution is looked up from the newly checked id and saved before the
                // broadcast is sent.
                String resolution = videoResolutionRadioController.getCheckedVideoResolution(checkedId);
                VideoResolutionStorage.getInstance().setVideoResolution(resolution);
                notifyUpdateVideoQuality();
            }
        });

    }

    private void notifyUpdateVideoQuality() {
        // The intent carries only the action with no extras.
        LocalBroadcastManager.getInstance(getOwner())
                .sendBroadcast(new Intent(NOTIFY_UPDATE_VIDEO_QUALITY_ACTION));
    }
}
