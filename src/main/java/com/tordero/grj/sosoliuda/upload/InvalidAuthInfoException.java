/*
 * Checked exception that pairs an error code with its message; init throws it when no credentials
 * were set.
 */
package com.tordero.grj.sosoliuda.upload;

/**
 *错误的授权信息错误
 */

public class InvalidAuthInfoException extends Exception{
    private String errorCode;
    public InvalidAuthInfoException(String errorCode,String msg){
        super(msg);
        this.errorCode=errorCode;
    }
}
