/*
 * A StatefulNotification subtype bundling remote call settings: an ExceptionRemind object, three
 * int settings and a list of RemoteTimer entries, each accessed directly.
 */
package com.renbenix.common.c2c;

import com.renbenix.common.notification.StatefulNotification;

import java.io.Serializable;
import java.util.List;

public class RemoteSettingNotification extends StatefulNotification implements Serializable {
    /**
     * Because the class implements Serializable, standard serialization also writes exceptionObj
     * and every element of timerlst, and throws NotSerializableException if one of those objects
     * is not serializable.
     */
    ExceptionRemind exceptionObj;
    int iAutoAnswerNum;
    int bCallringring;
    int bAutoAnswer;
    List<RemoteTimer> timerlst;

    public ExceptionRemind getExceptionObj() {
        return exceptionObj;
    }

    public void setExceptionObj(ExceptionRemind exceptionObj) {
        this.exceptionObj = exceptionObj;
    }

    public int getiAutoAnswerNum() {
        return iAutoAnswerNum;
    }

    public void setiAutoAnswerNum(int iAutoAnswerNum) {
        this.iAutoAnswerNum = iAutoAnswerNum;
    }

    /**
     * Returns the stored int as is; no mapping to true or false is done, and isbAutoAnswer behaves
     * the same way.
     */
    public int isbCallringring() {
        return bCallringring;
    }

    public void setbCallringring(int bCallringring) {
        this.bCallringring = bCallringring;
    }

    public int isbAutoAnswer() {
        return bAutoAnswer;
    }

    public void setbAutoAnswer(int bAutoAnswer) {
        this.bAutoAnswer = bAutoAnswer;
    }

    public List<RemoteTimer> getTimerlst() {
        return timerlst;
    }

    public void setTimerlst(List<RemoteTimer> timerlst) {
        this.timerlst = timerlst;
    }
}
