/*
 * Listener for connectivity changes: connected with its network type, or disconnected.
 */
package com.pelromex.app.utils.network;

public interface NetChangeObserver {
    // 网络连接
    public   void onNetConnected(NetUtils.NetType type);

    // 没有网络连接
    public   void onNetDisConnect();
}
