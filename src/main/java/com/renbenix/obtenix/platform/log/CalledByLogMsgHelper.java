/*
 * Returns "SimpleClass,line,calledBy" for the caller of whoever invoked these methods, and
 * upperLevel climbs that many frames further up.
 */
package com.renbenix.obtenix.platform.log;

public class CalledByLogMsgHelper {

    public CalledByLogMsgHelper() {
    }

    public String getUpperLevelCalledByLog() {
        return new LogMsgFormatter().format("calledBy",4);
    }

    public String getUpperLevelCalledByLogPlus(int upperLevel) {
        return new LogMsgFormatter().format("calledBy", 4 + upperLevel);
    }
}
