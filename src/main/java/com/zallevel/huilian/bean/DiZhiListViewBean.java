package com.zallevel.huilian.bean;

/**
 * One delivery address of the user: contact name and mobile, the service address picked on the
 * map with its coordinates (jingdu, weidu as the server keeps them), the door number, and type
 * "1" for the default address.
 */
public class DiZhiListViewBean {
    public String id;
    public String name;
    public String mobile;
    public String address;
    public String doornumber;
    /**
     * The coordinates are kept as text and must be parsed before any map or distance use.
     */
    public String jingdu;
    public String weidu;
    /**
     * Compared as text, so only the string "1" marks the default address.
     */
    public String type;
}
