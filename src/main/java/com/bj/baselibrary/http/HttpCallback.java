package com.bj.baselibrary.http;

/**
 * The reply of a post(), parsed into the type argument of the concrete subclass.
 */
public abstract class HttpCallback<T> {
    /**
     * t is null when the reply does not parse as the type argument.
     */
    public abstract void success(T t);

    /**
     * msg is one of the fixed network texts chosen by HttpRequest.post.
     */
    public abstract void error(String msg);
}
