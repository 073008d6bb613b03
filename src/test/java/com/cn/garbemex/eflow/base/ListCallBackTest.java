/*
 * Checks that a ListCallBack typed with ShengBean.DataBean turns a hot-city reply into a list of
 * that type. The request posts to NetConfig.HOT_CITY through OkHttpUtils, and the first item's
 * dict_desc must be 北京市. The one-slot array carries the answer out of the callback; either
 * callback fills it, which ends the await.
 */
package com.cn.garbemex.eflow.base;

import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.ServerBase;
import com.cn.garbemex.eflow.entity.ShengBean;
import com.cn.garbemex.eflow.url.NetConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 列表回调：status 为 "1" 时把 data 里的列表读成子类写明的元素类型
 */
public class ListCallBackTest extends ServerBase {

    @Test
    public void hotCitiesArriveAsTheirOwnType() throws Exception {
        final Object[] answer = new Object[1];
        // Makes OkHttpUtils send through App.getClient() instead of its own client.
        OkHttpUtils.initClient(App.getClient());
        OkHttpUtils.post().url(NetConfig.HOT_CITY).build().execute(new ListCallBack<ShengBean.DataBean>() {
            @Override
            public void onRequestError(Exception e) {
                answer[0] = e;
            }

            @Override
            public void onSucess(List<ShengBean.DataBean> result) {
                answer[0] = result;
            }
        });
        await(() -> answer[0] != null);
        assertEquals("北京市", ((List<ShengBean.DataBean>) answer[0]).get(0).getDict_desc());
    }
}
