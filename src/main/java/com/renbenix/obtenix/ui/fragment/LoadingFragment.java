/*
 * Shows a loading icon that appears after one second and then spins, and runs a one-second timeout
 * counter alongside. Both timers are started in initView. When the counter passes WAIT_TIME, the
 * optional timeout behavior runs and the controller goes back one fragment. onDestroy cancels both
 * timers.
 */
package com.renbenix.obtenix.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory;
import com.renbenix.obtenix.ui.fragment.listener.loading.LoadingTimeOutBehavior;

public class LoadingFragment extends LegacyBaseFragment implements Runnable{

	
	/**
	 * Milliseconds for one full turn of the icon.
	 */
	private final int ROTATE_ANIM_DURATION = 1000;
	
	/**
	 * Number of one-second ticks before the timeout; the first tick is at 1 s and sees count 0, so
	 * count first exceeds 30 at the tick at about 32 s.
	 */
	private final int WAIT_TIME = 30;
	
	ImageView ivLoading;
	
	private Animation mRotate;
	private LoadingTimeOutBehavior mTimeOutBehavior;
	
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_loading, container, false);
		ivLoading = (ImageView)v.findViewById(R.id.iv_loading);
		
		// Rotates 0 to 360 degrees around the icon's center; a repeat count of 30 gives 31 turns
		// of 1000 ms, then fillAfter keeps the end state.
		mRotate = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotate.setDuration(ROTATE_ANIM_DURATION);
		mRotate.setFillAfter(true);
		mRotate.setRepeatCount(30);
		
		ivLoading.setVisibility(View.INVISIBLE);
		// The icon stays invisible for the first second, then run() shows it and starts the spin.
		handler.postDelayed(this, 1000);
		
		//超时
		handlerForTimeout.removeMessages(0);
		count = 0;
		handlerForTimeout.sendEmptyMessageDelayed(0, 1000);
		return v;
	}
	
	public void setTimeOutBehavior(LoadingTimeOutBehavior behavior){
		this.mTimeOutBehavior = behavior;
	}
	
	Handler handler = new Handler();
	
	int count = 0;
	Handler handlerForTimeout = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Each message either ends the wait or schedules the next one-second tick.
			if (count>WAIT_TIME){
				if (mTimeOutBehavior != null){
					mTimeOutBehavior.timeOut();
				}
				FragmentControllerFactory.getLegacyController().chgFragmentBack();
			} else {
				count++;
				handlerForTimeout.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	@Override
	public String getRealName() {
		return "Loading";
	}

	@Override
	public void run() {
		ivLoading.setVisibility(View.VISIBLE);
		ivLoading.startAnimation(mRotate);
	}

	@Override
	public void onDestroy() {
		// Removes the pending tick and the delayed show, so neither runs after the fragment is
		// gone.
		super.onDestroy();
		handlerForTimeout.removeMessages(0);
		handler.removeCallbacks(this);
	}
}
