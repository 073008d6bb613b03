/*
 * Shows a list of courier records, one card per row with phone, name and address, and lets the
 * user delete a courier after confirming in a dialog. The list given to the constructor is what
 * rows are bound from and also what insert, remove and clear change. When the user confirms, the
 * delete flow checks the network and posts the row's cour_id to the server. Only when the reply's
 * status is "1" does it remove the row locally, show a toast and close the dialog.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.Manage;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.OrdinaryDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageAdapter extends BaseRecyclerAdapter<ManageAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same additions
     * and removals.
     */
    private List<Manage.DataBean.ResultBean> list;
    private Context context;
    private Manage.DataBean.ResultBean manage;
    private int smallCardHeight;
    private int largeCardHeight;

    /**
     * 通过传入一个类型为List<T>数据与构造方法，创建一个Adapter
     *
     * @param list
     */
    public ManageAdapter(List<Manage.DataBean.ResultBean> list, Context context) {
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
        // Holders built here pass isItem false, so none of their view fields are looked up and all
        // stay null.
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_manage_express, parent, false);
        // isItem true makes the holder look up the name, tel, address and delete views in the
        // inflated row.
        ViewHolder holder = new ViewHolder(view, true);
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
        manage = list.get(realPosition);
        // Kept in a final local so the dialog and network callbacks below send this row's id even
        // after later binds replace the manage field.
        final String cour_id = manage.getCour_id();
        viewHolder.mTel.setText(manage.getCour_tel());
        viewHolder.mName.setText(manage.getCour_name());
        viewHolder.mAddress.setText(manage.getCour_addr());

        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog appears at once; nothing is deleted until Yes is pressed.
                final OrdinaryDialog dialog=OrdinaryDialog.newInstance(context).setMessage1("确定删除该快递员信息吗").showDialog();
                dialog.setYesOnclickListener(new OrdinaryDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // When offline no request is sent, only a toast appears and the dialog
                        // stays open.
                        if(NetUtil.isNetAvailable(context)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("cour_id", cour_id);
                            OkHttp.post(context, "https://www.courier-service.example/mymvc?mvc_id=delectCour", params, new OkHttp.HttpCallBack() {
                                @Override
                                public void success(String result) {
                                    Log.i("AmapNaviPage", "onResponse:删除快递员 " + result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String status = jsonObject.getString("status");
                                        // Only status "1" counts as success; any other status
                                        // leaves the row and the dialog as they are, and a reply
                                        // that is not JSON or lacks status goes to the catch
                                        // below.
                                        if (status.equals("1")) {
                                            // Removes by the index this row had when it was bound,
                                            // then the whole list is redrawn.
                                            remove(realPosition);
                                            ToastUtil.show(context, "删除成功");
                                            dialog.dismiss();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void fail(String result) {
                                    // A failed request shows a toast and leaves the dialog open
                                    // for another try.
                                    ToastUtil.noNAR(context);
                                }
                            });
                        }else{
                            ToastUtil.noNetAvailable(context);
                        }
                    }
                });
                dialog.setNoOnclickListener(new OrdinaryDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * An empty list gives 0, so no cards are shown.
     */
    @Override
    public int getAdapterItemCount() {
        // 如果返回的数据中有0条数据的话，这一步需要返回0
        return list.size();
    }

    /**
     * Every row reports type 0, matching the single layout inflated in onCreateViewHolder.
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
    public void insert(Manage.DataBean.ResultBean item, int position) {
        // Passes this adapter's own list to the base class helper, so the new item lands in the
        // list that rows are bound from.
        insert(list, item, position);
    }

    public void remove(int position) {
        // The empty check turns remove on an empty list into a no-op; on a non-empty list an index
        // outside 0 to size-1 still throws from List.remove.
        if (!list.isEmpty()) {
            list.remove(position);
            notifyDataSetChanged();
        }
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
    public Manage.DataBean.ResultBean getItem(int position) {
        // Positions at or past the end give null instead of throwing; negative positions still
        // reach list.get.
        return position < list.size() ? list.get(position) : null;
    }

    /**
     * 列表中每一个Item的声明
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mName;
        public TextView mTel;
        public TextView mAddress;
        public TextView mDelete;


        public ViewHolder(View rootView, boolean isItem) {
            super(rootView);
            if (isItem) {
                this.rootView = rootView;
                this.mName = (TextView) rootView.findViewById(R.id.name);
                this.mDelete = (TextView) rootView.findViewById(R.id.delete);
                this.mTel=(TextView)rootView.findViewById(R.id.tel);
                this.mAddress=(TextView)rootView.findViewById(R.id.address);
            }
        }
    }
}
