/*
 * Lets the user pick one of three company kinds, then opens RegisterActivity. The "type" extra
 * read at creation and the chosen comp_flag are sent together in one bundle. The three panels use
 * hand-set listeners, while the ok click arrives through the ButterKnife binding.
 */
package com.cn.garbemex.eflow.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;

public class CompanyTypeActivity extends BaseActivity {

   private String type;
   /**
    * Starts as "c", the value the wuliu panel sets, so confirming without tapping any panel sends
    * "c".
    */
   private String comp_flag = "c";
   /**
    * Serves both as the log tag and, in onStart, as the screen title.
    */
   private static final String TAG = "企业类型";
   @BindView(R.id.wuliu)
   RelativeLayout wuliu;
   @BindView(R.id.kuaidi)
   RelativeLayout kuaidi;
   @BindView(R.id.putong)
   RelativeLayout putong;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_company_type);
      ButterKnife.bind(this);

      // getExtras() is used directly, so the launching intent must carry a bundle or this line
      // throws a NullPointerException. If the bundle has no "type" entry, null is forwarded as is.
      type = getIntent().getExtras().getString("type");
      initView();
   }

   private void initView() {
      // Each listener gives its own panel the checked background and resets the other two. After
      // any tap exactly one panel looks selected, and comp_flag matches it: wuliu sets "c", kuaidi
      // "b", putong "a".
      wuliu.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            wuliu.setBackground(getResources().getDrawable(R.drawable.bg_user_type_checked));
            kuaidi.setBackground(getResources().getDrawable(R.drawable.bg_user_type));
            putong.setBackground(getResources().getDrawable(R.drawable.bg_user_type));
            comp_flag = "c";
         }
      });

      kuaidi.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            kuaidi.setBackground(getResources().getDrawable(R.drawable.bg_user_type_checked));
            wuliu.setBackground(getResources().getDrawable(R.drawable.bg_user_type));
            putong.setBackground(getResources().getDrawable(R.drawable.bg_user_type));
            comp_flag = "b";
         }
      });
      putong.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            putong.setBackground(getResources().getDrawable(R.drawable.bg_user_type_checked));
            wuliu.setBackground(getResources().getDrawable(R.drawable.bg_user_type));
            kuaidi.setBackground(getResources().getDrawable(R.drawable.bg_user_type));
            comp_flag = "a";
         }
      });
   }

   @OnClick(R.id.ok)
   public void onViewClicked() {
      Log.e(TAG, "onViewClicked: " + comp_flag );
      Bundle bundle = new Bundle();
      bundle.putString("type", type);
      bundle.putString("comp_flag", comp_flag);
      JumpUtil.newInstance().jumpRight(this, RegisterActivity.class, bundle);
   }

   @Override
   protected void onStart() {
      super.onStart();
      // Runs on every start, not only on creation, so the title and back action are reapplied
      // whenever the screen becomes visible again.
      setTitle(TAG);
      setLeftImageClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            JumpUtil.newInstance().finishRightTrans(CompanyTypeActivity.this);
         }
      });
   }
}
