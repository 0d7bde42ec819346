/*
 * Home-screen fragment that inflates the zhuye layout, makes itself the click listener for nine
 * LinearLayout tiles and a city label, and routes each click to another screen. Most tiles start
 * an activity at once. The online-chat and rmsp tiles first send a GET through U.get and start
 * their activity from the response callback. The chat, zixun and tousu tiles send users whose
 * U.LOGIN_STATE is not 1 to LoginActivity. A broadcast receiver is registered when the view is
 * created and unregistered in onDestroy, and it refreshes the city label from U.CITY.
 */
package net.vallevia.lnzwt.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import net.vallevia.lnzwt.R;
import net.vallevia.lnzwt.activity.ApplyActivity;
import net.vallevia.lnzwt.activity.BJCXActivity;
import net.vallevia.lnzwt.activity.BJTongJiActivity;
import net.vallevia.lnzwt.activity.HomeIndexSelectCityActivity;
import net.vallevia.lnzwt.activity.LoginActivity;
import net.vallevia.lnzwt.activity.OnlineChatActivity;
import net.vallevia.lnzwt.activity.RMSPActivity;
import net.vallevia.lnzwt.activity.SPGSActivity;
import net.vallevia.lnzwt.activity.ZCFGActivity;
import net.vallevia.lnzwt.activity.ZhuYeTouSuActivity;
import net.vallevia.lnzwt.activity.ZhuYeZiXunActivity;
import net.vallevia.lnzwt.ui.SlideShowView;
import net.vallevia.lnzwt.util.CommonUtils;
import net.vallevia.lnzwt.util.U;

import org.json.JSONObject;

@SuppressLint("ShowToast")
public class ZhuYeFragment extends Fragment implements View.OnClickListener{
	/**
	 * Tile views found in onCreateView; each has this fragment as its click listener, and onClick
	 * tells them apart by view id.
	 */
	private LinearLayout iv_zcfg,iv_rmsp, iv_spgs,iv_bjcx,iv_tongji,iv_apply,iv_tousu,iv_zixun,iv_online_chat;
	private SlideShowView slideShowView;
	/**
	 * Shows U.CITY; it is set when the view is created and again whenever the SELECT_CITY
	 * broadcast arrives.
	 */
	private TextView tv_select_city;

