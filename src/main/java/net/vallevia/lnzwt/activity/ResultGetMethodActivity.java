/*
 * Lets the user pick how an approval result will be obtained (printing, picking it up in person,
 * or by post), then either saves the application or submits it to the server. onCreate binds the
 * views and, for the "type_xg" and "type_bzxg" launch types, getData fetches the stored choice and
 * pre-fills the form. Each of the three choices has a submit method and a save method that take a
 * View, matching the click-handler signature. Submit methods serialize the choice into the json
 * field, ask for confirmation, POST it with the application values held in U, and open the next
 * screen with the returned receviedTime and runnumber. Save methods POST with type "type_bc" and
 * no jsonpost, then offer to return home and finish every activity registered in
 * CloseApplyActivity.closeApplyActivitys.
 */
package net.vallevia.lnzwt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import net.vallevia.lnzwt.R;
import net.vallevia.lnzwt.ui.TitleBar;
import net.vallevia.lnzwt.util.ActivityUtil;
import net.vallevia.lnzwt.util.CloseApplyActivity;
import net.vallevia.lnzwt.util.CommonUtils;
import net.vallevia.lnzwt.util.U;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class ResultGetMethodActivity extends Activity {
	private RadioButton rb_print;
	private RadioButton rb_live;
	private RadioButton rb_mail;
	private RadioGroup rg;
	private RelativeLayout rl_print;
	private RelativeLayout rl_live;
	private LinearLayout ll_mail;
	private EditText et_other_phone;
	private EditText et_postal_code;
	private EditText et_receiver_address;
	private EditText et_receiver_name;
	private EditText et_receiver_phone;
	/**
	 * JSON text of the chosen method. printSubmit, liveSubmit and mailSubmit write it before
	 * showing their dialog, and the confirm handler reads it later as "jsonpost"; if serialization
	 * throws, it keeps whatever value it had before.
	 */
	private String json;
	/**
	 * Launching intent, kept so the confirm handlers can reread its "type" extra when they build
	 * the request body.
	 */
	private Intent intent;
	/**
	 * The "type" extra. It must be present, because onCreate and the submit callbacks call equals
	 * on it directly.
	 */
	private String type;
	private CheckBox cb_sbclfhyj;
	private CheckBox cb_xzxkws;
	/**
	 * Label of cb_sbclfhyj when it is checked, otherwise "". mailSubmit sets it, together with
	 * content2 for cb_xzxkws.
	 */
	String content;
	String content2;
	/**
	 * Filled from the submit response and forwarded as extras. If parsing fails, both fields keep
	 * their earlier values, which are null on the first submit.
	 */
	private String receviedTime;
	private String runnumber;
	private TitleBar titleBar;

	/**
	 * setContentView has to run before every findViewById call, and type has to be read before it
	 * is compared to pick edit mode.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_get_method);
		// Registering here lets a save dialog's confirm action finish this screen together with
		// the other application pages in the same list.
		CloseApplyActivity.closeApplyActivitys.add(this);
		intent = getIntent();
		type = intent.getStringExtra("type");
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle("审批结果获取方式");
		ActivityUtil.activities.add(this);
		rb_print = (RadioButton) findViewById(R.id.rb_print);
		rb_live = (RadioButton) findViewById(R.id.rb_live);
		rb_mail = (RadioButton) findViewById(R.id.rb_mail);
		rg = (RadioGroup) findViewById(R.id.rg);
		rl_print = (RelativeLayout) findViewById(R.id.rl_print);
		rl_live = (RelativeLayout) findViewById(R.id.rl_live);
		ll_mail = (LinearLayout) findViewById(R.id.ll_mail);
		et_other_phone = (EditText) findViewById(R.id.et_other_phone);
		et_postal_code = (EditText) findViewById(R.id.et_postal_code);
		et_receiver_address = (EditText) findViewById(R.id.et_receiver_address);
		et_receiver_name = (EditText) findViewById(R.id.et_receiver_name);
		et_receiver_phone = (EditText) findViewById(R.id.et_receiver_phone);
		cb_sbclfhyj = (CheckBox) findViewById(R.id.cb_sbclthyj);
		cb_xzxkws = (CheckBox) findViewById(R.id.cb_xzxkws);

		//当为修改时
		if(type.equals("type_xg")) {
			// Both edit modes reload the saved choice from the server. Any other type starts with
			// an empty form and no panel change until the user picks a radio button.
			getData();
		}else if(type.equals("type_bzxg")){
			getData();
		}
		//给选项按钮注册事件
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Shows only the panel of the checked option and hides the other two. getData's
				// response arrives after onCreate has returned, so this listener is already set
				// when getData calls setChecked, and the pre-filled choice switches panels too.
				switch(checkedId) {
				case R.id.rb_print:
					rl_print.setVisibility(View.VISIBLE);
					rl_live.setVisibility(View.GONE);
					ll_mail.setVisibility(View.GONE);
					break;
				case R.id.rb_live:
					rl_live.setVisibility(View.VISIBLE);
					rl_print.setVisibility(View.GONE);
					ll_mail.setVisibility(View.GONE);

					break;
				case R.id.rb_mail:
					ll_mail.setVisibility(View.VISIBLE);
					rl_live.setVisibility(View.GONE);
					rl_print.setVisibility(View.GONE);
					break;
				}

			}
		});

		//给复选框注册事件
		cb_sbclfhyj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Both branches only read the label into a local. The checked state that matters
				// is read again in mailSubmit when content is built.
				if(cb_sbclfhyj.isChecked()) {
					String text = (String) cb_sbclfhyj.getText();
				}else {
					String text = (String) cb_sbclfhyj.getText();
				}
			}
		});
		//给复选框注册事件
		cb_xzxkws.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(cb_xzxkws.isChecked()) {
					String text = (String) cb_xzxkws.getText();
				}else {
					String text = (String) cb_xzxkws.getText();
				}
			}
		});

	}
	//获取网络数据显示
	private void getData() {
		// Query built from values in U (host, flow instance id, process key) with opt=get. Those
		// values have to be set before this screen opens, or the request carries their current
		// values, possibly null.
		String url = U.HOST+"/mpt/mptselgain"+"?insId="+U.FLOWINSID+"&processKey="+U.PROCESSKEY+"&opt=get";		
		System.out.println(url);
		U.get(url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				U.showNetErr(ResultGetMethodActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				System.out.println(result);
				// The server sends the literal text "null" when nothing is stored, so the user is
				// told and the form stays blank.
				if(result.equals("null")) {
					U.toast(ResultGetMethodActivity.this, "历史数据无审批结果获取方式");
				}else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Every key is read before any view is set. If one key is missing,
						// getString throws, the catch below logs it, and no field is filled at
						// all.
						String gain_type = jsonObject.getString("gain_type");
						String postPerson = jsonObject.getString("post_person");
						String postPhone = jsonObject.getString("post_phone");
						String postFixPhone = jsonObject.getString("post_fix_phone");
						String postAddress = jsonObject.getString("post_address");
						String postContent = jsonObject.getString("post_apply_content");
						String postPostcode = jsonObject.getString("post_postcode");
						// "post" restores the mail panel and its fields, "print" checks print, and
						// any other value, including the "get" that liveSubmit sends, checks live.
						if(gain_type.equals("post")) {
							rb_mail.setChecked(true);
							et_receiver_name.setText(postPerson);
							et_receiver_phone.setText(postPhone);
							et_other_phone.setText(postFixPhone);
							et_receiver_address.setText(postAddress);
							et_postal_code.setText(postPostcode);
							// The content holds the label of each box that was checked.
							cb_sbclfhyj.setChecked(postContent.contains(cb_sbclfhyj.getText()));
							cb_xzxkws.setChecked(postContent.contains(cb_xzxkws.getText()));
						}else if(gain_type.equals("print")) {
							rb_print.setChecked(true);
						}else {
							rb_live.setChecked(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	//申请书提交
	public void printSubmit(View view) {
		// Ignores a second tap that comes too quickly, so only one dialog opens. The confirm
		// button repeats the same check for its own taps.
		if(!CommonUtils.isFastDoubleClick()) {
			String text = (String) rb_print.getText();
			Map<String, String> map = new HashMap<String, String>();
			// Printing needs no extra data, so the payload is just {"gain_type":"print"}.
			map.put("gain_type", "print");
			ObjectMapper objectmapper = new ObjectMapper();
			try {
				// Serialized now, before the dialog is shown, because the confirm handler runs
				// later and reads the field rather than a local.
				json = objectmapper.writeValueAsString(map);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示信息");
			builder.setMessage("确定保存并提交该申请吗？");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(!CommonUtils.isFastDoubleClick()) {
						//利用xutils提交数据
						RequestParams params = new RequestParams();
						// Common application data comes from values in U. type echoes the launch
						// type, so the server can tell a new submission from an edit, and jsonpost
						// carries the method chosen here.
						params.addBodyParameter("json", U.JSON);
						params.addBodyParameter("flowkey", U.FLOWKEY);
						params.addBodyParameter("flowinsid", U.FLOWINSID);
						params.addBodyParameter("formsign", U.FORMSIGN);
						params.addBodyParameter("sonleveldep", U.SONLEVELDEP);
						params.addBodyParameter("businessDep", U.BUSINESSDEP);
						params.addBodyParameter("appPersonId", U.APPPERONID);
						params.addBodyParameter("appPersonName", U.APPPERSONNAME);
						params.addBodyParameter("type", intent.getStringExtra("type"));
						params.addBodyParameter("jsonpost", json);
						params.addBodyParameter("nodeName", U.NODENAME);
						// Sets a 1000 ms cache expiry on the shared U.httpUtils just before the
						// POST. Every send in this class repeats this call.
						U.httpUtils.configCurrentHttpCacheExpiry(1000L);
						U.httpUtils.send(HttpRequest.HttpMethod.POST, U.HOST+"/mpt/saveinsinfo", params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								// An empty body or "{}" counts as a failed submit, and the user
								// stays on this screen to retry.
								if(result.equals("{}")||result.equals("")) {
									U.toast(ResultGetMethodActivity.this, "提交失败,请重试");
								}else {
									//接口返回
									try {
										JSONObject jsonObject = new JSONObject(arg0.result);
										// If either key is missing, the exception is logged, and
										// navigation below still runs with whatever values the
										// fields held before.
										receviedTime = jsonObject.getString("receviedTime");
										runnumber = jsonObject.getString("runnumber");
									} catch (Exception e) {
										e.printStackTrace();
									}
									// A "type_bzxg" submit shows a success toast and goes to
									// HomeMainActivity. Every other type goes to
									// ShowApplyResultActivity. Both carry the same two extras.
									if(type.equals("type_bzxg")) {
										Intent intent = new Intent(ResultGetMethodActivity.this,HomeMainActivity.class);
										intent.putExtra("receviedTime",receviedTime);
										intent.putExtra("runnumber",runnumber);
										U.toast(ResultGetMethodActivity.this, "提交成功！");
										startActivity(intent);
									}else {
										Intent intent = new Intent(ResultGetMethodActivity.this,ShowApplyResultActivity.class);
										intent.putExtra("receviedTime",receviedTime);
										intent.putExtra("runnumber",runnumber);
										startActivity(intent);
									}
								}
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// A network or HTTP failure shows the shared error from U and
								// leaves the form as it is.
								U.showNetErr(ResultGetMethodActivity.this);
							}
						});
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}}
	//申请书保存
	public void printSave(View view) {
		if(!CommonUtils.isFastDoubleClick()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示信息");
			builder.setMessage("您确定保存该申请吗？");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(!CommonUtils.isFastDoubleClick()) {
						//利用xutils提交数据
						RequestParams params = new RequestParams();
						params.addBodyParameter("json", U.JSON);
						params.addBodyParameter("flowkey", U.FLOWKEY);
						params.addBodyParameter("flowinsid", U.FLOWINSID);
						params.addBodyParameter("formsign", U.FORMSIGN);
						params.addBodyParameter("sonleveldep", U.SONLEVELDEP);
						params.addBodyParameter("businessDep", U.BUSINESSDEP);
						params.addBodyParameter("appPersonId", U.APPPERONID);
						params.addBodyParameter("appPersonName", U.APPPERSONNAME);
						// Saving always sends the fixed type "type_bc", whatever the launch type,
						// and sends no jsonpost, so the selected method is not part of a save.
						params.addBodyParameter("type", "type_bc");
						params.addBodyParameter("nodeName", U.NODENAME);
						U.httpUtils.configCurrentHttpCacheExpiry(1000L);
						U.httpUtils.send(HttpRequest.HttpMethod.POST, U.HOST+"/mpt/saveinsinfo", params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								// Same failure test as submit: an empty body or "{}" means nothing
								// was saved.
								if(arg0.result.equals("{}")||arg0.result.equals("")) {
									U.toast(ResultGetMethodActivity.this, "保存失败,请重试");
								}else {
									AlertDialog.Builder builder = new AlertDialog.Builder(ResultGetMethodActivity.this);
									builder.setTitle("提示信息");
									builder.setMessage("保存成功，您确认要回到主页么？");
									// The positive slot holds the cancel label and only dismisses.
									// The negative slot holds the confirm label and does the
									// navigation.
									builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(ResultGetMethodActivity.this,HomeMainActivity.class);
											startActivity(intent);
											//关闭申请书的所有页面
											for (Activity a:CloseApplyActivity.closeApplyActivitys) {
												a.finish();
											}
										}
									});
									builder.create().show();
								}
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								U.showNetErr(ResultGetMethodActivity.this);
							}
						});
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}}
	//点击live按钮提交数据
	public void liveSubmit(View view) {
		if(!CommonUtils.isFastDoubleClick()) {
			String text = (String) rb_live.getText();
			Map<String, String> map = new HashMap<String, String>();
			// "get" is the value getData treats as live pickup through its final else branch.
			map.put("gain_type", "get");
			ObjectMapper objectmapper = new ObjectMapper();
			try {
				json = objectmapper.writeValueAsString(map);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示信息");
			builder.setMessage("确定保存并提交该申请吗？");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Guards the confirm button against a quick second tap, so only one request is
					// sent for each confirmation.
					if(!CommonUtils.isFastDoubleClick()) {
						//利用xutils提交数据
						RequestParams params = new RequestParams();
						params.addBodyParameter("json", U.JSON);
						params.addBodyParameter("flowkey", U.FLOWKEY);
						params.addBodyParameter("flowinsid", U.FLOWINSID);
						params.addBodyParameter("formsign", U.FORMSIGN);
						params.addBodyParameter("sonleveldep", U.SONLEVELDEP);
						params.addBodyParameter("businessDep", U.BUSINESSDEP);
						params.addBodyParameter("appPersonId", U.APPPERONID);
						params.addBodyParameter("appPersonName", U.APPPERSONNAME);
						// As in printSubmit, type is reread from the launching intent, while
						// jsonpost holds {"gain_type":"get"} built above.
						params.addBodyParameter("type", intent.getStringExtra("type"));
						params.addBodyParameter("jsonpost", json);
						params.addBodyParameter("nodeName", U.NODENAME);
						U.httpUtils.configCurrentHttpCacheExpiry(1000L);
						U.httpUtils.send(HttpRequest.HttpMethod.POST, U.HOST+"/mpt/saveinsinfo", params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								// An empty body or "{}" is reported as a failed submit and no
								// navigation happens.
								if(arg0.result.equals("{}") ||arg0.result.equals("")) {
									U.toast(ResultGetMethodActivity.this, "提交失败,请重试");
								}else {
									try {
										//接口返回
										JSONObject jsonObject = new JSONObject(arg0.result);
										receviedTime = jsonObject.getString("receviedTime");
										runnumber = jsonObject.getString("runnumber");
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Same routing as printSubmit: "type_bzxg" returns home with a
									// toast, and anything else shows the result screen.
									if(type.equals("type_bzxg")) {
										Intent intent = new Intent(ResultGetMethodActivity.this,HomeMainActivity.class);
										intent.putExtra("receviedTime",receviedTime);
										intent.putExtra("runnumber",runnumber);
										U.toast(ResultGetMethodActivity.this, "提交成功！");
										startActivity(intent);
									}else {
										Intent intent = new Intent(ResultGetMethodActivity.this,ShowApplyResultActivity.class);
										intent.putExtra("receviedTime",receviedTime);
										intent.putExtra("runnumber",runnumber);
										startActivity(intent);
									}
								}
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								U.showNetErr(ResultGetMethodActivity.this);
							}
						});
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}}
	//点击live按钮保存数据
	public void liveSave(View view) {
		if(!CommonUtils.isFastDoubleClick()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示信息");
			builder.setMessage("您确定保存该申请吗？");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(!CommonUtils.isFastDoubleClick()) {
						//利用xutils提交数据
						RequestParams params = new RequestParams();
						params.addBodyParameter("json", U.JSON);
						params.addBodyParameter("flowkey", U.FLOWKEY);
						params.addBodyParameter("flowinsid", U.FLOWINSID);
						params.addBodyParameter("formsign", U.FORMSIGN);
						params.addBodyParameter("sonleveldep", U.SONLEVELDEP);
						params.addBodyParameter("businessDep", U.BUSINESSDEP);
						params.addBodyParameter("appPersonId", U.APPPERONID);
						params.addBodyParameter("appPersonName", U.APPPERSONNAME);
						// Like the other saves, the fixed "type_bc" is sent in place of the launch
						// type, and no method payload goes with it.
						params.addBodyParameter("type", "type_bc");
						U.httpUtils.configCurrentHttpCacheExpiry(1000L);
						U.httpUtils.send(HttpRequest.HttpMethod.POST, U.HOST+"/mpt/saveinsinfo", params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								// A failed save is reported, and the user can confirm again from
								// this screen.
								if(arg0.result.equals("{}")||arg0.result.equals("")) {
									U.toast(ResultGetMethodActivity.this, "保存失败,请重试");
								}else {
									AlertDialog.Builder builder = new AlertDialog.Builder(ResultGetMethodActivity.this);
									builder.setTitle("提示信息");
									builder.setMessage("保存成功，您确认要回到主页么？");
									builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									// The confirm-labelled button sits in the negative slot.
									// Pressing it opens the home screen and closes every
									// registered application page.
									builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(ResultGetMethodActivity.this,HomeMainActivity.class);
											startActivity(intent);
											//关闭申请书的所有页面
											for (Activity a:CloseApplyActivity.closeApplyActivitys) {
												a.finish();
											}
										}
									});
									builder.create().show();
								}
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								U.showNetErr(ResultGetMethodActivity.this);
							}
						});
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}}
	//点击mail按钮提交
	public void mailSubmit(View view) {
		if(!CommonUtils.isFastDoubleClick()) {
			String method = (String) rb_mail.getText();
			U.i(method);
			// content and content2 each hold a checked box's label or "". They are stored in
			// fields rather than locals, but they are rebuilt on every tap.
			if(cb_sbclfhyj.isChecked()) {
				content = (String) cb_sbclfhyj.getText();
			}else {
				content = "";
			}
			if(cb_xzxkws.isChecked()) {
				content2 = (String) cb_xzxkws.getText();
			}else {
				content2 = "";
			}
			// Input is trimmed before the checks, so a field that holds only spaces counts as
			// empty. The checks run in order and stop at the first empty field, so only one
			// message is shown per tap.
			String receiverName = et_receiver_name.getText().toString().trim();
			String receiverPhone = et_receiver_phone.getText().toString().trim();
			String other_phone = et_other_phone.getText().toString().trim();
			String postal_code = et_postal_code.getText().toString().trim();
			String receiver_address = et_receiver_address.getText().toString().trim();
			if(TextUtils.isEmpty(receiverName)) {
				U.toast(ResultGetMethodActivity.this, "收件人不能为空");
				return;
			}
			if(TextUtils.isEmpty(receiverPhone)) {
				U.toast(ResultGetMethodActivity.this, "收件人电话不能为空");
				return;
			}
			if(TextUtils.isEmpty(other_phone)) {
				U.toast(ResultGetMethodActivity.this, "其他电话不能为空");
				return;
			}
			if(TextUtils.isEmpty(postal_code)) {
				U.toast(ResultGetMethodActivity.this, "邮政编码不能为空");
				return;
			}
			if(TextUtils.isEmpty(receiver_address)) {
				U.toast(ResultGetMethodActivity.this, "收件地址不能为空");
				return;
			}

			// Concatenation is empty only when neither box is checked. For example, with labels A
			// and B and only A checked, "A"+"" is "A" and the check passes.
			if((content+content2).equals("")) {
				U.toast(ResultGetMethodActivity.this, "至少选择一种邮寄内容");
			}else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("gain_type", "post");
				// Stored as "content,content2". Only A checked gives "A,", both checked give
				// "A,B". getData later restores each box by testing whether this string contains
				// its label.
				map.put("post_apply_content", content+","+content2);
				map.put("post_person", receiverName);
				map.put("post_phone", receiverPhone);
				map.put("post_fix_phone", other_phone);
				map.put("post_address", receiver_address);
				map.put("post_postcode", postal_code);
				ObjectMapper objectmapper = new ObjectMapper();
				try {
					// Serialized before the dialog opens, so editing the fields afterwards does
					// not change what is sent unless mailSubmit runs again.
					json = objectmapper.writeValueAsString(map);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示信息");
				builder.setMessage("确定保存并提交该申请吗？");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(!CommonUtils.isFastDoubleClick()) {
							//利用xutils提交数据
							RequestParams params = new RequestParams();
							params.addBodyParameter("json", U.JSON);
							params.addBodyParameter("flowkey", U.FLOWKEY);
							params.addBodyParameter("flowinsid", U.FLOWINSID);
							params.addBodyParameter("formsign", U.FORMSIGN);
							params.addBodyParameter("sonleveldep", U.SONLEVELDEP);
							params.addBodyParameter("businessDep", U.BUSINESSDEP);
							params.addBodyParameter("appPersonId", U.APPPERONID);
							params.addBodyParameter("appPersonName", U.APPPERSONNAME);
							// The post details go in jsonpost as the JSON map built above, while
							// type echoes the launch type.
							params.addBodyParameter("type", intent.getStringExtra("type"));
							params.addBodyParameter("jsonpost", json);
							U.httpUtils.configCurrentHttpCacheExpiry(1000L);
							U.httpUtils.send(HttpRequest.HttpMethod.POST, U.HOST+"/mpt/saveinsinfo", params, new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									// An empty body or "{}" means the submit failed, and the
									// entered address details stay in the form.
									if(arg0.result.equals("")||arg0.result.equals("{}")) {
										U.toast(ResultGetMethodActivity.this, "提交失败,请重试");
									}else {
										try {
											//接口返回
											JSONObject jsonObject = new JSONObject(arg0.result);
											// If parsing fails, the earlier receviedTime and
											// runnumber are forwarded unchanged.
											receviedTime = jsonObject.getString("receviedTime");
											runnumber = jsonObject.getString("runnumber");
										} catch (Exception e) {
											e.printStackTrace();
										}
										// Routing matches the other submit methods: home for
										// "type_bzxg", and the result screen for every other type.
										if(type.equals("type_bzxg")) {
											Intent intent = new Intent(ResultGetMethodActivity.this,HomeMainActivity.class);
											intent.putExtra("receviedTime",receviedTime);
											intent.putExtra("runnumber",runnumber);
											U.toast(ResultGetMethodActivity.this, "提交成功！");
											startActivity(intent);
										}else {
											Intent intent = new Intent(ResultGetMethodActivity.this,ShowApplyResultActivity.class);
											intent.putExtra("receviedTime",receviedTime);
											intent.putExtra("runnumber",runnumber);
											startActivity(intent);
										}
									}
								}

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									U.showNetErr(ResultGetMethodActivity.this);
								}
							});
						}
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}}}
	//点击mail按钮保存数据
	public void mailSave(View view) {
		// Saving skips the mail field validation that mailSubmit performs, because no method data
		// is sent.
		if(!CommonUtils.isFastDoubleClick()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示信息");
			builder.setMessage("您确定保存该申请吗？");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(!CommonUtils.isFastDoubleClick()) {
						//利用xutils提交数据
						RequestParams params = new RequestParams();
						params.addBodyParameter("json", U.JSON);
						params.addBodyParameter("flowkey", U.FLOWKEY);
						params.addBodyParameter("flowinsid", U.FLOWINSID);
						params.addBodyParameter("formsign", U.FORMSIGN);
						params.addBodyParameter("sonleveldep", U.SONLEVELDEP);
						params.addBodyParameter("businessDep", U.BUSINESSDEP);
						params.addBodyParameter("appPersonId", U.APPPERONID);
						params.addBodyParameter("appPersonName", U.APPPERSONNAME);
						// Fixed "type_bc" again. The receiver fields and checkboxes are not
						// included in the save.
						params.addBodyParameter("type", "type_bc");
						U.httpUtils.configCurrentHttpCacheExpiry(1000L);
						U.httpUtils.send(HttpRequest.HttpMethod.POST, U.HOST+"/mpt/saveinsinfo", params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								// Same failure test as the other saves: an empty body or "{}".
								if(arg0.result.equals("{}")||arg0.result.equals("")) {
									U.toast(ResultGetMethodActivity.this, "保存失败,请重试");
								}else {
									AlertDialog.Builder builder = new AlertDialog.Builder(ResultGetMethodActivity.this);
									builder.setTitle("提示信息");
									builder.setMessage("保存成功，您确认要回到主页么？");
									// The cancel-labelled button is in the positive slot and only
									// dismisses, leaving the user on this screen.
									builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Opens the home screen first, then finishes every
											// page in the shared application list, this one
											// included.
											Intent intent = new Intent(ResultGetMethodActivity.this,HomeMainActivity.class);
											startActivity(intent);
											//关闭申请书的所有页面
											for (Activity a:CloseApplyActivity.closeApplyActivitys) {
												a.finish();
											}
										}
									});
									builder.create().show();
								}
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// A network failure leaves the screen unchanged, so the user can
								// save again.
								U.showNetErr(ResultGetMethodActivity.this);
							}
						});
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}}
}
