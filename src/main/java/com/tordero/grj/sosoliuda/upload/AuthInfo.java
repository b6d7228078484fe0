/*
 * Holds the temporary upload credentials returned by the server. Every field starts as an empty
 * string, never null, and toString joins them all into one line.
 */
package com.tordero.grj.sosoliuda.upload;

/**
 * 授权信息
 */

public class AuthInfo {
    public String accessKeyId="";
    public String accessKeySecret="";
    public String securityToken="";
    /**
     * Passed as given to the upload session and to each token refresh in SnapVideoUploadAliImp.
     */
    public String expriedTime="";
    public String requestID="";

    @Override
    public String toString() {
        return "AuthInfo{" +
                "accessKeyId='" + accessKeyId + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", securityToken='" + securityToken + '\'' +
                ", expriedTime='" + expriedTime + '\'' +
                ", requestID='" + requestID + '\'' +
                '}';
    }
}
