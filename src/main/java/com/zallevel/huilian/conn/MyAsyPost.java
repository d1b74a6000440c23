/*
 * Generic POST request base that ties every subclass to the shared server prefix in HttpServer and
 * hands the callback to AsyPost.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpServer;

/**
 * 服务器接口前缀
 *
 */
@HttpServer("http://server.example/interface/")
public class MyAsyPost<T> extends AsyPost<T> {
    public MyAsyPost(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }
}
