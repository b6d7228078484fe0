// Stand-in for RongCloud's IRongCallback: the send callback and the media uploader type the app names.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallbackWithUploader {
    }

    class MediaMessageUploader {
        /**
         * The arguments are dropped here; the SDK's uploader reports that message's upload
         * progress and result.
         */
        public MediaMessageUploader(Message message, String pushContent, String pushData, ISendMediaMessageCallbackWithUploader callback) {
        }
    }
}
