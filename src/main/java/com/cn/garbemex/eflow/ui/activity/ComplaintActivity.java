/*
 * Lets a user write a complaint of up to 200 characters, attach up to three pictures and post them
 * to one of three server endpoints. The complaint type from the launching Intent picks the target
 * id and wires the OK button to one of three submit methods. Each submit method encodes the
 * pictures as Base64 strings, checks that the text is not empty and that the network is up, and
 * then posts. On a status of "1" in the reply, the screen shows a toast and closes itself.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.ui.LoginActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.PhotoUtils;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields bound by ButterKnife are usable only after ButterKnife.bind runs in onCreate, so initData
 * and initView must come after it.
 */
public class ComplaintActivity extends BaseActivity {
	private static final String TAG = "投诉";
	@BindView(R.id.pic1)
	ImageView pic1;
	@BindView(R.id.pic2)
	ImageView pic2;
	@BindView(R.id.pic3)
	ImageView pic3;
	@BindView(R.id.content)
	EditText content;
	@BindView(R.id.ok)
	Button ok;
	@BindView(R.id.count)
	TextView count;

	/**
	 * The character limit that the TextWatcher in initView enforces.
	 */
	private int                              num      = 200;//最大字数
	
	/**
	 * Only one of the three ids below gets set, and which one depends on this value.
	 */
	private String                           type;//专线投诉、 物流公司投诉、 投诉快递员
	private String                           line_id;//专线投诉
	private String                           comp_id;//物流公司投诉
	private String                           cour_id;//投诉快递员

	private Bitmap bitmap1, bitmap2, bitmap3;//投诉图片
	/**
	 * These hold the Base64 strings (or "") that are sent as pn1 to pn3; they are recomputed on
	 * every submit.
	 */
	private String s1, s2, s3;//投诉图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_complaint);
		ButterKnife.bind(this);
		initData();//从bundle中取出投诉类型，并设置对应投诉接口
		initView();//设置编辑中字数实时显示
	}

	/**
	 * Reads the extras from the Intent, so the Activity must be started with a Bundle that
	 * contains the type key. If the type matches none of the three strings, no click listener is
	 * set and OK does nothing.
	 */
	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		type = bundle.getString("投诉类型");
		if (type.equals("专线投诉")) {
			line_id = bundle.getString("line_id");
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					submit1();

				}
			});

		} else if (type.equals("投诉快递员")) {
			cour_id = bundle.getString("cour_id");
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					submit3();

				}
			});

		} else if (type.equals("投诉物流公司")) {
			comp_id = bundle.getString("comp_id");
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					submit2();

				}
			});
		}
		Log.e(TAG, "initData投诉类型: " + type);
	}

	private void initView() {
		//监控输入内容的变化，超出字数时删除多余内容
		content.addTextChangedListener(new TextWatcher() {
			// This is captured in onTextChanged, so in afterTextChanged it holds the text after
			// the current edit.
			private CharSequence wordNum;//记录输入的内容
			private int          selectionStart;
			private int          selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				wordNum = charSequence;//实时记录输入的内容
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The counter shows the raw length, even for the single moment when it is over the
				// limit, before the trimming below.
				count.setText("" + editable.length());
				selectionStart = content.getSelectionStart();
				selectionEnd = content.getSelectionEnd();
				if (wordNum.length() > num) {
					// Deletes the character just before the cursor. For example, typing a 201st
					// character at the end puts both ends of the selection at 201, so delete(200,
					// 201) removes that new character and the length goes back to 200.
					editable.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					content.setText(editable);
					content.setSelection(tempSelection);//恢复光标位置
				}
			}
		});


	}
//投诉图片

	@OnClick({R.id.pic1, R.id.pic2, R.id.pic3})
	public void onViewClicked(View view) {
		// Each picture tile is passed together with the tile that follows it, and the last tile is
		// passed with null, so showPopupIcon gets the next slot in order.
		switch (view.getId()) {
			case R.id.pic1:
				showPopupIcon(this, pic1, pic2);
				break;
			case R.id.pic2:
				showPopupIcon(this, pic2, pic3);
				break;
			case R.id.pic3:
				showPopupIcon(this, pic3, null);
				break;
		}
	}
