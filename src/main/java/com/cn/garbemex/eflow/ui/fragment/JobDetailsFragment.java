/*
 * Shows one job posting's details. onCreateView reads the posting id from the fragment arguments,
 * binds the text views and calls getData. getData posts that id to the server and, on a status of
 * "1", fills nine text views from the first result row. Every response callback first checks
 * getView(), so a reply that arrives after onDestroyView has unbound the views is dropped. Without
 * a network connection no request is made and only a toast is shown.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.ZhiWeiDetails;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 职位详情
 */

public class JobDetailsFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.wage)
    TextView wage;
    @BindView(R.id.companyName)
    TextView companyName;
    @BindView(R.id.experience)
    TextView experience;
    @BindView(R.id.education)
    TextView education;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.fuli)
    TextView fuli;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.describe)
    TextView describe;
    private View view;
    private static final String TAG = "职位详情";
    /**
     * Posting id taken from the "recr_id" argument; it stays null when no arguments were set, and
     * it is sent as-is in the request.
     */
    private String recr_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused, so a second onCreateView on the same
        // instance returns the same View and only binds it again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_job_details, container, false);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            recr_id = bundle.getString("recr_id");
            Log.d(TAG, "onCreateView招聘id: " + recr_id);
        }
        // Binding has to happen before getData, because the success callback writes into the bound
        // TextViews.
        unbinder = ButterKnife.bind(this, view);
        getData();
        return view;
    }

    private void getData() {
        if (NetUtil.isNetAvailable(getContext())) {
            Map<String, String> map = new HashMap<>();
            map.put("recr_id", recr_id);
            OkHttp.post(getActivity(), "https://www.app.example/mymvc?mvc_id=oneErecruitment", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    // 页面已离开（视图已解绑）就不再显示
                    if (getView() == null) {
                        return;
                    }
                    Gson gson = GsonFactory.create();
                    ZhiWeiDetails zhiWeiDetails = gson.fromJson(response, ZhiWeiDetails.class);
                    // Only a status of "1" fills the page; any other status shows the server's
                    // message as a toast and leaves the views as inflated.
                    if (zhiWeiDetails.getStatus().equals("1")) {
                        //正确
                        List<ZhiWeiDetails.DataBean.ResultBean> dataBeans = zhiWeiDetails.getData().getResult();

                        // Only the first row of the result list is shown; any further rows are
                        // ignored.
                        name.setText(dataBeans.get(0).getRecr_job_name());
                        wage.setText(dataBeans.get(0).getRecr_salary());
                        companyName.setText(dataBeans.get(0).getComp_name());
                        experience.setText(dataBeans.get(0).getRecr_exp());
                        education.setText(dataBeans.get(0).getRecr_min_ebg());
                        type.setText(dataBeans.get(0).getRecr_work_nature());
                        fuli.setText(dataBeans.get(0).getRecr_welfare());
                        address.setText(dataBeans.get(0).getComp_addr());
                        describe.setText(dataBeans.get(0).getRecr_job_desc());

                    } else {
                        ToastUtil.show(getContext(), zhiWeiDetails.getMessage());
                    }
                }

                @Override
                public void fail(String response) {
                    if (getView() == null) {
                        return;
                    }
                    ToastUtil.noNAR(getContext());
                }
            });
        } else {
            ToastUtil.noNetAvailable(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings, which is why both HTTP callbacks test getView() before
        // touching the views.
        unbinder.unbind();
    }
}
