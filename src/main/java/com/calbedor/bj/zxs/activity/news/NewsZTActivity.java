package com.calbedor.bj.zxs.activity.news;

import android.os.Bundle;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.fragment.news.NewsDtZtFragment;
import com.calbedor.bj.zxs.view.GenericTitle;

/**
 * 专题详情
 *
 * The special topic of extra "id" (specialTopic), titled with extra "title". The topic itself is the
 * special-topic list fragment the topic channel uses (banner, columns, "more" of a column), given
 * the topic id as its "content".
 */
public class NewsZTActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_news_title_fragment);
        String title = getIntent().getStringExtra("title");
        ((GenericTitle) findViewById(R.id.news_title_bar)).setTitleText(title == null ? "" : title);

        Bundle args = new Bundle();
        args.putString("content", getIntent().getStringExtra("id"));
        NewsDtZtFragment fragment = new NewsDtZtFragment();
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
