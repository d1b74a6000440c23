/*
 * Shared base for these requests: it carries the server address annotation and passes the callback
 * straight to AsyGet.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer(value = "https://backend.example/")
public class WaiMaiMyAsyGet<T> extends AsyGet<T> {

	public WaiMaiMyAsyGet(AsyCallBack<T> back) {
		super(back);
	}

}
