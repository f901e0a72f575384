/*
 * Callback contract: typed success with tag, failure title and description, completion flag.
 */
package com.pelromex.app.callBack;

public interface MvpCallBack<T> {
    public void onFilure(String Messtitle, String desMess);
    public void onSuccess(T data,String TAG) ;
    public void onFinaly(boolean succed,String TAG) ;
}
