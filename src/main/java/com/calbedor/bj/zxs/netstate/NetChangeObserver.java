package com.calbedor.bj.zxs.netstate;

/**
 * 网络变化观察者，由 NetworkStateReceiver 在网络类型变化时通知
 */
public class NetChangeObserver {

    /**
     * @param networkType 新的网络类型，断网时为 NetType.NONE
     */
    public void onNetTypeChanged(NetWorkUtil.NetType networkType) {
    }
}
