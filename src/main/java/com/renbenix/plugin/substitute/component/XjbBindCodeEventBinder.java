/*
 * Fetches a function code from the server and shows it in a TextView, requesting it once on
 * construction and again on each tap of that view.
 */
package com.renbenix.plugin.substitute.component;

import android.view.View;
import android.widget.TextView;

import com.renbenix.common.c2s.FunctionCodeInfo;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;

public class XjbBindCodeEventBinder {
    private TextView tv_code;
    private LegacyBaseFragment fragment;

    public XjbBindCodeEventBinder(TextView tv_code,LegacyBaseFragment fragment){
        this.tv_code =tv_code;
        this.fragment = fragment;
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeBindCodeRequest();
            }
        });
        // handler is already set at this point, because field initializers run before the
        // constructor body.
        makeBindCodeRequest();

    }

    private void makeBindCodeRequest() {
        FunctionCodeInfo functionCodeInfo = new FunctionCodeInfo();
        functionCodeInfo.setCodeType(1);
        String url = "/app/user/functioncoderequest";
        SdkInterfaceManager.getHostNetItf().c2s_cmd(url,"codeinfo",functionCodeInfo,handler);

    }

    private ResultCallback handler = new ResultCallback(){

        @Override
        public void processMessage(String message) {
            // A reply that arrives after the fragment has finished is dropped, so its view is not
            // updated.
            if(fragment.isFinished())
                return;
            FunctionCodeInfo f = JsonUtils.jsonToBean(message,FunctionCodeInfo.class);
            tv_code.setText(f.getFunctionCode());
        }



        // Errors are ignored, so tv_code keeps whatever text it showed before.
        @Override
        public void onError(int statusCode) {

        }
    };
}
