/*
 * Base for upload callbacks. parseNetworkResponse reads the response body as text and parses it
 * with Gson into the class GenericUtil finds as the concrete subclass's type argument. The result
 * is null when the text does not parse.
 */
package com.bj.baselibrary.http;

import android.content.Context;

import com.bj.baselibrary.utils.GenericUtil;
import com.bj.baselibrary.utils.GsonUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * An upload's reply, parsed into the type argument of the concrete subclass.
 */
public abstract class HttpFileCallBack<T> extends Callback<T> {
    protected final Context mContext;

    public HttpFileCallBack(Context context) {
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        return (T) GsonUtil.GsonToBean(response.body().string(), GenericUtil.getGenericUtil(getClass()));
    }
}
