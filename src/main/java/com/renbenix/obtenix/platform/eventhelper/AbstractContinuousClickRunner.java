/*
 * Runs a subclass action once enough clicks arrive close together, using the inherited counter to
 * decide which clicks count as consecutive.
 */
package com.renbenix.obtenix.platform.eventhelper;

public abstract class AbstractContinuousClickRunner extends ContinuousClickCounter implements Runnable {
    private int countThresh;

    /**
     * @param countThresh 连续点击多少次才会触发
     */
    public AbstractContinuousClickRunner(int countThresh) {
        super();
        this.countThresh = countThresh;
    }

    @Override
    public void incrClickCount() {
        super.incrClickCount();
        if (getCount() >= countThresh) {
            // The count is cleared before run, so with a threshold of 3 the next click starts
            // again at 1; a threshold of 1 or less runs on every click.
            resetCount();
            run();
        }
    }
}
