/*
 * Lets the user edit their nickname, prefilled from the "nick" extra, and submits it to the
 * server. A tap on the finish button hides the keyboard and then checks the text in order: empty,
 * too long, contains digits, contains special symbols. Only if all four checks pass is the
 * PostJson_Username request sent, with the user's ID and the untrimmed text. Server messages are
 * shown as toasts. The back button and any touch on the activity's background also hide the soft
 * keyboard.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Username;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//昵称
public class BianJiNickActivity extends BaseActivity implements OnClickListener{
	private RelativeLayout back_rel;
	private TextView title_tv;
	Bundle bundle;
	private String nick;
	private EditText nick_et;
	private TextView wancheng_img;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bianjinicheng_activity);
		bundle=getIntent().getExtras();
		// Extras may be absent; nick then stays null, and setText(null) leaves the field empty.
		if(bundle!=null)
		{
			nick=bundle.getString("nick","");
		}
		initView();
		initValue();
		setListener();
	}
	public void initView() {
		back_rel=(RelativeLayout) findViewById(R.id.back_rel);
		title_tv=(TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		nick_et=(EditText) findViewById(R.id.nick_et);
		wancheng_img=(TextView) findViewById(R.id.wancheng_img);
		nick_et.setText(nick);
		nick_et.requestFocus();
	}
	public void initValue() {
		title_tv.setText("编辑昵称");
	}
	public void setListener() {
		back_rel.setOnClickListener(this);
		wancheng_img.setOnClickListener(this);
	}
	/**
	 * Returns false when there is no active network at all. A network that is still connecting
	 * counts as connected.
	 */
	public boolean isNetworkConnected(){//判断网络是否连接
		ConnectivityManager cm=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni=cm.getActiveNetworkInfo();
		return ni!=null && ni.isConnectedOrConnecting();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The keyboard is hidden before finish() so it does not linger over the screen the user
		// returns to.
		case R.id.back_rel:
			InputMethodManager imm1 = (InputMethodManager)BianJiNickActivity.this
		            .getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm1.hideSoftInputFromWindow(view.getWindowToken(), 
		            InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.wancheng_img:
			InputMethodManager imm = (InputMethodManager)BianJiNickActivity.this
            .getSystemService(Context.INPUT_METHOD_SERVICE);
	       imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Covers ASCII punctuation and the full-width Chinese forms of common symbols. Space,
			// '-' and '_' are not in the class, so they pass this check.
			String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
			Pattern p = Pattern.compile(regEx);
	       // The matcher runs on the untrimmed text, so a symbol anywhere in the string counts.
	       Matcher m = p.matcher(nick_et.getText().toString());
			if(nick_et.getText().toString().trim()==null || "".equals(nick_et.getText().toString().trim()))
			{
				Toast.makeText(this, "昵称不能为空!", Toast.LENGTH_SHORT).show();
				
			}
			else if(nick_et.getText().toString().trim().length()>0)
			{
				// Chinese characters count double towards the length limit
				int count=0;
				char [] arr=nick_et.getText().toString().trim().toCharArray();
				for(int i=0;i<arr.length;i++)
				{
					if(isHanZi(arr[i]))count++;
				}
				// Length plus one extra per Hanzi. For example, "张三ab" is 4 chars with 2 Hanzi,
				// giving 6, which is allowed. Eleven Hanzi give 22, which is rejected. Spaces
				// inside the text still count.
				if((nick_et.getText().toString().trim().length()-count+count*2) >20)
				{
					Toast.makeText(this, "昵称过长", Toast.LENGTH_SHORT).show();
				}
				else {
					// collect any digits in the nickname
					String str = nick_et.getText().toString();
					str=str.trim();
					String str2="";
					if(str != null && !"".equals(str)){
					for(int i=0;i<str.length();i++){
					// Chars 48 to 57 are ASCII '0' to '9'. Only the presence of a digit matters;
					// str2 is only tested for being non-empty. Full-width digits are outside this
					// range and are not caught here.
					if(str.charAt(i)>=48 && str.charAt(i)<=57){
					str2+=str.charAt(i);
					}
					}
					} 
					if(str2.length()>0)
					{
						Toast.makeText(this, "昵称不允许输入数字！", Toast.LENGTH_LONG).show();
					}
					else 
					{
						
						if(m.find()) {
							Toast.makeText(this, "昵称不允许输入特殊符号！", Toast.LENGTH_LONG).show();
					       }
						else 
						{
							// Sends the raw EditText text, not the trimmed string, so leading and
							// trailing spaces reach the server.
							new PostJson_Username(MyApplication.getInstance().getUserID()+""
									,nick_et.getText().toString(), new AsyCallBack<PostJson_Username.Info>() {
						            
						            @Override
						            public void onSuccess(String toast, int type,
						                    com.zallevel.huilian.conn.PostJson_Username.Info info)
						                    throws Exception {
						                super.onSuccess(toast, type, info);
						                Toast.makeText(BianJiNickActivity.this, toast, Toast.LENGTH_SHORT).show();
						            }

						            @Override
						            public void onFail(String toast, int type) throws Exception {
						                super.onFail(toast, type);
						                Toast.makeText(BianJiNickActivity.this, toast, Toast.LENGTH_SHORT).show();
						            }

						            @Override
						            public void onEnd(String toast, int type) throws Exception {
						                super.onEnd(toast, type);
						            }
						        }).execute(BianJiNickActivity.this,false);
							
							// Runs right after the request is started, not from a callback. It
							// does not wait for onSuccess or onFail.
							MyApplication.INSTANCE.finishActivity();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * True only for chars strictly between 0x4DFF and 0x9FA5; both bounds are excluded. It is used
	 * only for the length weighting above.
	 */
	public static boolean isHanZi(char c){// 是否汉字 
        return (c>0x4DFF&&c<0X9FA5);
    } 
	 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) this
	            .getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 
	            0);
	}
	
	
}
