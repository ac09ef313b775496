/*
 * Declares a single server-response callback carrying a message type and ID.
 */
package com.dortera.lib.gexin;

/**
 * Desc  个推长连接服务端回调
 */
public interface GexinRequestCallback {
    void onResponse(int type, int msgId);
}
