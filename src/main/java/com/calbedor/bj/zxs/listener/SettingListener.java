/*
 * Callback for one share-panel setting tap, identified by its action string.
 */
package com.calbedor.bj.zxs.listener;

/**
 * 分享面板上的设置项点击：collect、changetextsize、copy、refresh、openinbrowser、screenshot，空串表示取消
 */
public interface SettingListener {

    void onSettingClick(String action);
}
