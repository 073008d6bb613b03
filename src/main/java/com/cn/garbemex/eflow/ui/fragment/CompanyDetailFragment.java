/*
 * Shows one company's description text and up to eight pictures. onCreateView inflates the layout
 * once, binds the views, picks the company id from saved preferences or from the current user,
 * collects the eight picture views in order and starts getData. getData posts that id to the
 * company detail endpoint. Its success callback parses the JSON, writes the description, and
 * passes each comma-separated picture id to getPic along with the image view at the same position.
 * onDestroyView releases the bindings, and the callback's getView() check keeps a late reply away
 * from them.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.CompanyDeatils;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyDetailFragment extends Fragment {
private static final String TAG = "公司介绍";
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.pic1)
    ImageView pic1;
    @BindView(R.id.pic2)
    ImageView pic2;
    @BindView(R.id.pic3)
    ImageView pic3;
    @BindView(R.id.pic4)
    ImageView pic4;
    @BindView(R.id.pic5)
    ImageView pic5;
    @BindView(R.id.pic6)
    ImageView pic6;
    @BindView(R.id.pic7)
    ImageView pic7;
    @BindView(R.id.pic8)
    ImageView pic8;
    /**
     * Inflated root, kept across view recreation so a later onCreateView reuses the same hierarchy
     * instead of inflating again.
     */
    private View view;
    private String comp_id;
    /**
     * Comma-separated picture ids of the data entry handled most recently.
     */
    private String picFileIds;
    /**
     * Picture views in display order; the view at index j receives the j-th picture id.
     */
    private List<ImageView> viewList = new ArrayList<>();
    /**
     * Bindings from the latest onCreateView, released in onDestroyView.
     */
    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_company_detail, container, false);
        }
        unbinder=ButterKnife.bind(this,view);
        //查看其它企业用哪个id
        if (Prefs.with(getContext()).read("企业id").isEmpty()){
            // With no stored company id, the request falls back to the current user's "user_id"
            // value; otherwise the stored id is used.
            comp_id = AppUtil.getUserUrl(getContext(), "user_id");
        }else {
            comp_id = Prefs.with(getContext()).read("企业id");
        }
        Log.d(TAG, "onCreateView企业id: "+comp_id);
        //把图片控件放入集合
        viewList.add(pic1);
        viewList.add(pic2);
        viewList.add(pic3);
        viewList.add(pic4);
        viewList.add(pic5);
        viewList.add(pic6);
        viewList.add(pic7);
        viewList.add(pic8);

        // Must run after viewList is filled, because the response handler looks up views in it by
        // position.
        getData();
        return view;
    }

    /**
     * 获取企业公司的数据
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("comp_id", comp_id);
        OkHttp.post(getActivity(), "https://www.app.example/mymvc?mvc_id=compDetail", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    // getView() is null once onDestroyView has run and the bindings are cleared,
                    // so a reply that arrives after the view is gone is dropped here.
                    if (getView() == null) {
                        return;
                    }
                        Log.d(TAG, "success企业介绍: " + response);
                        Gson gson = GsonFactory.create();
                        CompanyDeatils companyDeatils = gson.fromJson(response, CompanyDeatils.class);
                        // 查询失败时没有 data，只显示服务端的提示
                        if (!"1".equals(companyDeatils.getStatus())) {
                            ToastUtil.show(getContext(), companyDeatils.getMessage());
                            return;
                        }
                    List<CompanyDeatils.DataBean> dataBeen=companyDeatils.getData();
                        // Each data entry overwrites the description, so with several entries the
                        // last entry's text stays on screen.
                        for (int i = 0; i <dataBeen.size() ; i++) {
                            String sContent=dataBeen.get(i).getComp_info();
                            content.setText(sContent);
                            picFileIds=dataBeen.get(i).getComp_pic_file_id();
                            // Example: "a,b,c" splits into three ids, so pic1 to pic3 are made
                            // visible and loaded while pic4 to pic8 keep their layout visibility.
                            // The id count must stay within the eight views. An empty string still
                            // splits into one empty id, so pic1 is shown for it.
                            String[] picIds=picFileIds.split(",");
                            for (int j = 0; j < picIds.length; j++) {
                                viewList.get(j).setVisibility(View.VISIBLE);
                                getPic(picIds[j],viewList.get(j));
                            }
                            Log.i(TAG, "onResponse:图片个数 "+picIds.length);
                    }
                }

                @Override
                public void fail(String response) {

                }
            });

    }

    /**
     * Asks Picasso to load the picture asynchronously into the given view; the id fills both the
     * id and the name parameter, with .jpg appended to the name.
     */
    private void getPic(String picId ,ImageView imageView) {
        Picasso.with(getContext())
                .load("https://www.app.example/myres?id=" + picId + "&type=showbase64&name="+picId+".jpg")
                .into(imageView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view field and throws if called twice; each onCreateView
        // creates a new unbinder, so there is one unbind per view lifecycle.
        unbinder.unbind();
    }
}
