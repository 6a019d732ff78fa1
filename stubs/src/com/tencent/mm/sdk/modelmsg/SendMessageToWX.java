// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the share request - a message sent to a chat
// (scene 0) or to the timeline (scene 1).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;

        @Override
        public boolean checkArgs() {
            // Checks only for a message and media object, skipping the WeChat SDK's own message
            // checks.
            return message != null && message.mediaObject != null;
        }
    }
}
