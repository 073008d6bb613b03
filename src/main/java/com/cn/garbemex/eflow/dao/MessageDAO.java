/*
 * Reads one page of chat messages for a conversation from the shared local database.
 */
package com.cn.garbemex.eflow.dao;

import com.cn.garbemex.eflow.entity.MessageUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;

/**
 * desc   : 聊天消息数据管理类
 */
public class MessageDAO extends BaseDAO {


    /**
     * Both msg_source and msg_target must fall in the source_target set, so passing two
     * participants' ids selects messages whose sender and receiver are both among them. Rows come
     * newest msg_date first, 15 per page, after skipping "start" rows; for example, start 30 gives
     * the third page. Only DbException is caught, which leaves an empty list, while a non-numeric
     * start throws NumberFormatException.
     */
    public List<MessageUser.DataBean.ResultBean> getListByParam(Map<String, Object> param) {

        List<MessageUser.DataBean.ResultBean> list = new ArrayList<>();

        try {
            Selector<MessageUser.DataBean.ResultBean> selector = db.selector(MessageUser.DataBean.ResultBean.class)
                    .where("msg_source", "in", param.get("source_target"))
                    .and("msg_target", "in", param.get("source_target"))
                    .and("msg_type", "=", param.get("msg_type"))
                    .orderBy("msg_date", true)
                    .offset(param.get("start") != null ? Integer.parseInt(param.get("start").toString()) : 0)
                    .limit(15);

            list = selector.findAll();


        } catch (DbException e) {
            e.printStackTrace();
        }


        return list;
    }

}
