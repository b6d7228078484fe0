/*
 * One type serves as both wrapper and nested reply; the nested instance carries request_id and the
 * payment parameters.
 */
package com.synovex.alock.bean;

public class AliPayResponse {
    public AliPayResponse get_alipay_app_pay_parameter_response;
    public String request_id;
    public AlipayAppPayParameterBean alipay_app_pay_parameter;


    public static class AlipayAppPayParameterBean {
        public String alipay_getway;
        public String order_info;
    }
}
