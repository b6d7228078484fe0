/*
 * Posted to the session's handler to pass the mapped error code to the listener, then reset the
 * session state to 0 under the session lock.
 */
package com.aliyun.crop;

import com.aliyun.error.ErrorCodeMapper;

class ErrorDispatcher implements Runnable {
    final int errorCode;
    final TranscodeCallbackHandler handler;

    ErrorDispatcher(TranscodeCallbackHandler handler, int errorCode) {
        this.handler = handler;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (handler.session.listener != null) {
            handler.session.listener.onError(ErrorCodeMapper.mapErrorCode(errorCode));
        }

        // The reset happens even when no listener is set.
        synchronized (handler.session.lock) {
            handler.session.state = 0;
        }
    }
}
