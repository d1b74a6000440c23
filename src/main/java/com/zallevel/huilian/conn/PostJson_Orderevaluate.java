/*
 * Posts an order review with a star rating, text, a picture count and a list of image files.
 * fileKey names each file part. parser maps message codes 0 to 4 to TOAST texts and returns an
 * empty Info only for code 1.
 */
package com.zallevel.huilian.conn;

import android.util.Log;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

@HttpInlet("json_orderevaluate.php")
public class PostJson_Orderevaluate extends
		MyAsyPost<PostJson_Orderevaluate.Info> {

	public String userid;// userid 用户ID
	public String ordernumber;// ordernumber 订单号
	public String start;// start 评论星级
	public String info;// info 评论内容
	public String picnum;// picnum 图片数量
	public List<File> list;

	public PostJson_Orderevaluate(String userid, String ordernumber,
			String start, String info, String picnum, List<File> list,
			AsyCallBack<PostJson_Orderevaluate.Info> back) {
		super(back);
		this.userid = userid;
		this.ordernumber = ordernumber;
		this.start = start;
		this.info = info;
		this.picnum = picnum;
		this.list = list;
		// Logs the file count. A null list throws NullPointerException here, so callers pass an
		// empty list when there are no pictures.
		Log.e("list", list.size() + "");
	}

	/**
	 * For the list field, the j-th file is named by its one-based position, so j = 0 gives "pic1"
	 * and j = 2 gives "pic3". Any other key yields an empty string.
	 */
	@Override
	protected String fileKey(String key, int j) {

		String value = "";
		if (key.equals("list")) {
			value = "pic" + (j + 1);
		}

		return value;
	}

	/**
	 * Codes 0 through 4 each set their own toast. Only 1 returns a non-null Info, and a code
	 * outside that set leaves TOAST as it was.
	 */
	@Override
	protected Info parser(JSONObject jsonParent) {
		Info info = null;
		String message = jsonParent.optString("message");

		if (message.equals("1")) {
			info = new Info();
			TOAST = "成功";
			Log.e("金币转余额", message);
		} else if (message.equals("0")) {
			TOAST = "交易失败";
		} else if (message.equals("2")) {
			TOAST = "支付密码错误";
		} else if (message.equals("3")) {
			TOAST = "用户不存在";
		} else if (message.equals("4")) {
			TOAST = "金币不足";
		}

		return info;
	}

	public static class Info {

	}

}
