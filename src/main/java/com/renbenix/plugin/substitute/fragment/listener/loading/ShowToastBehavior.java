/*
 * A loading-timeout behavior that shows a phone toast, using the context and text it was built
 * with, when timeOut fires.
 */
package com.renbenix.plugin.substitute.fragment.listener.loading;

import android.content.Context;

import com.renbenix.obtenix.ui.fragment.listener.loading.LoadingTimeOutBehavior;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class ShowToastBehavior implements LoadingTimeOutBehavior
{
    /**
     * With this constructor both fields stay null, and timeOut passes them on as they are.
     */
    public ShowToastBehavior(){

    }

    private Context mContext;
    private String mToastText;
    public ShowToastBehavior(Context context, String toastText){
        mContext=context;
        mToastText=toastText;
    }

    @Override
    public void timeOut() {
        ToastManager.showPhoneToast(mContext,mToastText);
    }
}
