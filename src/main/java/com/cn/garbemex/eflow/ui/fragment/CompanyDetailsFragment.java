/*
 * Shows a company profile with a banner carousel, name, enterprise and VIP badges, favour and
 * tread counts, description text and up to eight pictures. onCreateView inflates the layout once,
 * binds the views and reads the company id from the fragment arguments. initView then fills the
 * banner with four copies of a local drawable and lists the picture views before getData runs.
 * getData sends a request only when the network is available; its success callback fills every
 * view from the parsed entries and passes each picture id to getPic with the view at the same
 * position. onDestroyView releases the bindings and onResume empties the banner's image list.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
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
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.PicassoImageLoader;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyDetailsFragment extends Fragment {
    private static final String TAG = "公司介绍";
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.comp_name)
    TextView compName;
    @BindView(R.id.isEnterprise)
    ImageView isEnterprise;
    @BindView(R.id.isVip)
    ImageView isVip;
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
    @BindView(R.id.up)
    TextView up;
    @BindView(R.id.down)
    TextView down;
    private String picFileIds;
    Unbinder unbinder;
    /**
     * Inflated root, kept so a recreated view reuses the same hierarchy rather than inflating
     * again.
     */
    private View view;
    private String comp_id;
    /**
     * Image URIs handed to the banner; filled by initView and emptied in onResume.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Picture views in display order; the view at index j receives the j-th picture id.
     */
    private List<ImageView> viewList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_company_details, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments holding "comp_id"; without arguments,
        // getArguments() returns null and this line throws.
        comp_id = bundle.getString("comp_id");
        Log.d(TAG, "onCreateView企业id: " + comp_id);
        //轮播系
        initView();
        // getData runs after initView, so viewList is filled before any reply looks up views in
        // it.
        getData();
        return view;
    }

    private void initView() {
        //轮播图
        //设置图片加载器
        banner.setImageLoader(new PicassoImageLoader());
        // The banner gets four slides, each the android.resource URI of R.drawable.text built by
        // getUriFromDrawableRes.
        images.add(getUriFromDrawableRes(getContext(), R.drawable.text).toString());
        images.add(getUriFromDrawableRes(getContext(), R.drawable.text).toString());
        images.add(getUriFromDrawableRes(getContext(), R.drawable.text).toString());
        images.add(getUriFromDrawableRes(getContext(), R.drawable.text).toString());
        //设置图片集合
        banner.setImages(images);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        //把图片控件放入集合
        viewList.add(pic1);
        viewList.add(pic2);
        viewList.add(pic3);
        viewList.add(pic4);
        viewList.add(pic5);
        viewList.add(pic6);
        viewList.add(pic7);
        viewList.add(pic8);
    }


    /**
     * 获取企业公司的数据
     */
    private void getData() {
        // Without a network connection no request is sent and only a toast is shown.
        if (NetUtil.isNetAvailable(getContext())) {
            Map<String, String> map = new HashMap<>();
            map.put("comp_id", comp_id);
            OkHttp.post(getActivity(), "https://www.app.example/mymvc?mvc_id=compDetail", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    // getView() is null after onDestroyView, so a reply that arrives once the
                    // bindings are cleared is ignored.
                    if (getView() == null) {
                        return;
                    }
                    Log.d(TAG, "onResponse: 企业介绍" + response);
                    Gson gson = GsonFactory.create();
                    CompanyDeatils companyDeatils = gson.fromJson(response, CompanyDeatils.class);
                    // Any status other than "1" gets the fixed toast from ToastUtil.noNAR instead
                    // of a server message.
                    if (companyDeatils.getStatus().equals("1")) {
                        List<CompanyDeatils.DataBean> dataBeen = companyDeatils.getData();
                        // Every entry rewrites the same views, so the last entry decides the text,
                        // counts, badges and the pictures at each position.
                        for (int i = 0; i < dataBeen.size(); i++) {
                            String sContent = dataBeen.get(i).getComp_info();
                            content.setText(sContent);

                            compName.setText(dataBeen.get(i).getComp_name());
                            // String.valueOf turns the count values into text for the TextViews.
                            up.setText(String.valueOf(dataBeen.get(i).getComp_favour_count()));
                            down.setText(String.valueOf(dataBeen.get(i).getComp_tread_count()));
                            //企业等级设置  普通企业
                            if (dataBeen.get(i).getComp_auth_id().isEmpty()) {
                                // An empty comp_auth_id selects the home_enterprise1 image and any
                                // other value selects home_enterprise; the VIP badge below follows
                                // the same rule with comp_vip_id.
                                isEnterprise.setImageResource(R.drawable.home_enterprise1);
                            } else {
                                isEnterprise.setImageResource(R.drawable.home_enterprise);
                            }
                            //VIP
                            if (dataBeen.get(i).getComp_vip_id().isEmpty()) {
                                isVip.setImageResource(R.drawable.approve_vip1);
                            } else {
                                isVip.setImageResource(R.drawable.approve_vip);
                            }
                            picFileIds = dataBeen.get(i).getComp_pic_file_id();
                            //判断图片id是否为空
                            if (!picFileIds.isEmpty()) {
                                // The isEmpty check above is needed because "".split(",") returns
                                // one empty element, which would show pic1 for an empty id.
                                // Example: "7,9" yields two ids, so pic1 and pic2 become visible
                                // and load pictures 7 and 9.
                                String[] picIds = picFileIds.split(",");
                                for (int j = 0; j < picIds.length; j++) {
                                    Log.e(TAG, "onResponse: " + picIds[j]);

                                    viewList.get(j).setVisibility(View.VISIBLE);
                                    getPic(picIds[j], viewList.get(j));
                                }
                            }
                        }
                    } else {
                        ToastUtil.noNAR(getContext());
                    }
                }

                @Override
                public void fail(String response) {

                }
            });
        } else {
            ToastUtil.noNetAvailable(getContext());
        }
    }

    /**
     * Asks Picasso to load the picture asynchronously into the given view; the id fills both the
     * id and the name parameter, with .jpg appended to the name.
     */
    private void getPic(String picId, ImageView imageView) {
        Picasso.with(getContext())
                .load("https://www.app.example/myres?id=" + picId + "&type=showbase64&name=" + picId + ".jpg")
                .into(imageView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view field and throws on a second call; each onCreateView
        // creates a new unbinder.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView has already handed images to the banner. Clearing the list means
        // the next initView adds its four entries to an empty list instead of making it grow.
        images.clear();
    }

    /**
     * 获取resource 路径的 uri
     *
     * @param context
     * @param id      资源ID
     * @return uri
     */
    public Uri getUriFromDrawableRes(Context context, int id) {
        Resources resources = context.getResources();
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(id) + "/"
                + resources.getResourceTypeName(id) + "/"
                + resources.getResourceEntryName(id);
        return Uri.parse(path);
    }
}
