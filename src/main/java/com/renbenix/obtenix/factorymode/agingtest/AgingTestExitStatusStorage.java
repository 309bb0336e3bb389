/*
 * Persists one boolean through PreferenceUtil that records whether the factory aging test has
 * exited. A single eagerly created instance serves all callers. Each change is logged together
 * with the calling code's location before the preference is written or removed.
 */
package com.renbenix.obtenix.factorymode.agingtest;

import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.util.PreferenceUtil;

public class AgingTestExitStatusStorage {

    private static final String PREF_KEY_AGING_EXIT_STATUS = "qm.pref.factory.agingexitstatus";

    private static final AgingTestExitStatusStorage ourInstance = new AgingTestExitStatusStorage();

    public static AgingTestExitStatusStorage getInstance() {
        return ourInstance;
    }

    private AgingTestExitStatusStorage() {
    }

    public boolean isAgingTestAlreadyExit() {
        // A missing key reads as true. After clearAgingTestExitStatus the test therefore reads as
        // exited, just as after setAgingTestAlreadyExit.
        return PreferenceUtil.getInstance().getBoolean(PREF_KEY_AGING_EXIT_STATUS, true);
    }

    public void setAgingTestAlreadyExit() {

        Logger.info("setAgingTestAlreadyExit," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        setPrefKeyAgingExitStatus(true);
    }

    public void setAgingTestNotExit() {

        Logger.info("setAgingTestNotExit," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        setPrefKeyAgingExitStatus(false);
    }

    public void clearAgingTestExitStatus() {

        Logger.info("clearAgingTestExitStatus," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        // This removes the key instead of writing false, so the next read falls back to the
        // default of true.
        PreferenceUtil.getInstance().remove(PREF_KEY_AGING_EXIT_STATUS);
    }

    private void setPrefKeyAgingExitStatus(boolean exitStatus) {
        PreferenceUtil.getInstance().setBoolean(PREF_KEY_AGING_EXIT_STATUS, exitStatus);
    }
}
