/*
 * Generic GET request base that ties every subclass to the server prefix in its HttpServer
 * annotation and hands the callback to AsyGet.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer("http://server.example/interface/")
public class MyAsyGet<T> extends AsyGet<T> {
    public MyAsyGet(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }
}
