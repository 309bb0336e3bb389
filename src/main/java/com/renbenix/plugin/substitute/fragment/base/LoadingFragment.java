/*
 * Loading screen driven by two Handlers. After one second a spinner image is made visible and
 * rotated, and a tick once per second counts toward a timeout. When the count exceeds WAIT_TIME,
 * the optional timeout behaviour runs and the master controller is asked to go "back". onDestroy
 * cancels both pending callbacks.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.listener.loading.LoadingTimeOutBehavior;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;

public class LoadingFragment extends LegacyBaseFragment implements Runnable {

    @Override
    public String getRealName() {
        return "Loading";
    }

    ImageView ivLoading;

    final private int ROTATE_ANIM_DURATION = 1000;

    // timeout in seconds
    final private int WAIT_TIME = 30;

    /**
     * Optional; when it is null, a timeout only navigates back.
     */
    private LoadingTimeOutBehavior mTimeOutBehavior;

    private Animation mRotate;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading, container, false);

        ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
        mRotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        mRotate.setDuration(ROTATE_ANIM_DURATION);
        mRotate.setFillAfter(true);
        // A 1000 ms rotation repeated 30 more times spins for about 31 seconds; setFillAfter keeps
        // the final rotation applied.
        mRotate.setRepeatCount(30);

        ivLoading.setVisibility(View.INVISIBLE);

        // The spinner stays invisible for the first second, and stays hidden entirely if the
        // fragment is destroyed before then.
        handler.postDelayed(this, 1000);

        // Resetting the count and removing any pending tick restarts the timeout each time the
        // view is created.
        count = 0;
        handlerForTimeout.removeMessages(0);
        handlerForTimeout.sendEmptyMessageDelayed(0, 1000);
        return view;
    }

    public void setTimeOutBehavior(LoadingTimeOutBehavior behavior) {
        this.mTimeOutBehavior = behavior;
    }


    Handler handler = new Handler();

    @Override
    public void run() {
        ivLoading.setVisibility(View.VISIBLE);
        ivLoading.startAnimation(mRotate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handlerForTimeout.removeMessages(0);
        handler.removeCallbacks(this);
    }

    int count = 0;

    Handler handlerForTimeout = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // count starts at 0 and rises once per tick, so the check first passes on the 32nd
            // tick, about 32 seconds after initView.
            if (count > WAIT_TIME) {
                if (mTimeOutBehavior != null) {
                    mTimeOutBehavior.timeOut();
                }
                MasterFragmentController.getInstance().chgFragment("back");
            } else {
                count++;
                handlerForTimeout.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
}
