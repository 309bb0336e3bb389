/*
 * Fragment page that shows a title and an HTML body, both taken from a JSON SuggestBean in its
 * arguments and shown in a WebView with JavaScript enabled. The layout is inflated, wired and
 * loaded only on the first initView; later calls return the cached view. The text and image back
 * controls both ask MasterFragmentController to go back, and every initView writes 1000 under
 * "iswitchtime" in the host application's global map.
 */
package com.renbenix.wdmj.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.util.JsonUtils;
import com.renbenix.wdmj.entity.SuggestBean;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.utils.V;

/**
 * H5全屏Page
 */
public class WDH5FulScreenFragment extends LegacyBaseFragment implements View.OnClickListener {

    /**
     * Non-null after the first initView, so view lookup, listeners and content loading run once
     * per fragment instance.
     */
    private View _layout;

    private ImageView iv_back;
    private TextView tv_shop_title;
    private WebView webView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (_layout == null) {
            _layout = inflater.inflate(R.layout.fragment_wd_suggest, container, false);

            iv_back = (ImageView) _layout.findViewById(R.id.iv_back);
            ((TextView) V.f(_layout, R.id.tv_back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Does the same as the iv_back branch in onClick.
                    MasterFragmentController.getInstance().chgFragmentBack();
                }
            });
            webView=_layout.findViewById(R.id.webview_shop);
            tv_shop_title=_layout.findViewById(R.id.tv_shop_title);
            iv_back.setOnClickListener(this);



            //获取跳转传递的数据
            Bundle bundel=getArguments();
            // Without arguments the title and web view stay empty.
            if(bundel!=null){
                String json="";
                try {
                    // A missing key yields "1", while a thrown exception leaves json as the empty
                    // string.
                    json=bundel.getString("SuggestBean", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                SuggestBean bean= JsonUtils.jsonToBean(json,SuggestBean.class);

                String special_content=bean.getContent();
                Log.d("sub","special_content="+special_content);

                webView.getSettings().setJavaScriptEnabled(true);

                // A null base URL with an explicit text/html type and UTF-8 encoding renders the
                // bean's content string directly as a page.
                webView.loadDataWithBaseURL(null, special_content, "text/html", "utf-8", null);
                tv_shop_title.setText(bean.getTitle());


            }

        }
        //重置 前台切换同步本地时间间隔
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 1000);
        // Returns the cached view on every call after the first.
        return _layout;
    }




    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the image back button is routed here; the text back button has its own listener.
        if (viewId == R.id.iv_back) {//返回
            MasterFragmentController.getInstance().chgFragmentBack();
        }

    }

    /**
     * _layout is not cleared here, so a later initView reuses the same view with its loaded page.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Fixed name for this page, independent of the class name.
     */
    @Override
    public String getRealName() {
        return "WDH5FulScreen";
    }
}
