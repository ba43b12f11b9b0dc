/*
 * Renders the closing row of a grouped news section and routes taps on it. convert casts the row
 * object to NewsListEntity, and bindFooter then shows the content area only when the entity asks
 * for a "more" link. It also attaches a click handler whose destination depends on the entity's
 * jump type. The provider reports view type 13, which the group header checks on the row above to
 * decide whether to draw its own top divider.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.news.NewsSearchActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;

public class GroupFooterNewsItemProvider extends BaseNewsItemProvider{
    @Override
    public int layout() {
        return R.layout.item_news_group_footer;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindFooter(helper,(NewsListEntity) data,position);
    }

    @Override
    public int viewType() {
        return 13;
    }
    public GroupFooterNewsItemProvider(Activity activity,String listType) {
        super(activity,listType);
    }
    public void bindFooter(BaseViewHolder holder, final NewsListEntity entity, int position){
        final View view = holder.getView(R.id.view_content);
        // Any value other than exactly "yes", null included, hides the area; the listener below is
        // attached either way, but a gone view gets no taps.
        if ("yes".equals(entity.getDlfShowMore())) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "specialtopic" opens the topic screen with the topic id, "search" opens search
                // with the stored word, "channel" switches inside the main screen, "rlzt" opens
                // the scrolling topic screen, and anything else, null included, opens the topic
                // screen with the entity's own id.
                String tzType = entity.getDlfTZType();
                if ("specialtopic".equals(tzType)) {
                    Intent intent = new Intent(activity,NewsZTActivity.class);
                    intent.putExtra("id",entity.getDlfTopicId());
                    intent.putExtra("title",entity.getDlfTitle());
                    activity.startActivity(intent);
                }else if("search".equals(tzType)){
                    Intent intent = new Intent(activity, NewsSearchActivity.class);
                    intent.putExtra("searchword",entity.getDlfSearchWord());
                    activity.startActivity(intent);
                }else if("channel".equals(tzType)){
                    // Channel jumps act only when the host is the main activity; from any other
                    // host the tap does nothing. The channel "sp" selects tab index 1, and any
                    // other value is handed to the news fragment as its channel.
                    if (activity instanceof MainActivity) {
                        if ("sp".equals(entity.getDlfChannel())) {
                            ((MainActivity) activity).switchTab(1);
                        } else {
                            ((MainActivity) activity).switchToFragment(NewsFragment.class, entity.getDlfChannel());
                        }
                    }
                }
                else if("rlzt".equals(tzType)){
                    Intent intent = new Intent(activity,NewsZTScrollActivity.class);
                    intent.putExtra("id",entity.getDlfTopicHotNewsId());
                    intent.putExtra("title",entity.getTitle());
                    activity.startActivity(intent);
                }
                else{
                    Intent intent = new Intent(activity,NewsZTActivity.class);
                    intent.putExtra("id",entity.getId());
                    intent.putExtra("title",entity.getDlfTitle());
                    activity.startActivity(intent);
                }
            }
        });
    }
}
