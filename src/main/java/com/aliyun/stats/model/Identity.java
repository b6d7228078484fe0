/*
 * Holds a token string that only the constructor sets and that has no accessor.
 */
package com.aliyun.stats.model;

public class Identity {

    private String token;

    public Identity(final String token) {
        this.token = token;
    }
}
