package com.quaraVo.share.sina;

import android.os.Bundle;

/**
 * Interface for a callback from the Dialog.
 * 
 *
 */
public interface WeiboDialogListener {

    /**
     * Called when the dialog has completed successfully
     * 
     * @param values key/value string pairs
     */
    public void onComplete(Bundle values);

    /**
     * Called when the dialog has a error
     * 
     * @param e the DialogError object
     */
    public void onError(DialogError e);

    /**
     * Called when the dialog is cancel by the user
     * (Home, Back, Touch outside ...)
     */
    public void onCancel();
    
    /**
     * Unlike onError, this receives a WeiboException rather than a DialogError.
     */
    public void onWeiboException(WeiboException e);
}
