/*
 * Declares what a legacy SDK preference utility instance must provide: boolean and string lookups
 * with defaults, a read-only identity, and getter and setter pairs for type, call ringing,
 * auto-answer settings and the exception open flag, start time, end time and count.
 */
package com.renbenix.obtenix.legacy;

public interface ILegacySdkPreferenceUtilInst
{
    boolean getBoolean(String key, boolean defValue);
    String getString(String key, String defValue);

    int getType();
    void setType(int type);

    String getIdentity();

    boolean getCallringring();
    void setCallringring(boolean ringring);

    boolean getAutoanswer();
    void setAutoanswer(boolean autoanswer);

    int getAutoanswernum();
    void setAutoanswernum(int autoanswernum);

    boolean getExceptionIsOpen();
    void setExceptionIsOpen(boolean exceptionIsOpen);

    long getExceptionStartTime();
    void setExceptionStartTime(long exceptionStartTime);

    long getExceptionEndTime();
    void setExceptionEndTime(long exceptionEndTime);

    int getExceptionTimesNum();
    void setExceptionTimesNum(int exceptionTimesNum);
}
