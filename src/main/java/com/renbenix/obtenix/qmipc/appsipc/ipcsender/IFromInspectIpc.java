/*
 * Declares six inspect operations that an implementer must supply; each takes an Android Context,
 * and the config setter also takes an InspectSetConfigBean.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender;

import android.content.Context;

import com.renbenix.obtenix.qmipc.appsipc.payload.bean.InspectSetConfigBean;

public interface IFromInspectIpc {
    void inspectEntered(Context context);
    void inspectQueryInspectInfo(Context context);
    void inspectExit(Context context);
    void inspectSetInspectConfig(Context context, InspectSetConfigBean inspectSetConfigBean);
    void inspectResetParam(Context context);
    void inspectAutoProcedure(Context context);
}
