// Stand-in for the outside library "lehttp" (com.le.lehttp): the answer of LeHttp.post, called on the main thread.
package com.le.lehttp;

public abstract class LeHttpCallBack<T> {

    public abstract void onSuccess(LeResponse<T> response);

    public abstract void onFailure(int errorNo, String strMsg);
}
