package com.calbedor.bj.zxs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.fragment.ZhanDianListFragmentNew;

/**
 * 订阅管理
 *
 * The site directory (mine, place, media, overseas, cns product) where sites are subscribed, set
 * as home or opened. Extra "tab" picks the list shown first, in the directory's order: 0 mine,
 * 1 place (the default), 2 media, 3 overseas, 4 cns product.
 */
public class SubcribeActivity extends BaseActivity {

    private static final int[] TAB_IDS = {R.id.rbt_mine, R.id.rbt_df, R.id.rbt_hm, R.id.rbt_qx, R.id.rbt_cns};

    private boolean tabChecked;

    public static Intent newIntent(Context context, int tab) {
        Intent intent = new Intent(context, SubcribeActivity.class);
        intent.putExtra("tab", tab);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_contain, new ZhanDianListFragmentNew())
                .commitAllowingStateLoss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The directory's views exist from the first start on; it switches its list when its tab
        // is checked.
        if (!tabChecked) {
            tabChecked = true;
            int tab = getIntent().getIntExtra("tab", 1);
            if (tab >= 0 && tab < TAB_IDS.length) {
                ((RadioGroup) findViewById(R.id.radiogroup_dy)).check(TAB_IDS[tab]);
            }
        }
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
