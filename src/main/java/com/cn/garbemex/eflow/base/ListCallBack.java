/*
 * Parses a list reply for a subclass declared as ListCallBack<SomeType>. When status is "1", the
 * data field becomes a List of that element type. The list, or null, is always handed to onSucess,
 * and only transport or parse exceptions reach onRequestError.
 */
package com.cn.garbemex.eflow.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 列表集合返回回调设置
 */
public abstract class ListCallBack<T> extends Callback<List<T>> {
    private static final String  status = "1";

    public abstract void onRequestError(Exception e);

    public abstract void onSucess(List<T> result);
    private String message;
    @Override
    public List<T> parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        JSONObject jsonObject = new JSONObject(result);
        List<T> list = null;
        // Any other status returns null, so onSucess receives null rather than an error.
        if(jsonObject.optString("status").equals("1")){//返回数据没有问题
            Gson gson = new Gson();
            // 列表在 data 里；元素类型取子类写明的 T
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // getGenericSuperclass yields the element type only when the subclass fixes T, as in
            // an anonymous ListCallBack<Foo>; the cast just above fails otherwise.
            list = gson.fromJson(jsonObject.optString("data"), TypeToken.getParameterized(List.class, type).getType());
        }else{//返回出错
            System.out.println(jsonObject.optString("解析出错或者没有数据-----------message"));
        }

        return list;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onRequestError(e);//回调子类处理
    }

    @Override
    public void onResponse(List<T> response, int id) {
        onSucess(response);//回调子类处理
    }
}
