/*
 * Shows a company's couriers in a paged list with pull-to-refresh and load-more. onResume resets
 * the page counter, builds the list over the current rows and requests page 1. A good reply is
 * posted to the handler, which stores the rows and rebuilds the adapter and refresh listeners
 * through initView. Load-more requests the page after pageNum and appends its rows to the current
 * adapter. It uses totalPage, taken from the last non-empty page-1 reply, as the limit. pageNum,
 * totalPage, beanList and adapter are shared by these paths.
 */
package com.cn.garbemex.eflow.ui.activity.company;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.ManageAdapter;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.Manage;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.AddCourierActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.NoMoreDataFooterView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.add)
    Button add;
    private static final String TAG = "快递员管理";
    private ManageAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Rows handed to each new adapter built by initView; replaced when the handler receives a
     * page-1 list.
     */
    private List<Manage.DataBean.ResultBean> beanList = new ArrayList<>();
    /**
     * Last page index loaded; reset to 1 in onResume and on refresh, advanced when a load-more
     * reply is appended.
     */
    private int pageNum = 1;
    //定义总页数
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);
        // No data is loaded here; onResume, which follows onCreate, builds the list and sends the
        // first request.
        ButterKnife.bind(this);


    }

    /**
     * Always asks for page 1 with 10 rows, keyed by the stored user_id sent as comp_id; with no
     * network it only shows a toast.
     */
    private void getData() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("comp_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
            params.put("pageSize", "10");
            params.put("pageIndex", String.valueOf(1));
            OkHttp.post(this, "https://courier-service.example/mymvc?mvc_id=courierManagement", params, new OkHttp.HttpCallBack() {

                @Override
                public void success(String response) {
                    Log.d(TAG, "onResponse: " + response);
                    Gson gson = GsonFactory.create();
                    Manage manage = gson.fromJson(response, Manage.class);
                    // Status "1" marks a good reply; any other status shows the empty view and
                    // hides the list.
                    if (manage.getStatus().equals("1")) {
                        // Shadows the field; the field is replaced only when the handler
                        // receives message 1, and emptied on an empty page.
                        List<Manage.DataBean.ResultBean> beanList = manage.getData().getResult();

                        //判断有没有数据
                        if(beanList.size() == 0){
                            // On an empty first page xrefreshview keeps whatever visibility it
                            // had, and the rows shown so far are cleared.
                            empty.setVisibility(View.VISIBLE);
                            adapter.clear();
                        }else{
                            empty.setVisibility(View.GONE);
                            xrefreshview.setVisibility(View.VISIBLE);
                            //记录总页数
                            totalPage = manage.getData().getPageCount();

                            // what = 1 is the only code the handler acts on; the list travels in
                            // obj.
                            Message message = new Message();
                            message.what = 1;
                            message.obj = beanList;
                            handler.sendMessage(message);

                        }
                    } else {
                        empty.setVisibility(View.VISIBLE);
                        xrefreshview.setVisibility(View.GONE);
                    }
                }


                @Override
                public void fail(String response) {
                    //请求失败
                    Log.d(TAG, response);
                }
            });
        } else {
            ToastUtil.noNetAvailable(this);
        }

    }

    public Context context =this;
    /**
     * Built without a Looper argument, so it uses the looper of the thread that constructs the
     * activity; initView then runs there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                // The cast holds because only getData sends message 1, always with a result list.
                beanList = (List<Manage.DataBean.ResultBean>) msg.obj;
                initView();
            }
        }
    };

    /**
     * Each call creates a new adapter over beanList, reconfigures xrefreshview and registers its
     * listeners again. Rows appended by load-more are lost whenever a page-1 reply rebuilds the
     * list.
     */
    private void initView() {

        // Tells RecyclerView that item changes do not change its own size, so it can skip relaying
        // itself out.
        recycler.setHasFixedSize(true);
        adapter = new ManageAdapter(beanList, this);
        layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);


        //init refreshview
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(true);
        adapter.setCustomLoadMoreView(new NoMoreDataFooterView(this));
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.setHideFooterWhenComplete(true);
        xrefreshview.enablePullUpWhenLoadCompleted(true);
        //Scroll监听事件
        xrefreshview.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // After 500 ms page 1 is requested again and load-more starts over from it;
                // stopRefresh runs right after the request is sent, not when it answers.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        pageNum = 1;
                        getData();
                        xrefreshview.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {

                // Load-more waits 1000 ms before sending its request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Log.d(TAG, "run: 下拉第几页" + pageNum);



                        Map<String, String> params = new HashMap<>();
                        params.put("comp_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
                        // Unlike getData, pageSize is sent here as an empty string.
                        params.put("pageSize", "");
                        // The next page is asked for; pageNum moves on only when its reply is
                        // appended, so after a failure the same page is asked for again.
                        params.put("pageIndex", String.valueOf(pageNum + 1));
                        OkHttp.post(ManageActivity.this, "https://courier-service.example/mymvc?mvc_id=courierManagement", params, new OkHttp.HttpCallBack() {


                            @Override
                            public void success(String response) {
                                Log.d(TAG, "onResponse: 上拉加载" + response );

                                Log.e(TAG, "onResponse: 看看有几页"+pageNum);

                                // totalPage starts at 0, so before any non-empty page-1 reply
                                // every load-more stops here. With totalPage 3 and pageNum 1, page
                                // 2 is appended and pageNum becomes 2. Page 3 follows, and on the
                                // next pull 4 > 3 stops without parsing the reply.
                                if (pageNum + 1 > totalPage) {
                                    //超出总页数时停止加载更多
                                    xrefreshview.stopLoadMore();
                                } else {

                                    Gson gson = GsonFactory.create();
                                    Manage manage = gson.fromJson(response, Manage.class);
                                    if (!"1".equals(manage.getStatus())) {
                                        ToastUtil.show(ManageActivity.this, manage.getMessage());
                                        xrefreshview.stopLoadMore();
                                        return;
                                    }
                                    // The counter moves on only after the status check, so a
                                    // rejected page is asked for again.
                                    ++pageNum;

                                    List<Manage.DataBean.ResultBean> beanList; // 当前这一页的数据


                                    beanList = manage.getData().getResult();

                                    for (int i = 0; i < beanList.size(); i++) {
                                        // Each row is inserted at the current end, so the page
                                        // keeps its server order after earlier rows.
                                        adapter.insert(beanList.get(i), adapter.getAdapterItemCount());
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Also after an empty page, so the footer stops.
                                    xrefreshview.stopLoadMore();
                                }
                            }


                            @Override
                            public void fail(String response) {
                                xrefreshview.stopLoadMore();
                            }
                        });






                    }
                }, 1000);
            }
        });


        // Opens the add-courier screen with a right-side transition.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().jumpRight(ManageActivity.this, AddCourierActivity.class);

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Title is set on every start, alongside the back handler below.
        setTitle("快递员管理");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(ManageActivity.this);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here makes load-more start again from page 2 each time the screen returns, for
        // example after adding a courier.
        pageNum = 1;
        // initView runs before getData so an adapter exists when an empty reply calls
        // adapter.clear.
        initView();
        getData();
    }


    @OnClick(R.id.add)
    public void onViewClicked() {
        JumpUtil.newInstance().jumpRight(this, AddCourierActivity.class);
    }

}
