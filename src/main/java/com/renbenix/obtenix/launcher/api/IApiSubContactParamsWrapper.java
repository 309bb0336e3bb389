/*
 * Redeclares each String getter and setter pair of IApiSubContactParams with @Override: name,
 * phoneNum, userId, userTopic, callEndToBackground and callWay. The body adds no members of its
 * own.
 */
package com.renbenix.obtenix.launcher.api;

public interface IApiSubContactParamsWrapper extends IApiSubContactParams {
    @Override
    String getName();

    @Override
    void setName(String name);

    @Override
    String getPhoneNum();

    @Override
    void setPhoneNum(String phoneNum);

    @Override
    String getUserId();

    @Override
    void setUserId(String userId);

    @Override
    String getUserTopic();

    @Override
    void setUserTopic(String userTopic);

    @Override
    String getCallEndToBackground();

    @Override
    void setCallEndToBackground(String callEndToBackground);

    @Override
    String getCallWay();

    @Override
    void setCallWay(String callWay);
}
