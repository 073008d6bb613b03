/*
 * Shows conversation rows, each with an avatar, nickname, message text, receive time and an
 * unread-count badge. When binding, the time becomes "今天" plus hour and minute if DateUtil.isNow
 * accepts the parsed date, otherwise the month and day. Tapping a row opens ChatActivity with the
 * conversation's source, nickname, type and row index in a Bundle. A long press asks for
 * confirmation and then removes the row only from the list passed to the constructor, with no
 * server call.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.Message;
import com.cn.garbemex.eflow.entity.MessageUser;
import com.cn.garbemex.eflow.ui.activity.ChatActivity;
import com.cn.garbemex.eflow.utils.DateUtil;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.PicassoImageLoader;
import com.cn.garbemex.eflow.utils.StringUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.OrdinaryDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter<MessageAdapter.ViewHolder> {
    private List<MessageUser.DataBean.ResultBean> list;
    private Context context;
    private Message message;
    private int smallCardHeight;
    private int largeCardHeight;

    /**
     * 通过传入一个类型为List<T>数据与构造方法，创建一个Adapter
     *
     * @param list
     */
    public MessageAdapter(List<MessageUser.DataBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }

    /**
     * 当重写ViewHolder的时候必须要要重写的方法
     *
     * @param view
     * @return
     */
    @Override
    public ViewHolder getViewHolder(View view) {
        // Holders built here pass isItem false, so their view fields are never looked up and stay
        // null.
        return new ViewHolder(view, false);
    }

    /**
     * @param parent
     * @param viewType
     * @param isItem
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // 加载item的布局，进一步创建ViewHolder对象。

        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        // isItem true looks up the six row views that onBindViewHolder fills.
        final ViewHolder holder = new ViewHolder(view, true);
        return holder;
    }

    /**
     * 将数据与界面绑定
     *
     * @param viewHolder
     * @param realPosition
     * @param isItem
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int realPosition, boolean isItem) {
        // Final local read by the listeners below, so each row's clicks use that row's data; it
        // hides the message field of the same name.
        final MessageUser.DataBean.ResultBean message = list.get(realPosition);

        //消息用户头像
        if (StringUtil.isEmpty(message.getHead_file_id())) {
            // An empty head file id falls back to a bundled drawable instead of loading an image.
            viewHolder.mMessagePic.setImageResource(R.drawable.text);
        } else {
            PicassoImageLoader.getPicByURL(context, message.getHead_file_id(), viewHolder.mMessagePic);
        }
        //消息用户昵称
        viewHolder.mName.setText(message.getNickname());
        //消息内容
        viewHolder.mContent.setText(message.getMsg_content());
        //消息接收时间
        try {
            // The pattern must match msg_date exactly; a value that fails to parse goes to the
            // catch, and the time view then keeps whatever text this reused holder showed before.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dateFormat.parse(message.getMsg_date());
            if (DateUtil.isNow(date)) {
                // The substring runs from the first space up to, but not including, the last
                // colon, so a time part of " 14:30:15" gives " 14:30" with its leading space,
                // shown as 今天 14:30.
                viewHolder.mTime.setText("今天" + message.getMsg_date().substring(message.getMsg_date().indexOf(" "), message.getMsg_date().lastIndexOf(":")));
            } else {
                // Index 5 skips the four-digit year and its dash, so a yyyy-MM-dd HH:mm:ss value
                // is cut down to MM-dd.
                viewHolder.mTime.setText(message.getMsg_date().substring(5, message.getMsg_date().indexOf(" ")));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //未读消息
        if (message.getUnread() > 0) {
            // Both branches set visibility because holders are reused; a count of 0 or below hides
            // the badge with GONE so it takes no space.
            viewHolder.unreadNum.setVisibility(View.VISIBLE);
            viewHolder.unreadNum.setText(String.valueOf(message.getUnread()));
        } else {
            viewHolder.unreadNum.setVisibility(View.GONE);
        }

        viewHolder.mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChatActivity receives the keys "target", "nickname", "type" and "index" (this row).
                Bundle bundle = new Bundle();
                bundle.putString("target", message.getMsg_source());
                bundle.putString("nickname", message.getNickname());
                bundle.putString("type", message.getMsg_type());
                bundle.putInt("index", realPosition);
                JumpUtil.newInstance().jumpRight(context, ChatActivity.class, bundle);
            }
        });
        viewHolder.mDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final OrdinaryDialog dialog=OrdinaryDialog.newInstance(context).setMessage1("确定删除该信息吗").showDialog();
                dialog.setYesOnclickListener(new OrdinaryDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Removes only from the local list; nothing goes to a server, and the
                        // toast shows the removed position number.
                        remove(realPosition);
                        dialog.dismiss();
                        ToastUtil.show(context,"删除"+realPosition+"成功");
                    }
                });
                dialog.setNoOnclickListener(new OrdinaryDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
               // Returning true consumes the long press, so releasing the finger does not also run
               // the click listener.
               return true;
            }
        });
    }

    /**
     * An empty list gives 0, so no rows appear.
     */
    @Override
    public int getAdapterItemCount() {
        // 如果返回的数据中有0条数据的话，这一步需要返回0
        return list.size();
    }

    /**
     * All rows are type 0, so one layout serves every position.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        // 在这里可以获取位置相应的ItemViewType，相对应可以在onCreate中做出相应处理
        return 0;
    }

    /**
     * 数据插入，在原有的数据基础上增加新数据
     *
     * @param item
     * @param position
     */
    public void insert(MessageUser.DataBean.ResultBean item, int position) {
        // Base class helper called with this adapter's list, so the item goes into the list that
        // rows are bound from.
        insert(list, item, position);
    }

    public void remove(int position) {
        // No range check here: an index outside 0 to size-1, or any index on an empty list, throws
        // from List.remove.
        list.remove(position);
        // Rebinding every row also rebuilds each row's listeners, so their captured positions
        // match the shortened list.
        notifyDataSetChanged();
    }

    /**
     * 数据清除
     */
    public void clear() {
        clear(list);
    }

    /**
     * 获取指定位置Item
     */
    public MessageUser.DataBean.ResultBean getItem(int position) {
        // Positions at or past the end give null; negative ones still reach list.get.
        return position < list.size() ? list.get(position) : null;
    }

    /**
     * 列表中每一个Item的声明
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView mMessagePic;
        public TextView mName;
        public TextView mContent;
        public TextView mTime;
        public RelativeLayout mDetail;
        public TextView unreadNum;

        public ViewHolder(View rootView, boolean isItem) {
            super(rootView);
            // Only item holders look up views; with isItem false every field stays null.
            if (isItem) {
                this.rootView = rootView;
                this.mMessagePic = (ImageView) rootView.findViewById(R.id.message_pic);
                this.mName = (TextView) rootView.findViewById(R.id.name);
                this.mContent = (TextView) rootView.findViewById(R.id.content);
                this.mTime = (TextView) rootView.findViewById(R.id.time);
                this.mDetail = (RelativeLayout) rootView.findViewById(R.id.detail);
                this.unreadNum = (TextView) rootView.findViewById(R.id.message_unread_num);
            }
        }
    }
}
