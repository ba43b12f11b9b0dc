package com.calbedor.bj.zxs.activity;

import android.os.Bundle;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.fragment.HmHomeListFragment;

/**
 * 华媒主页
 *
 * The home of one overseas Chinese medium (extra "cname"): its header and news list are the
 * overseas-media home list fragment, given the medium as "channel_cname". Its list type
 * "HM_ACTIVITY" (the fragment's "channel") is the one the list items know for this screen.
 */
public class HMActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_news_title_fragment);

        Bundle args = new Bundle();
        args.putString("channel", "HM_ACTIVITY");
        args.putString("channel_cname", getIntent().getStringExtra("cname"));
        HmHomeListFragment fragment = new HmHomeListFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.news_fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
