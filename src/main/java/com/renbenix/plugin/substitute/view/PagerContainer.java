/*
 * Wraps a ViewPager and filters its horizontal drags. A move within SCROLL_WIDTH of the touch-down
 * point is consumed. Dragging right on the first page, or left on the last page, shifts the whole
 * container by half the drag through layout(), and its original bounds are recorded in mRect. On
 * release the container is laid back at mRect, and a translationX animation eases it from the
 * offset to zero. An empty mRect means no pull is in progress, and handleDefault false means small
 * moves shift the container instead of going to the pager.
 */
package com.renbenix.plugin.substitute.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 包裹ViewPager的容器，在首尾页继续拖动时产生阻尼平移并在松手后回弹，不支持循环滑动
 */
public class PagerContainer extends FrameLayout
        implements ViewPager.OnPageChangeListener {
    private ViewPager mPager;
    boolean mNeedsRedraw = false;
    private static final float SCROLL_WIDTH = 10;// 滑动的最小宽度，小于该距离的移动事件直接消费掉
    private static final float RATIO = 0.5f; // 拖动效果的移动速率
    private float preX = 0;
    private float downX;
    private Rect mRect = new Rect();
    private boolean handleDefault = true;

    private Point mCenter = new Point();
    private Point mInitialTouch = new Point();


    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    private void init() {
        // Children are not clipped to this container's bounds, so pager content may draw outside
        // the pager's own area.
        setClipChildren(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child must be a ViewPager, or the cast throws; a container built without
        // inflation leaves mPager null.
        mPager = (ViewPager) getChildAt(0);
        mPager.setOnPageChangeListener(this);
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        mCenter.x = w / 2;
        mCenter.y = h / 2;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // Moves under 10 px from the down point return true without reaching any child, so
                // jitter never starts a page scroll or a pull.
                if (Math.abs(dx) < SCROLL_WIDTH) return true;
                //左右移动
                float x = event.getX();
                preX = x;
                //1 首页向左拖动且有下一页，交给ViewPager翻页
                if (mPager.getCurrentItem() == 0 && x < downX && mPager.getChildCount() > 1)
                    return mPager.dispatchTouchEvent(event);
                    //2 首页向右拖动或末页向左拖动，产生阻尼平移
                else if (mPager.getCurrentItem() == 0 && x > downX) {
                    // Here dx is at least 10. For example, a 60 px drag right gives a 30 px shift
                    // of the container.
                    return leftPull(dx, event);
                }   else if (mPager.getAdapter() != null && mPager.getCurrentItem() == mPager.getAdapter().getCount() - 1 && x < downX) {
                   return rightPull(dx, event);
                }

                //3 否则按默认方式分发
                break;
            case MotionEvent.ACTION_UP:
                onTouchActionUp();
                break;
            default:
                break;
        }
        // ACTION_DOWN, ACTION_UP and moves on middle pages take the normal FrameLayout dispatch.
        return super.dispatchTouchEvent(event);
    }

    private void pull(float dx, MotionEvent event) {
        rightPull(dx, event);
        leftPull(dx, event);
    }

    private boolean rightPull(float dx, MotionEvent event){
        // Past the threshold the shift is recomputed from the recorded origin. Otherwise, before a
        // pull starts the event goes to the pager, and after one starts the container moves by
        // half of dx only while its right edge stays within mRect.right.
        if (dx < -SCROLL_WIDTH) {
            whetherConditionIsRight(dx);
        } else {
            if (handleDefault){
                return mPager.dispatchTouchEvent(event);
            } else {
                int right = getRight();
                int moveX = (int) (dx * RATIO);//RATIO为阻尼系数
                if (right + moveX <= mRect.right) {//判断边界
                    layout(getLeft() + moveX, getTop(), getRight() + moveX, getBottom());//移动视图看起来有阻尼感，因为有系数RATIO
                }
            }
        }
        // Pull moves return false, so this dispatch reports the event as unhandled.
        return false;
    }

    private boolean leftPull(float dx, MotionEvent event){
        if (dx > SCROLL_WIDTH) {
            whetherConditionIsRight(dx);
        } else {
            if (handleDefault){
                return mPager.dispatchTouchEvent(event);
            }
            else{
                int left = getLeft();
                int moveX = (int) (dx * RATIO);
                // This mirrors rightPull, except the left edge may not pass mRect.left.
                if (left + moveX >= mRect.left) {
                    layout(getLeft() + moveX, getTop(), getRight() + moveX, getBottom());
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the container handles itself are forwarded unchanged to the pager.
        return mPager.dispatchTouchEvent(event);
    }


    private void onTouchActionUp() {
        // An empty rectangle means no pull happened, so a plain tap or page swipe does not
        // animate.
        if (!mRect.isEmpty()) {
            recoveryPosition();//松开时,恢复位置
        }
    }

    /**
     * 恢复到原来的位置.
     */
    private void recoveryPosition() {
        // The animator is built before layout() while getLeft() still holds the shifted edge. A
        // left 30 px past the original animates translationX from 30 to 0 over 200 ms, hiding the
        // jump back.
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationX", new float[]{this.getLeft() - mRect.left, 0}).setDuration(200);
        layout(mRect.left, mRect.top, mRect.right, mRect.bottom);// 回到原始位置
        oa.start();
        mRect.setEmpty();// 一定要清空,否则下次就不是原始位置了
        handleDefault = true;
    }

    /**
     * 条件是否符合.如果符合则开始平移了.
     */
    private void whetherConditionIsRight(float dx) {
        if (mRect.isEmpty()){
            // Bounds are recorded only once per pull, so each shift is measured from the original
            // position instead of accumulating.
            mRect.set(getLeft(), getTop(), getRight(), getBottom());// 第一次开始平移时记录原始坐标
        }
        handleDefault = false;

        int left = mRect.left;
        int moveX = (int) (dx * RATIO);
        // For example, dx of -80 places the left edge 40 px before the original.
        layout(left + moveX, getTop(), mRect.right + moveX, getBottom());
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // The container redraws on each scroll callback only while the pager's scroll state is not
        // idle.
        if(mNeedsRedraw) invalidate();
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mNeedsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
    }
}