//专线投诉
	private void submit1() {
		// A picture is Base64-encoded from getSrc only when getBitmap returns null for that view;
		// otherwise its slot is sent as an empty string. submit2 and submit3 repeat this same
		// per-picture step.
		if (getBitmap(pic1) == null) {
			bitmap1 = getSrc(pic1);
			s1 = PhotoUtils.bitmapToBase64(bitmap1);
		} else {
			s1 = "";
		}
		if (getBitmap(pic2) == null) {
			bitmap2 = getSrc(pic2);
			s2 = PhotoUtils.bitmapToBase64(bitmap2);
		} else {
			s2 = "";
		}
		if (getBitmap(pic3) == null) {
			bitmap3 = getSrc(pic3);
			s3 = PhotoUtils.bitmapToBase64(bitmap3);

		} else {
			s3 = "";
		}
		// The checks run in order: empty text, then network, then login. Only the first check that
		// fails shows its message.
		if (!getText(content).isEmpty()) {
			Log.e(TAG, "submit:内容 " + getText(content));
			Log.w(TAG, "submit:专线id " + line_id);
			Log.d(TAG, "submit() called" + AppUtil.getUserUrl(getApplicationContext(), "user_id"));

			if (NetUtil.isNetAvailable(this)) {//判断网络
				// The stored user_id must be non-null and not blank, or the user is sent to
				// LoginActivity instead of posting.
				if (AppUtil.getUserUrl(this, "user_id") != null && !AppUtil.getUserUrl(this, "user_id").trim().isEmpty()) {
					Map<String, String> params = new HashMap<>();

					params.put("msg_source", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
					params.put("msg_target", line_id);
					params.put("msg_content", getText(content));
					// Null pictures become "" so that every one of the three picture keys is
					// always present in the request.
					params.put("pn1", s1==null?"":s1);
					params.put("pn2", s2==null?"":s2);
					params.put("pn3", s3==null?"":s3);

					OkHttp.post(this, "https://www.logistics.example/mymvc?mvc_id=complaintLine", params, new OkHttp.HttpCallBack() {
						@Override
						public void success(String result) {
							Log.d(TAG, "onResponse投诉专线: " + result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								// Any status other than "1" shows the server's message text. A
								// reply that is not valid JSON, or that lacks these keys, only
								// prints a stack trace, so the user sees nothing.
								if (jsonObject.getString("status").equals("1")) {
									ToastUtil.show(ComplaintActivity.this, "提交成功");
									JumpUtil.newInstance().finishRightTrans(ComplaintActivity.this);
								} else {
									ToastUtil.show(ComplaintActivity.this,jsonObject.getString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void fail(String result) {
							// On a request failure, noNAR shows its notice and the screen stays
							// open, so the user can try again.
							ToastUtil.noNAR(ComplaintActivity.this);
						}
					});
				} else {
					ToastUtil.show(this, "请登陆后进行投诉");
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
			} else {
				ToastUtil.noNetAvailable(this);
			}

		} else {
			ToastUtil.show(this, "请输入您想说的话");
		}
	}
//投诉物流公司
	private void submit2() {
		if (getBitmap(pic1) == null) {
			bitmap1 = getSrc(pic1);
			s1 = PhotoUtils.bitmapToBase64(bitmap1);
		} else {
			s1 = "";
		}
		if (getBitmap(pic2) == null) {
			bitmap2 = getSrc(pic2);
			s2 = PhotoUtils.bitmapToBase64(bitmap2);
		} else {
			s2 = "";
		}
		if (getBitmap(pic3) == null) {
			bitmap3 = getSrc(pic3);
			s3 = PhotoUtils.bitmapToBase64(bitmap3);
		} else {
			s3 = "";
		}
		if (!getText(content).isEmpty()) {
			if (NetUtil.isNetAvailable(this)) {
				// The login gate here matches submit1; only the endpoint and the target id,
				// comp_id, differ.
				if (AppUtil.getUserUrl(this, "user_id") != null && !AppUtil.getUserUrl(this, "user_id").trim().isEmpty()) {
					Map<String, String> params = new HashMap<>();
					params.put("msg_source", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
					params.put("msg_target", comp_id);
					params.put("msg_content", getText(content));
					params.put("pn1", s1==null?"":s1);
					params.put("pn2", s2==null?"":s2);
					params.put("pn3", s3==null?"":s3);
					// The success and failure handling below matches submit1 step for step.
					OkHttp.post(this, "https://www.logistics.example/mymvc?mvc_id=complaintComp", params, new OkHttp.HttpCallBack() {
						@Override
						public void success(String result) {
							Log.d(TAG, "onResponse投诉企业: " + result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.getString("status").equals("1")) {
									ToastUtil.show(ComplaintActivity.this, "提交成功");
									JumpUtil.newInstance().finishRightTrans(ComplaintActivity.this);
								} else {
									ToastUtil.show(ComplaintActivity.this, jsonObject.getString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void fail(String result) {
							ToastUtil.noNAR(ComplaintActivity.this);
						}
					});

				} else {
					ToastUtil.show(this, "请登陆后进行投诉");
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}


			} else {
				ToastUtil.noNetAvailable(this);
			}
		} else {
			ToastUtil.show(this, "请输入您想说的话");
		}
	}
//投诉快递员
	private void submit3() {
		// This sends the courier complaint. Unlike submit1 and submit2, it posts without the
		// user_id login check, so msg_source can be whatever getUserUrl returns.
		if (getBitmap(pic1) == null) {
			bitmap1 = getSrc(pic1);
			s1 = PhotoUtils.bitmapToBase64(bitmap1);
		} else {
			s1 = "";
		}
		if (getBitmap(pic2) == null) {
			bitmap2 = getSrc(pic2);
			s2 = PhotoUtils.bitmapToBase64(bitmap2);
		} else {
			s2 = "";
		}
		if (getBitmap(pic3) == null) {
			bitmap3 = getSrc(pic3);
			s3 = PhotoUtils.bitmapToBase64(bitmap3);
		} else {
			s3 = "";
		}
		if (!getText(content).isEmpty()) {
			Log.e(TAG, "submit:内容 " + getText(content));
			Log.w(TAG, "submit:专线id " + line_id);
			Log.d(TAG, "submit() called" + AppUtil.getUserUrl(getApplicationContext(), "user_id"));

			if (NetUtil.isNetAvailable(this)) {
				// The target is cour_id, which initData sets only for the courier complaint type.
				Map<String, String> params = new HashMap<>();
				params.put("msg_source", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
				params.put("msg_target", cour_id);
				params.put("msg_content", getText(content));
				params.put("pn1", s1==null?"":s1);
				params.put("pn2", s2==null?"":s2);
				params.put("pn3", s3==null?"":s3);
				OkHttp.post(this, "https://www.logistics.example/mymvc?mvc_id=complaintCour", params, new OkHttp.HttpCallBack() {
					@Override
					public void success(String result) {
						Log.d(TAG, "onResponse投诉快递员: " + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.getString("status").equals("1")) {
								ToastUtil.show(ComplaintActivity.this, "提交成功");
								JumpUtil.newInstance().finishRightTrans(ComplaintActivity.this);
							} else {
								ToastUtil.show(ComplaintActivity.this, jsonObject.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void fail(String result) {
						ToastUtil.noNAR(ComplaintActivity.this);
					}
				});
			} else {
				ToastUtil.noNetAvailable(this);
			}

		} else {
			ToastUtil.show(this, "请输入您想说的话");
		}
	}

	@Override
	protected void onStart() {
		// The title and back handler are set again every time the screen becomes visible. The back
		// arrow closes the screen with the same transition used after a successful submit.
		super.onStart();
		setTitle("投诉");
		setLeftImageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpUtil.newInstance().finishRightTrans(ComplaintActivity.this);
			}
		});
	}
}
