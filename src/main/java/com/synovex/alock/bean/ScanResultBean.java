package com.synovex.alock.bean;

/**
 * 解析扫码获取的数据
 */
public class ScanResultBean {
    /**
     * Scan kind read from the code's data; values are compared as raw strings.
     */
    public String type;
    //设备编号
    public String device_no;
}
