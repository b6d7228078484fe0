/*
 * Holds a reply with Aliyun STS credentials: the key id, key secret, security token and
 * expiration, wrapped with request_id and server time, all as strings.
 */
package com.synovex.alock.bean;

public class AliyunSTSInfoResponse {

    public GetAliyunStsInfoResponseBean get_aliyun_sts_info_response;


    public static class GetAliyunStsInfoResponseBean {

        public String request_id;
        public String server_now_time;
        public StsInfoBean sts_info;

        public static class StsInfoBean {

            public String access_key_id;
            public String access_key_secret;
            public String security_token;
            public String expiration;
        }
    }
}
