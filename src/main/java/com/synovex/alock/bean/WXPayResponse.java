/*
 * Plain holder for a WeChat Pay reply in two parts: the unified order result and the parameters an
 * app uses to start payment. The types have only public fields and no methods, so whatever builds
 * an instance assigns them directly, and any part not assigned stays null.
 */
package com.synovex.alock.bean;

/**
 * 微信支付数据实体类
 */
public class WXPayResponse {

    /**
     * Wrapper around the unified order result; null until assigned, so readers must check it
     * before reaching unifiedorder_result.
     */
    public WXNnifiedorderResponse weixin_nnifiedorder_response;

    /**
     * Wrapper around the app payment parameters; like the order part, it stays null unless
     * assigned.
     */
    public WXPayParmResponse generate_app_pay_parm_response;

    public static class WXNnifiedorderResponse {
        public UnifiedorderResult unifiedorder_result;
    }

    public static class UnifiedorderResult {
        public String return_code;
        public String return_msg;
        public String appid;
        public String mch_id;
        public String device_info;
        public String nonce_str;
        public String sign;
        public String result_code;
        public String err_code;
        public String err_code_des;
        public String trade_type;
        public String prepay_id;
        public String code_url;
    }

    public static class WXPayParmResponse {
        public PayParmsResult app_pay_result;
    }

    public static class PayParmsResult {
        public String app_id;
        public String partner_id;
        public String sign;
        /**
         * prepay_id also appears in UnifiedorderResult; nothing in these classes keeps the two
         * values in step.
         */
        public String prepay_id;
        public String weixin_package;
        public String nonce_str;
        public String time_stamp;
    }
}
