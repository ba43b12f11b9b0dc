package com.calbedor.bj.zxs.react;

/**
 * 描述：阅读历史，加载 react 的 historyRead 页面。
 * JS 通过 RNBridgeModule 的 getHistory/getMoreHistory 读取历史，clearHistoryData 清空，jumpFromHistoryPush 打开详情。
 * The host is CollectActivity's; only the component it starts differs.
 */
public class ReactHistoryReadActivity extends CollectActivity {

    @Override
    protected String getMainComponentName() {
        return "historyRead";
    }
}
