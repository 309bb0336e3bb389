/*
 * Shows a screen whose one button sends the app's logs through UploadLogHelper. The back icon and
 * the back text both pop this fragment through MasterFragmentController. The back icon goes
 * through the shared mClickListener, while the back text uses its own lambda. No upload state is
 * kept between taps.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.phone.uploadlog.UploadLogHelper;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.utils.V;

public class UploadLogFragment extends LegacyBaseFragment {

    Button btn_upload_log;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _layout = inflater.inflate(R.layout.fragment_uploadlog, container, false);
        // The context comes from the host application's Application object, not from this
        // fragment's own activity.
        context = SdkInterfaceManager.getHostApplicationItf().getApplication();
        iv_back = _layout.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mClickListener);
        TextView tv = V.f(_layout, R.id.tv_back);
        // The back text is made visible here, so it shows on this screen whatever the layout sets
        // by default.
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(v -> {
            MasterFragmentController.getInstance().chgFragmentBack();
        });

        btn_upload_log=V.f(_layout,R.id.btn_upload_log);
        // Each tap builds a fresh helper and starts an upload. Nothing here stops repeated taps
        // from starting more uploads.
        btn_upload_log.setOnClickListener(v -> {
           new UploadLogHelper().uploadLog();
        });
        return _layout;
    }

    /**
     * Only the iv_back id leads to a back navigation. Any other view sharing this listener falls
     * to the default branch and nothing happens.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    MasterFragmentController.getInstance().chgFragmentBack();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public String getRealName() {
        // This fixed string is the name the fragment reports for itself.
        return "UploadLog";
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private View _layout;
    private ImageView iv_back;
    private Context context;
}
