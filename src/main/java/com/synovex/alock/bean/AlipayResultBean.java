/*
 * Holds an Alipay app-pay result: sign and sign_type sit beside the trade response, whose fields,
 * total_amount and timestamp included, are all strings.
 */
package com.synovex.alock.bean;

public class AlipayResultBean {

    public String sign;
    public String sign_type;
    public AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;

    public static class AlipayTradeAppPayResponseBean {
        public String app_id;
        public String auth_app_id;
        public String charset;
        public String code;
        public String msg;
        public String out_trade_no;
        public String seller_id;
        public String timestamp;
        public String total_amount;
        public String trade_no;
    }
}
