/*
 * Shows the complaint list: onCreateView inflates or reuses the chat layout, binds the complaint
 * recycler, the refresh view and the empty layout, then fills the list and queries the server for
 * the user's complaints. initView fills the list with ten sample rows. Each load-more appends six
 * more sample rows, and the third marks loading complete. The server request sends fixed paging
 * values, and its response is only logged. Pull-down refresh loads nothing and just stops after
 * half a second.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.ComplainAdapter;
import com.cn.garbemex.eflow.entity.Complain;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ComplainFragment_list extends Fragment {

    /**
     * Log tag for the server response.
     */
    private static final String TAG = "投诉列表";
    @BindView(R.id.complain_recycler)
    RecyclerView complainRecycler;
    @BindView(R.id.complain_xrefreshview)
    XRefreshView complainXrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;
    Unbinder unbinder;

    /**
     * Created once per fragment instance and shared with the adapter, so rows added by initView or
     * load-more persist across recreated views.
     */
    private List<Complain> list = new ArrayList<>();
    private ComplainAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Counts load-more rounds; at 3, loading is marked complete, e.g. the rows go 10, 16, 22, 28.
     */
    private int mLoadCount = 0;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and reused by later onCreateView calls.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_complain, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        initView();
        getData();

        return view;
    }

    private void getData() {
        // Without network only a toast is shown.
        if (NetUtil.isNetAvailable(getContext().getApplicationContext())) {
            // Installs the app's shared OkHttp client in OkHttpUtils before each request.
            OkHttpUtils.initClient(App.getClient());
            OkHttpUtils
                    .post()
                    .url("https://www.service.example/mymvc?mvc_id=complaintList")
                    .addParams("pageIndex", "1")
                    .addParams("pageSize", "")
                    .addParams("msg_type", "b")
                    .addParams("msg_source", AppUtil.getUserUrl(getContext().getApplicationContext(), "user_id"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Skips the toast if the view is gone by the time the error arrives.
                            if (getView() == null) {
                                return;
                            }
                            ToastUtil.noNAR(getContext().getApplicationContext());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The response is only logged; nothing is added to the list.
                            Log.e(TAG, "onResponse: " + response);
                        }
                    });


        } else {
            ToastUtil.noNetAvailable(getContext().getApplicationContext());
        }

    }

    /**
     * Adds ten sample rows, with times made of "16:3" and the index, then sets up the list and a
     * refresh view with both pull-down and release-to-load-more.
     */
    private void initView() {
        complainRecycler.setHasFixedSize(true);
        for (int i = 0; i < 10; i++) {
            Complain complain = new Complain();
            complain.setName("张三" + i);
            complain.setContent("您好，这是留言的第" + i + "条消息");
            complain.setTime("16:3" + i);
            list.add(complain);
        }
        adapter = new ComplainAdapter(list, getContext());
        layoutManager = new LinearLayoutManager(getContext());
        complainRecycler.setLayoutManager(layoutManager);
        complainRecycler.setAdapter(adapter);

        complainXrefreshview.setPinnedTime(1000);
        complainXrefreshview.setMoveForHorizontal(true);
        complainXrefreshview.setPullLoadEnable(true);
        complainXrefreshview.setAutoLoadMore(false);
        // The load-more footer is attached to the adapter rather than to the refresh view.
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        complainXrefreshview.enableReleaseToLoadMore(true);
        complainXrefreshview.enableRecyclerViewPullUp(true);
        complainXrefreshview.enablePullUpWhenLoadCompleted(true);

        complainXrefreshview.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });


        complainXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh loads nothing; after 500 ms it only stops the header, if the view still
                // exists.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        complainXrefreshview.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        for (int i = 0; i < 6; i++) {
                            Complain complain = new Complain();
                            complain.setName("张三" + i);
                            complain.setContent("您好，这是留言的第" + i + "条消息");
                            complain.setTime("16:3" + i);
                            // Inserting at the adapter's item count appends each row after the
                            // existing ones.
                            adapter.insert(complain, adapter.getAdapterItemCount());
                        }
                        mLoadCount++;
                        // Loading is marked complete from the third round on and stays open before
                        // it.
                        if (mLoadCount >= 3) {
                            complainXrefreshview.setLoadComplete(true);
                        } else {
                            complainXrefreshview.setLoadComplete(false);
                        }
                    }
                }, 1000);
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; the cached view field is kept, so the next onCreateView binds
        // the same view again.
        unbinder.unbind();
    }
}
