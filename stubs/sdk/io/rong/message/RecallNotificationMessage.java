// Stand-in for RongCloud's RecallNotificationMessage: what a recalled message's content becomes.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:RcNtf", flag = 1)
public class RecallNotificationMessage extends JsonMessage {
    public RecallNotificationMessage(String operatorId, long recallTime, String originalObjectName) {
        set("operatorId", operatorId);
        set("recallTime", recallTime);
        set("originalObjectName", originalObjectName);
    }

    public RecallNotificationMessage(byte[] data) {
        super(data);
    }

    public String getOperatorId() {
        return get("operatorId");
    }
}
