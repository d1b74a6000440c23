package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpServer;

/**
 * The WaiMai server of WaiMaiMyAsyGet, for requests whose fields go in a form body.
 */
@HttpServer(value = "https://backend.example/")
public class WaiMaiMyAsyPost<T> extends AsyPost<T> {

	public WaiMaiMyAsyPost(AsyCallBack<T> back) {
		super(back);
	}

}
