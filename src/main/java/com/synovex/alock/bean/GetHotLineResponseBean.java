/*
 * Holds a hotline reply; the outer instance wraps a nested one whose hotline carries the telephone
 * string.
 */
package com.synovex.alock.bean;

public class GetHotLineResponseBean {


    public GetHotLineResponseBean get_hotline_response;
    public String request_id;
    public HotlineBean hotline;

    public static class HotlineBean {
        public String telephone;
    }
}