	private TextView tv_internet;

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.zhuye, container,false);
		iv_zcfg=(LinearLayout)view.findViewById(R.id.iv_zcfg);
		iv_rmsp=(LinearLayout)view.findViewById(R.id.iv_rmsp);
		iv_spgs=(LinearLayout)view.findViewById(R.id.iv_spgs);
		iv_bjcx=(LinearLayout)view.findViewById(R.id.iv_bjcx);
		iv_tongji=(LinearLayout)view.findViewById(R.id.iv_tongji);
		iv_apply=(LinearLayout)view.findViewById(R.id.iv_apply);
		slideShowView=(SlideShowView)view.findViewById(R.id.slideshowView);
		iv_tousu=(LinearLayout)view.findViewById(R.id.iv_tousu);
		iv_zixun=(LinearLayout)view.findViewById(R.id.iv_zixun);
		iv_online_chat=(LinearLayout)view.findViewById(R.id.iv_online_chat);
		tv_select_city=(TextView)view.findViewById(R.id.zhuye_select_city);

		tv_internet=(TextView)view.findViewById(R.id.tv_internet_failure);
		
		
		DisplayMetrics metric = new DisplayMetrics();
		getActivity(). getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;  // 屏幕宽度（像素）
		int height = metric.heightPixels;  // 屏幕高度（像素）
		float density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）
		
		float viewheight=(float) ((height-50-96-96)*0.3/(densityDpi/DisplayMetrics.DENSITY_DEFAULT));
		
		iv_zcfg.setOnClickListener(this);
		iv_spgs.setOnClickListener(this);
		iv_rmsp.setOnClickListener(this);
		iv_bjcx.setOnClickListener(this);
		iv_tongji.setOnClickListener(this);
		iv_apply.setOnClickListener(this);
		iv_tousu.setOnClickListener(this);
		iv_zixun.setOnClickListener(this);
		iv_online_chat.setOnClickListener(this);
		tv_select_city.setOnClickListener(this);	
		// Shows the city already stored in U.CITY; later changes reach this label through the
		// receiver below.
		tv_select_city.setText(U.CITY);

		
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("net.vallevia.hhzwt.action.SELECT_CITY");
		// The receiver is registered on the hosting activity, not the fragment, so onDestroy must
		// unregister it on that same activity.
		getActivity().registerReceiver(receiver,intentFilter);
		
		return view;
	}

	/**
	 * Acts only on the SELECT_CITY action it was registered for, and reads the new name from the
	 * shared U.CITY field rather than from intent extras.
	 */
	private BroadcastReceiver receiver=new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("net.vallevia.hhzwt.action.SELECT_CITY")){
				tv_select_city.setText(U.CITY);
			}
		}
		
	};
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreateView, using the same receiver instance.
		getActivity().unregisterReceiver(receiver);
		
	}

	@Override
	public void onClick(View v) {
		// A click counts only when CommonUtils.isFastDoubleClick returns false, so a quick repeat
		// is dropped before any branch runs.
		if (!CommonUtils.isFastDoubleClick()) {
		switch (v.getId()) {
		case R.id.iv_online_chat:
			if (!CommonUtils.isFastDoubleClick()) {
				// Only U.LOGIN_STATE equal to 1 lets chat go ahead; any other value opens
				// LoginActivity instead.
				if (U.LOGIN_STATE==1) {
					
					
					// The city code U.DISHI is sent as the vmcityout query parameter, so the URL
					// is U.HOST + "/mpc/getzxzxIp?vmcityout=" + U.DISHI.
					final String url=U.HOST+"/mpc/getzxzxIp"+"?vmcityout="+U.DISHI;
					
					// The request runs asynchronously, and the chat screen is started from this
					// callback once the server answers, not from onClick itself.
					U.get(url, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							U.showNetErr(getActivity());	
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result=arg0.result;
							System.out.println();
							// A body that is the text "null" or empty means no chat server was
							// returned, so a toast is shown and no screen opens.
							if ((!result.equals("null"))&&(!result.equals(""))) {
								
								try {
									final JSONObject jsonObject=new JSONObject(result);
									String ip=jsonObject.getString("ip");
									String port1=jsonObject.getString("port");
									// The port comes as a string, such as "8080", and becomes the
									// int 8080. A non-numeric value or a missing key ends up in
									// the catch, so no screen opens and a toast is shown.
									int port=Integer.parseInt(port1);
									
									// The chat screen gets the endpoint as extras: ip as a String
									// and port as an int.
									Intent intent=new Intent(getActivity(),OnlineChatActivity.class);
									intent.putExtra("ip", ip);
									intent.putExtra("port", port);
									startActivity(intent);
									
								} catch (Exception e) {				
									e.printStackTrace();
									U.toast(getActivity(), "无法连接服务器！");
								}
								
							}else {
								U.toast(getActivity(), "无法连接服务器！");
							}
						}
						
					});
					
				}else {
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.zhuye_select_city:
			if (!CommonUtils.isFastDoubleClick()) {
				Intent intent1 = new Intent(getActivity(),HomeIndexSelectCityActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.iv_zcfg:
			if (!CommonUtils.isFastDoubleClick()) {
				Intent intent = new Intent(getActivity(), ZCFGActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_apply:
			if (!CommonUtils.isFastDoubleClick()) {
				Intent intent=new Intent(getActivity(),ApplyActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_rmsp:
			if (!CommonUtils.isFastDoubleClick()) {
				// Uses the same city query as chat but has no login check, and the raw response
				// body is passed on without parsing.
				U.get(U.HOST+"/mpc/rmsplist"+"?vmcityout="+U.DISHI,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						U.showNetErr(getActivity());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result=arg0.result;
						// Only the exact text "null" counts as no result; an empty body still
						// opens RMSPActivity, with an empty "result" extra.
						if(result.equals("null")){
							U.toast(getActivity(), "结果为空");
						}else {
							Intent intent = new Intent(getActivity(), RMSPActivity.class);
							intent.putExtra("result", result);
							startActivity(intent);
						}

					}
					
				});
				
				
				
			}
			break;
		case R.id.iv_spgs:
			if (!CommonUtils.isFastDoubleClick()) {
				Intent intent = new Intent(getActivity(), SPGSActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_bjcx:
			if (!CommonUtils.isFastDoubleClick()) {
				Intent intent = new Intent(getActivity(), BJCXActivity.class);
				// This tile opens the query screen with isFirst set to 1.
				intent.putExtra("isFirst", 1);
				startActivity(intent);
			}
			break;
		case R.id.iv_tongji:
			if (!CommonUtils.isFastDoubleClick()) {
				Intent intent = new Intent(getActivity(),BJTongJiActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_zixun:
			if (!CommonUtils.isFastDoubleClick()) {
				// The consultation and complaint tiles use the same gate as chat: without
				// LOGIN_STATE 1 the user is sent to LoginActivity.
				if (U.LOGIN_STATE==1) {
					Intent intent = new Intent(getActivity(),ZhuYeZiXunActivity.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.iv_tousu:
			if (!CommonUtils.isFastDoubleClick()) {
				if (U.LOGIN_STATE==1) {
					Intent intent = new Intent(getActivity(),ZhuYeTouSuActivity.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
		}
	}
}
