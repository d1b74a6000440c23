/*
 * Builds the "关于" (about) settings screen. Each row is looked up by ID, registered with this
 * fragment as its click listener and routed in onClick by view ID. Rows that need an account (my
 * QR code, change login password, feedback) check MyApplication's user ID and open the login
 * activity instead when it is 0 or less. Web rows open WebViewActivity with a page address and
 * title in the extras. Logging out goes through a confirmation dialog started for a result, and
 * onActivityResult clears the user ID and opens the login screen.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.BanBeanJianCeActivity;
import com.zallevel.huilian.activity.DengLuActivity;
import com.zallevel.huilian.activity.FenXiangSheZhiActivity;
import com.zallevel.huilian.activity.MyAlertDialog;
import com.zallevel.huilian.activity.WebViewActivity;
import com.zallevel.huilian.activity.WoDeErWeiMaActivity;
import com.zallevel.huilian.activity.XiuGaiDengLuActivity;
import com.zallevel.huilian.activity.YiJianFanKuiActivity;

public class GuanyuFragment extends Fragment implements View.OnClickListener{
	private TextView title_tv;
	private RelativeLayout bamahuatuijiangeihaoyou_rel;
	private RelativeLayout fenxiangshezhi_rel;
	private RelativeLayout xiugaidenglumima_rel;
	private RelativeLayout woyaohezuo_rel;
	private RelativeLayout shiyongbangzhu_rel;
	private RelativeLayout yijianfankui_rel;
	private RelativeLayout rencaizhaopin_rel;
	private RelativeLayout guanyumahua_rel;
	private RelativeLayout jianchagengxin_rel;
	private RelativeLayout qingchuhuancun_rel;
	private TextView tuichudenglu_tv;
	/**
	 * Request code sent with the logout confirmation dialog; onActivityResult compares against it
	 * to recognise that dialog's answer.
	 */
	public static final int QUIT_LOGIN=2;//退出登录
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = (View) MyApplication.ScaleScreenHelper
				.loadView((ViewGroup) inflater.inflate(
						R.layout.guanyu_fragment, container, false));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initValue();
		// The order matters: initView fills every field that initValue and setListener then
		// dereference.
		setListener();
	}

	public void initView() {
		title_tv= (TextView) getView().findViewById(R.id.title_tv);
		bamahuatuijiangeihaoyou_rel=(RelativeLayout) getView().findViewById(R.id.bamahuatuijiangeihaoyou_rel);
		fenxiangshezhi_rel=(RelativeLayout) getView().findViewById(R.id.fenxiangshezhi_rel);
		xiugaidenglumima_rel=(RelativeLayout) getView().findViewById(R.id.xiugaidenglumima_rel);
		woyaohezuo_rel=(RelativeLayout) getView().findViewById(R.id.woyaohezuo_rel);
		shiyongbangzhu_rel=(RelativeLayout) getView().findViewById(R.id.shiyongbangzhu_rel);
		yijianfankui_rel=(RelativeLayout) getView().findViewById(R.id.yijianfankui_rel);
		rencaizhaopin_rel=(RelativeLayout) getView().findViewById(R.id.rencaizhaopin_rel);
		guanyumahua_rel=(RelativeLayout) getView().findViewById(R.id.guanyumahua_rel);
		jianchagengxin_rel=(RelativeLayout) getView().findViewById(R.id.jianchagengxin_rel);
		qingchuhuancun_rel=(RelativeLayout) getView().findViewById(R.id.qingchuhuancun_rel);
		tuichudenglu_tv=(TextView) getView().findViewById(R.id.tuichudenglu_tv);
	}
	
	public void initValue() {
		title_tv.setText("关于");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("uid","" +MyApplication.getInstance().getUserID());
		// Checked on every resume rather than once at creation, so returning from the login screen
		// or after a logout refreshes the logout text; the two branches together cover every user
		// ID value.
		if (MyApplication.getInstance().getUserID()>0) {
			tuichudenglu_tv.setVisibility(View.VISIBLE);
		}else if (MyApplication.getInstance().getUserID()<=0) {
			tuichudenglu_tv.setVisibility(View.GONE);
		}
	}
	public void setListener() {
		bamahuatuijiangeihaoyou_rel.setOnClickListener(this);
		fenxiangshezhi_rel.setOnClickListener(this);
		xiugaidenglumima_rel.setOnClickListener(this);
		woyaohezuo_rel.setOnClickListener(this);
		shiyongbangzhu_rel.setOnClickListener(this);
		yijianfankui_rel.setOnClickListener(this);
		rencaizhaopin_rel.setOnClickListener(this);
		guanyumahua_rel.setOnClickListener(this);
		jianchagengxin_rel.setOnClickListener(this);
		qingchuhuancun_rel.setOnClickListener(this);
		tuichudenglu_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// A fresh Intent and Bundle are made per click; only the web-page cases put anything into
		// the bundle and attach it.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (view.getId()) {
			case R.id.bamahuatuijiangeihaoyou_rel:
				// A user ID above 0 counts as signed in; otherwise the login activity opens
				// instead and the requested screen is not opened.
				if (MyApplication.getInstance().getUserID()>0) {
					intent.setClass(getActivity(), WoDeErWeiMaActivity.class);
					getActivity().startActivity(intent);
				}else{
					intent.setClass(getActivity(), DengLuActivity.class);
					getActivity().startActivity(intent);
				}
				break;
			case R.id.fenxiangshezhi_rel:
				intent.setClass(getActivity(), FenXiangSheZhiActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.xiugaidenglumima_rel:
				if (MyApplication.getInstance().getUserID()>0) {
					intent.setClass(getActivity(), XiuGaiDengLuActivity.class);
					getActivity().startActivity(intent);
				}else{
					intent.setClass(getActivity(), DengLuActivity.class);
					getActivity().startActivity(intent);
				}
				break;
			case R.id.woyaohezuo_rel:
				// "web" carries the page address and "title" the title string for WebViewActivity;
				// all four web rows use this same pair of keys.
				intent.setClass(getActivity(), WebViewActivity.class);
				bundle.putString("web","http://app.example/interface/web/hezuo.php");
				bundle.putString("title","我要合作");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case R.id.shiyongbangzhu_rel:
				intent.setClass(getActivity(), WebViewActivity.class);
				bundle.putString("web","http://app.example/interface/web/useinfo.php");
				bundle.putString("title","使用帮助");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case R.id.yijianfankui_rel:
				if (MyApplication.getInstance().getUserID()>0) {
					intent.setClass(getActivity(), YiJianFanKuiActivity.class);
					getActivity().startActivity(intent);
				}else{
					intent.setClass(getActivity(), DengLuActivity.class);
					getActivity().startActivity(intent);
				}
				
				break;
			case R.id.rencaizhaopin_rel:
				intent.setClass(getActivity(), WebViewActivity.class);
				bundle.putString("web","http://app.example/interface/web/zhaopin.php");
				bundle.putString("title","人才招聘");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case R.id.guanyumahua_rel:
				intent.setClass(getActivity(), WebViewActivity.class);
				bundle.putString("web","http://app.example/interface/web/aboutus.php");
				bundle.putString("title","关于麻花");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case R.id.jianchagengxin_rel:
				intent.setClass(getActivity(), BanBeanJianCeActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.qingchuhuancun_rel:
				// Clears the bitmap cache held by MyApplication.UtilAsyncBitmap straight away,
				// with no confirmation step, then shows a "清除缓存成功" (cache cleared) toast.
				MyApplication.UtilAsyncBitmap.clear();
				Toast.makeText(getActivity(), "清除缓存成功", Toast.LENGTH_SHORT).show();
				break;
			case R.id.tuichudenglu_tv:
				quitLogin();
				break;
		}
	}
	
	public void quitLogin() {
		// Starts MyAlertDialog for a result, with extras flagging a logout prompt, the question
		// text and a cancel option; the answer returns to onActivityResult under QUIT_LOGIN.
		startActivityForResult(new Intent(getActivity(),MyAlertDialog.class).putExtra("quitlogin",true).putExtra("msg","是否退出登录").putExtra("cancel",true), QUIT_LOGIN);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 for the QUIT_LOGIN request logs out; any other combination leaves
		// the stored user ID unchanged.
		if(resultCode==100 && requestCode==QUIT_LOGIN){
			// A user ID of 0 is what every login check in this fragment reads as signed out, so
			// the logout text hides on the next onResume.
			MyApplication.getInstance().setUserID(0);
			Log.e("用户ID",""+MyApplication.getInstance().getUserID());
			Intent intent = new Intent();
			intent.setClass(getActivity(), DengLuActivity.class);
			getActivity().startActivity(intent);
		}
	}
}
