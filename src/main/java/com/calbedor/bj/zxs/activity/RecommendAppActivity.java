/*
 * Shows recommended apps in a ListView backed by AppTuiJianAdapter and redraws the list on every
 * resume.
 */
package com.calbedor.bj.zxs.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.adapter.AppTuiJianAdapter;
import com.calbedor.bj.zxs.base.BaseActivity;

/**
 * 推荐应用：已安装的打开，未安装的去下载（AppTuiJianAdapter）
 */
public class RecommendAppActivity extends BaseActivity {

    /**
     * Kept as a field so onResume can redraw it.
     */
    private AppTuiJianAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_recommend_app);
        adapter = new AppTuiJianAdapter(this);
        ((ListView) findViewById(R.id.lv_app_tuijian)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从安装或打开的应用返回时，按钮跟着安装状态变化
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
