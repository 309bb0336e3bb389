package com.renbenix.obtenix.legacy;

/**
 * Accessor contract for legacy preference values. Each setter pairs with the getter of the same
 * name, and the two generic getters take a key plus a fallback.
 */
public interface ILegacySdkPreferenceUtilInst
{
    boolean getBoolean(String str, boolean z);
    String getString(String str, String str2);

    int getType();
    void setType(int i);

    String getIdentity();

    boolean getCallringring();
    void setCallringring(boolean f);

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
