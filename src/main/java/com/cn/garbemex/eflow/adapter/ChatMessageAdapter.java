/*
 * Shows chat messages in a RecyclerView using two row layouts, picked per message by comparing the
 * stored user id with the message's target. Messages targeted at the current user use
 * item_message_systems with the left holder and the sender's avatar. All others use
 * item_message_me with the right holder and the user's own avatar read from Prefs. getItemViewType
 * and onBindViewHolder make the same comparison, so the holder type created always matches the
 * cast in bind. New messages are inserted at the front of the caller's list.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.MessageUser;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.PicassoImageLoader;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.StringUtil;
import com.cn.garbemex.eflow.view.CircleImageView;
import com.cn.garbemex.eflow.view.CxhAutoMessageTextView;

import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MessageUser.DataBean.ResultBean> messageList;
    private LayoutInflater inflater;
    private Context context;

    public ChatMessageAdapter(List<MessageUser.DataBean.ResultBean> messageList, Context context) {
        this.messageList = messageList;

        // The inflater is taken once from the context's system service and reused for both row
        // layouts.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Type 0 means the current user is the message target. If AppUtil.getUserUrl returns null,
     * calling equals on it throws NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        //判断消息是谁发的
        if (AppUtil.getUserUrl(context,"user_id").equals(messageList.get(position).getMsg_target()))
            return 0;
        else
            return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0){
            //对方
            View systemView = inflater.inflate(R.layout.item_message_systems, parent, false);
            holder = new ChatLeftViewHolder(systemView);
        }else{
            //自己
            View meMessageView = inflater.inflate(R.layout.item_message_me, parent, false);
            holder = new ChatRightViewHolder(meMessageView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageUser.DataBean.ResultBean data = messageList.get(position);
        // This repeats the view-type test, so the cast matches the holder built in
        // onCreateViewHolder. If the two tests gave different answers, the cast would throw
        // ClassCastException.
        if (AppUtil.getUserUrl(context,"user_id").equals(messageList.get(position).getMsg_target())){
            ChatLeftViewHolder leftViewHolder = (ChatLeftViewHolder) holder;
            // When the sender has no head_file_id, no image is set, so a recycled holder keeps
            // whatever avatar it showed before.
            if (!StringUtil.isEmpty(data.getHead_file_id()))
                PicassoImageLoader.getPicByURL(context,data.getHead_file_id(), leftViewHolder.circleImageView);
            leftViewHolder.content.setText(data.getMsg_content());
            leftViewHolder.time.setText(data.getMsg_date());
        }else{
            ChatRightViewHolder rightViewHolder = (ChatRightViewHolder) holder;
            // The user's own avatar id is read from Prefs under "head_file_id" on each bind, not
            // from the message.
            if (!StringUtil.isEmpty(Prefs.with(context).read("head_file_id")))
                PicassoImageLoader.getPicByURL(context,Prefs.with(context).read("head_file_id"), rightViewHolder.circleImageView);
            rightViewHolder.content.setText(data.getMsg_content());
            rightViewHolder.time.setText(data.getMsg_date());
        }

    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Inserting at index 0 puts the newest message first. notifyDataSetChanged then rebinds every
     * row rather than only the new one.
     */
    public void addNewMessage(MessageUser.DataBean.ResultBean messageBean) {
        messageList.add(0,messageBean);
        notifyDataSetChanged();
    }



    /**
     * Holder for item_message_me rows, which show the current user's own messages.
     */
    private static class ChatRightViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView circleImageView;
        private CxhAutoMessageTextView content;
        private TextView time;

        private ChatRightViewHolder(View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.civ_message_item_me);
            content = itemView.findViewById(R.id.tv_message_content_right);
            time = itemView.findViewById(R.id.tv_message_time_right);
        }
    }

    /**
     * Holder for item_message_systems rows, which show messages whose target is the current user.
     */
    private static class ChatLeftViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView circleImageView;
        private CxhAutoMessageTextView content;
        private TextView time;

        private ChatLeftViewHolder(View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.civ_message_item_left);
            content = itemView.findViewById(R.id.tv_message_content_left);
            time = itemView.findViewById(R.id.tv_message_time_left);
        }
    }
}
