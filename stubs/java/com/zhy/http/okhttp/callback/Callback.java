// Stand-in for the okhttputils library (com.zhy.http.okhttp): the request callback this app extends.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * parseNetworkResponse 在 OkHttp 线程把应答变成 T；onResponse/onError 在主线程调用
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
