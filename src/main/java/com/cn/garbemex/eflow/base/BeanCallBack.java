/*
 * Turns an HTTP body into a ResultBaseResponse with Gson and routes it. Status "1" goes to
 * onSucess; any other status becomes an Exception carrying the server's message and goes to
 * onRequestError, as do transport errors.
 */
package com.cn.garbemex.eflow.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 单个实体返回回调设置
 */
public abstract class BeanCallBack<T> extends  Callback<ResultBaseResponse<T>> {

    private static final String status = "1";

    public abstract void onRequestError(Exception e);

    public abstract void onSucess(ResultBaseResponse<T> result);

    private String message;

    @Override
    public ResultBaseResponse<T> parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();

        Gson gson = new Gson();
        // The whole body is parsed as one object after being read into a string, since an OkHttp
        // body can be read only once.
        ResultBaseResponse<T> res = gson.fromJson(result, new TypeToken<ResultBaseResponse<T>>() {}.getType());
        return res;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onRequestError(e);
    }

    @Override
    public void onResponse(ResultBaseResponse<T> response, int id) {
        if(status.equals(response.getStatus())){
            onSucess(response);
        }else{
            onRequestError(new Exception(response.getMessage()));
        }
    }
}
