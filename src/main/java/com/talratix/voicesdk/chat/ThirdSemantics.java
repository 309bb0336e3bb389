/*
 * Results come back through the given callback, not as a return value.
 */
package com.talratix.voicesdk.chat;

/**
 * 第三方NLP，除了科大讯飞的平台外
 */
public interface ThirdSemantics {

    void requestThirdSemantics(String location, String question, ThirdSemanticsCallBack callBack);
}
