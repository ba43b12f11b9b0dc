package com.calbedor.bj.zxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.fragment.news.CreativeSecondNewsListFragment;
import com.calbedor.bj.zxs.view.GenericTitle;

/**
 * 更多新闻列表
 *
 * The whole list of one column (extra "cname": a creative sub-channel, "chuangyi-yt", "tj" or
 * "editor"), titled with its simplified ("name") or traditional ("fname") name. The list is the
 * creative second-level list fragment, given the column as its "channel" and "cname".
 */
public class MoreNewsListActivity extends BaseActivity {

    public static void start(Activity activity, String cname, String name, String fname) {
        Intent intent = new Intent(activity, MoreNewsListActivity.class);
        intent.putExtra("cname", cname);
        intent.putExtra("name", name);
        intent.putExtra("fname", fname);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_news_title_fragment);
        Intent intent = getIntent();
        String cname = intent.getStringExtra("cname");
        String title = AppConstant.jianLanguage.equals(AppApplication.textFont)
                ? intent.getStringExtra("name") : intent.getStringExtra("fname");
        ((GenericTitle) findViewById(R.id.news_title_bar)).setTitleText(title == null ? "" : title);

        Bundle args = new Bundle();
        args.putString("channel", cname);
        args.putString("cname", cname);
        CreativeSecondNewsListFragment fragment = new CreativeSecondNewsListFragment();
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
