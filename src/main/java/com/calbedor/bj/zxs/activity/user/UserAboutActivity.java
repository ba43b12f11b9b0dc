package com.calbedor.bj.zxs.activity.user;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.RouterUtils;

/**
 * 关于：应用版本，用户协议、隐私政策和版权声明的页面入口
 */
public class UserAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_user_about);
        String version = "";
        try {
            // Looks up this app's own package; if the lookup throws, the version stays "" and the
            // label still shows.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 自己的包总能找到
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, version));
        findViewById(R.id.item_user_agreement).setOnClickListener(v -> RouterUtils.openPolicyPage(1));
        findViewById(R.id.item_privacy_policy).setOnClickListener(v -> RouterUtils.openPolicyPage(2));
        findViewById(R.id.item_copyright).setOnClickListener(v -> RouterUtils.openPolicyPage(3));
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
