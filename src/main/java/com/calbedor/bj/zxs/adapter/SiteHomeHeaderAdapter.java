/*
 * Supplies the pages of the site home header carousel from a list of beans. instantiateItem
 * inflates a new page for each position, sets the type icon, image and title, attaches a click
 * listener and adds the page to the container; destroyItem removes it, and pages are not reused.
 * On a click, the listener reads the bean's type again and opens a detail, web, topic or live
 * screen, several of which also receive titleName and titleFname.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.XinWenTopsLunBoBean;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTWebActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.glide.GlideHelper;

import java.util.List;

public class SiteHomeHeaderAdapter extends PagerAdapter {

    /**
     * This is the caller's list held by reference, so getCount and clicks reflect its current
     * contents; it must be non-null.
     */
    private List<XinWenTopsLunBoBean> beans;
    private Context context;
    /**
     * The site's name and its alternate-font name, forwarded as extras by several click branches.
     */
    private String titleName, titleFname;

    public SiteHomeHeaderAdapter(List<XinWenTopsLunBoBean> beans, Context context, String titleName, String titleFname){
        this.beans = beans;
        this.context = context;
        this.titleName = titleName;
        this.titleFname = titleFname;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself is the key object, because instantiateItem returns the view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final XinWenTopsLunBoBean bean = beans.get(position);
        // With no parent given, the layout root's own layout_ attributes are not applied.
        View headerView =  LayoutInflater.from(context).inflate(R.layout.item_site_home_header,null,false);
        ImageView img = (ImageView)headerView.findViewById(R.id.iv_site_home);
        TextView title = (TextView)headerView.findViewById(R.id.tv_title);
        ImageView imgIcon = (ImageView)headerView.findViewById(R.id.headlines_title_icon);
        String type = bean.getType();
        // pic, sp and zb each get their own icon; zt, zy and hotnewszy share the topic icon; any
        // other type, including null, gets the text icon.
        if ("pic".equals(type)) {//图片
            imgIcon.setImageResource(R.drawable.type_pic);
        } else if ("sp".equals(type)) {//视频
            imgIcon.setImageResource(R.drawable.type_video);
        } else if ("zb".equals(type)) {//直播
            imgIcon.setImageResource(R.drawable.type_live);
        } else if ("zt".equals(type)
                || "zy".equals(type)
                    || "hotnewszy".equals(type)) {
            imgIcon.setImageResource(R.drawable.type_zt);
        } else {
            imgIcon.setImageResource(R.drawable.type_txt);
        }
        GlideHelper.loadImage(context, bean.getImgUrl(), R.drawable.placehold2_1, img);
        title.setText(bean.getTitle());
        // The listener captures position and reads beans.get(position) at click time, so it uses
        // whatever item is at that index when tapped.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter call here and the exit call at the end bracket the
                // handler body.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String clickType = beans.get(position).getType();
                // Article, picture, article-video and video types open the detail screen, with the
                // type passed as classify.
                if ("zw".equals(clickType)
                        ||"pic".equals(clickType)
                        ||"zwsp".equals(clickType)
                        ||"sp".equals(clickType)) {
                    Intent intent = new Intent(context,NewsZwDetailsActivity.class);
                    intent.putExtra("id",beans.get(position).getId());
                    intent.putExtra("picture",beans.get(position).getPicture());
                    intent.putExtra("title",beans.get(position).getTitle());
                    intent.putExtra("classify",clickType);
                    intent.putExtra("titlename",titleName);
                    intent.putExtra("titleFname",titleFname);
                    context.startActivity(intent);
                } else if ("ad".equals(clickType)||"ad-app".equals(clickType)||"ad-wap".equals(clickType)){
                    // A link containing "jump:" is handed to the system as an ACTION_VIEW intent;
                    // any other link opens in NewsZTWebActivity under "isLinked". getLink must be
                    // non-null.
                    String url = beans.get(position).getLink();
                    if (url.contains("jump:")) {
                        Uri uri = Uri.parse(beans.get(position).getLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, NewsZTWebActivity.class);
                        intent.putExtra("isLinked",url);
                        intent.putExtra("id", beans.get(position).getId());
                        intent.putExtra("picture", beans.get(position).getPicture());
                        intent.putExtra("title", beans.get(position).getTitle());
                        context.startActivity(intent);
                    }
                } else if ("zt".equals(clickType)) {
                    // A topic opens the web screen with its link, without the title-name extras.
                    Intent intent = new Intent(context,NewsZTWebActivity.class);
                    intent.putExtra("id",beans.get(position).getId());
                    intent.putExtra("picture",beans.get(position).getPicture());
                    intent.putExtra("title",beans.get(position).getTitle());
                    intent.putExtra("isLinked", beans.get(position).getLink());
                    context.startActivity(intent);
                } else if ("zy".equals(clickType)|| "hotnewszy".equals(clickType)){
                    // zy opens NewsZTActivity and hotnewszy opens NewsZTScrollActivity, with the
                    // same extras.
                    Intent intent = new Intent(context, "zy".equals(clickType)?NewsZTActivity.class:NewsZTScrollActivity.class);
                    intent.putExtra("id",beans.get(position).getId());
                    intent.putExtra("picture",beans.get(position).getPicture());
                    intent.putExtra("title",beans.get(position).getTitle());
                    intent.putExtra("titlename",titleName);
                    intent.putExtra("titleFname",titleFname);
                    context.startActivity(intent);
                } else if ("zb".equals(clickType)) {
                    // A live item opens LiveActivity with the same extras as the topic screens.
                    Intent intent = new Intent(context,LiveActivity.class);
                    intent.putExtra("id",beans.get(position).getId());
                    intent.putExtra("picture",beans.get(position).getPicture());
                    intent.putExtra("title",beans.get(position).getTitle());
                    intent.putExtra("titlename",titleName);
                    intent.putExtra("titleFname",titleFname);
                    context.startActivity(intent);
                }
                // Types not matched above open nothing but still reach the exit call.
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The page has to be both added and returned, since isViewFromObject matches on this same
        // view.
        container.addView(headerView);
        return headerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The removed page is discarded; the next instantiateItem for this position inflates a
        // fresh one.
        container.removeView((View) object);
    }

}
