/*
 * Turns fragment lifecycle and visibility changes into onShow/onHide calls, builds its view
 * through the abstract initView, and clears image drawables when destroyed. onStart and
 * onHiddenChanged(false) lead to onShow through triggerOnShow and onShow(Object).
 * onHiddenChanged(true) and onDestroy lead to onHide. The instance is kept across configuration
 * changes.
 */
package com.renbenix.obtenix.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renbenix.obtenix.context.AppInfoContextHelper;
import com.renbenix.obtenix.i18n.LocaleHelper;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.os.AndroidSystemHelper;
import com.renbenix.obtenix.ui.font.FontOverride;
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory;

@Deprecated
public abstract class LegacyBaseFragment extends BaseFragment{
	/**
	 * Root returned by initView; onDestroy walks it to clear image drawables.
	 */
	private ViewGroup mLayout;
	private boolean isFinished = false;
	public LegacyBaseFragment(){

	}

	protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	public void onShow() {
		Logger.info(getRealName() + ":onShow," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
		// Each show also hides the system navigation bar when the app runs in device-like mode.
		commonBaseShowProcedure();
	}

	private void commonBaseShowProcedure() {
		if (AppInfoContextHelper.isAppEndDeviceLike()) {
			AndroidSystemHelper.hideNavigation(getActivity().getWindow());
		}
	}
	
	public void triggerOnShow( Object info){
		Logger.info("triggerOnShow," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
		onShow(info);
	}
	
	/**
	 * The info argument is only logged; the work is done by onShow().
	 */
	public void onShow(Object info){
		Logger.info("onShowWithParam");
		onShow();
	};

	public void onHide() {
		Logger.info(getRealName() + ":onHide," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
	}
	
	/**
	 * The info argument is ignored.
	 */
	public void triggerOnHide(Object info){
		onHide();
	};

	@Override
	public void onStart() {
		super.onStart();
		// Calling triggerOnShow here means onShow runs on every start, not only when a hidden
		// fragment is shown again.
		triggerOnShow(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("onResume:" + getRealName());
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug("onPause:" + getRealName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug("onStop:" + getRealName());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.debug("fragment onHiddenChanged:" + hidden);
		// Maps the hidden flag to the show or hide path, so subclasses only override onShow and
		// onHide.
		if (!hidden){
			triggerOnShow(null);
		} else {
			triggerOnHide(null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment instance across configuration changes such as rotation.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		/* 判断语言设置是否为英语，是则修改字体 */
		if (!FontOverride.typeFaceIsChanged) {
			if (LocaleHelper.isEnLanguage()) {
				FontOverride.setDefaultFont(getOwner(), "SERIF", "fonts/SegoeUI-Regular.ttf");
			}
		}
		mLayout = (ViewGroup)initView(inflater, container, savedInstanceState);
		// A clickable root consumes clicks so they do not reach views under this page.
		mLayout.setClickable(true);
		return mLayout;
	}

	public boolean isFinished() {
		return isFinished;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isFinished = true;
		destoryViewImage(mLayout);
		// Exceptions thrown by onHide during destroy are printed and not passed on, so the final
		// log line still runs.
		try {
			triggerOnHide(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Logger.info(getRealName() + ":onDestroy");
	}

	/**
	 * Depth-first walk that removes the drawable from every ImageView under the layout; any
	 * exception ends the walk silently and leaves the remaining views unchanged.
	 */
	private void destoryViewImage(ViewGroup layout) {
		try {
			for (int i = 0; i < layout.getChildCount(); i++) {
				View view = layout.getChildAt(i);
				if (view instanceof ImageView) {
					BitmapDrawable b = (BitmapDrawable) ((ImageView) view).getDrawable();
					destoryImg(b);

					((ImageView) view).setImageDrawable(null);
				} else if (view instanceof ViewGroup) {
					destoryViewImage((ViewGroup) view);
				}
			}
		} catch (Exception e) {
		}
	}

	private void destoryImg(BitmapDrawable b) {
		Bitmap bmp = b.getBitmap();
		if (bmp != null && !bmp.isRecycled()) {
			// 此处不回收位图
		}
	}

	/**
	 * @see android.app.Activity#onKeyDown(int, KeyEvent)
	 *
	 * @return 默认返回false,表示未消费该按键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Deprecated
	public Activity getOwner(){
		// The activity comes from the legacy fragment controller, not from getActivity().
		return FragmentControllerFactory.getLegacyController().getOwner();
	}

	public abstract String getRealName();
}
