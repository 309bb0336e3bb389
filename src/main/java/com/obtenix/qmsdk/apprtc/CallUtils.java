/*
 * Groups the listener contracts for incoming emergency calls, agency calls and call timeouts, each
 * keyed by a group name or organ id.
 */
package com.obtenix.qmsdk.apprtc;

public class CallUtils {

    public interface EmergentCallListener {
        //有紧急电话呼进来
        void perCall(String groupName);

        boolean perBye(String groupName);
    }

    public interface AgencyCallListener {
        void perCall(String organId);

        boolean perBye(String organId);

    }
    public interface CallTimeOutListener {
        void getCallTimeOut(String groupName);
    }
}
