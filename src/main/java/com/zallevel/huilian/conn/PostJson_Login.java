/*
 * Sends login credentials through the POST-style base class. On status "1" it records the returned
 * user id and the submitted mobile number in the MyApplication singleton. Codes "0", "2" and "3"
 * map to distinct failure toasts, and any status other than "1" returns null.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "json_login.php")
public class PostJson_Login extends MyAsyPost<PostJson_Login.Info>{

	public String  mobile;
	public String  password;
	public String  uuid;
	public PostJson_Login(String mobile, String password,String uuid,
			AsyCallBack<Info> back) {
		super(back);
		this.mobile = mobile;
		this.password = password;
		this.uuid = uuid;
	}

	@Override
	protected Info parser(JSONObject jsonObject) {
		String str = jsonObject.optString("message");
		Info info = null;
		if(str.equals("1")) {
			TOAST = "登录成功";
			info = new Info();
			info.userid = jsonObject.optString("userid");
			// "userid" must be numeric text, or Integer.parseInt throws NumberFormatException
			// before setMobile runs. The mobile that gets stored is the constructor's value, not
			// one taken from the reply.
			MyApplication.getInstance().setUserID(Integer.parseInt(jsonObject.optString("userid")));
			MyApplication.getInstance().setMobile(mobile);
		} else if(str.equals("0")){
			TOAST = "登录失败";
		} else if(str.equals("2")) {
			TOAST = "手机号码不存在";
		} else if(str.equals("3")) {
			TOAST = "密码错误";
		}
		return info;
	}

	public static class Info{
		public String userid;
	}
}
