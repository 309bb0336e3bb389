/*
 * Shows a web page inside a WebView, taking its URL, title, optional "more" link and orientation
 * request from the fragment arguments. initView reads the arguments, findView binds the title and
 * wires the back and "more" controls, and fillView configures the WebView and starts loading. A
 * ProcessShow indicator is opened after loading starts, and the page client closes it. Links with
 * an http or https scheme stay in the WebView, and so do file links; any other scheme goes to an
 * external activity. onShow and onPause turn the owner activity to landscape and back to portrait,
 * but only when landscape was requested and the stored orientation preference is portrait.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugincommon.PluginCommon;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.utils.V;
import com.obtenix.qmsdk.plugin.SdkInterfaceManager;

/**
 * 参数webUrl的字符串，表示要加载的URL
 * 参数webTitle的字符串，表示要显示的网页标题
 * 参数orientation的字符串，如果其值为landscape且屏幕设置为竖屏，显示本页面时屏幕方向将定为横向
 */
public class WebShowFragment extends LegacyBaseFragment {
	
	/**
	 * Argument keys read in initView; the URL and title keys are also reused to build the
	 * arguments of the "more" page.
	 */
	public static final String PARAM_KEY_WEB_URL = "webUrl";
	public static final String PARAM_KEY_WEB_TITLE = "webTitle";
	public static final String PARAM_KEY_MORE_URL = "moreUrl";
	public static final String PARAM_KEY_MORE_TITLE = "moreTitle";
	public static final String PARAM_KEY_ORIENTATION = "orientation";
	public static final String PARAM_VALUE_LANDSCAPE = "landscape";
	
	private TextView tv_webview_title;
	private WebView webview;
	private ImageView iv_back;
	
	private String webUrl;
	private String webTitle;
	private String moreUrl;
	private String moreTitle;
	/**
	 * True only when the orientation argument equals "landscape" exactly; a missing argument gives
	 * false, because equals is called on the constant.
	 */
	private boolean requestLandscape;
	
	private Context context;
	
	/**
	 * The back icon first steps back through the WebView's own history, and asks the controller to
	 * go "back" only when there is no earlier page to return to.
	 */
	OnClickListener mClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				if (webview.canGoBack()) {
					webview.goBack();
				}else {
					MasterFragmentController.getInstance().chgFragment("back");
				}
				break;

			default:
				break;
			}
		}
	};
	private View _layout;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_layout = inflater.inflate(R.layout.fragment_webview,container,false);
		context = SdkInterfaceManager.getHostApplicationItf().getApplication();
		// Arguments must be set before the view is built, because every read here dereferences
		// getArguments() directly.
		webUrl = getArguments().getString(PARAM_KEY_WEB_URL);
		webTitle = getArguments().getString(PARAM_KEY_WEB_TITLE);
		moreUrl = getArguments().getString(PARAM_KEY_MORE_URL);
		moreTitle = getArguments().getString(PARAM_KEY_MORE_TITLE);
		requestLandscape = PARAM_VALUE_LANDSCAPE.equals(getArguments().getString(PARAM_KEY_ORIENTATION));
		// findView must run before fillView, because fillView uses the webview field that findView
		// assigns.
		findView();
		fillView();
	    // The indicator is opened after loadUrl has been called; onPageCommitVisible or
	    // onPageFinished closes it.
	    ProcessShow.show("");
		return _layout;
	}
	private void findView() {
		tv_webview_title = (TextView) _layout.findViewById(R.id.tv_webview_title);
		tv_webview_title.setText(webTitle);
		webview = (WebView) _layout.findViewById(R.id.webview);
		iv_back = (ImageView) _layout.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(mClickListener);

		TextView tvBack = (TextView) V.f(_layout, R.id.tv_back);
		// The text back button shows only in the "obtenix.device" start mode. In every other
		// mode it is GONE.
		if(PluginCommon.start_mode.equals("obtenix.device"))
		{
			tvBack.setVisibility(View.VISIBLE);
			tvBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MasterFragmentController.getInstance().chgFragment("back");
				}
			});
		}else
		{
			tvBack.setVisibility(View.GONE);
		}

		// The "more" button is shown only when moreTitle is non-empty; INVISIBLE, unlike GONE,
		// keeps its space in the layout.
		ImageView tvMore = (ImageView) V.f(_layout,R.id.tv_more);
		if(!TextUtils.isEmpty(moreTitle)){
			tvMore.setVisibility(View.VISIBLE);
			tvMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens WebShowMoreFragment with moreUrl as its URL and moreTitle as its
					// title, under the same keys this fragment reads.
					Bundle args = new Bundle();
					args.putString(PARAM_KEY_WEB_URL,moreUrl);
					args.putString(PARAM_KEY_WEB_TITLE,moreTitle);
					MasterFragmentController.getInstance().chgFragment(WebShowMoreFragment.class.getName(), args);
				}
			});
		}else{
			tvMore.setVisibility(View.INVISIBLE);
		}
	}
	private void init() {
		// Turns on JavaScript, file access and the built-in zoom controls for this WebView.
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
	}
	private void fillView(){
		init();
		webview.getSettings().setJavaScriptEnabled(true);
        // The client is installed before loadUrl, so the first load's navigations and callbacks
        // already go through it.
        webview.setWebViewClient(new webViewClient ());
        webview.loadUrl(webUrl);
	}
	private class webViewClient extends WebViewClient  {
		// 在WebView中而不是默认浏览器中显示页面   
		@Override  
		public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			// Returning false lets the WebView load the URL itself; this happens for http, https
			// and file URLs, while a scheme such as tel: falls through to an ACTION_VIEW intent.
			if(!url.startsWith("http:")&&!url.startsWith("https:"))
			{
				Uri uri = Uri.parse(url);
				if ("file".equalsIgnoreCase(uri.getScheme())) {
					return false;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Leaves no explicit component or selector on the intent, so it resolves only
				// through activities that accept the BROWSABLE category.
				intent.setComponent(null);
				intent.setSelector(null);
				try {
					startActivity(intent);   
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				// True is returned even when no activity was found, so the WebView never tries to
				// load a non-web URL itself.
				return true;
			}
			return false;
		} 
		@Override
		public void onPageCommitVisible(WebView view, String url) {
			super.onPageCommitVisible(view, url);
			// The indicator is closed at whichever callback comes first, and closed again when the
			// other one arrives.
			ProcessShow.close();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			ProcessShow.close();
		}
	}
	@Override
	public void onShow() {
		super.onShow();
		// The preference defaults to "portrait" when nothing is stored, so landscape is forced
		// unless the user saved another value.
		String sp_orientation= SdkPreferenceUtil.getInstance().getString("screenOrientation", "portrait");
		if (sp_orientation.equals("portrait") && requestLandscape) {
			getOwner().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		String sp_orientation= SdkPreferenceUtil.getInstance().getString("screenOrientation", "portrait");
		// Uses the same condition as onShow, so portrait is restored only where onShow had
		// switched to landscape.
		if (sp_orientation.equals("portrait") && requestLandscape) {
			getOwner().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getRealName() {
		return "WebShow";
	}
}
