/*
 * Feeds a paging carousel of headline items, where each page is a full-size ImageView showing the
 * item's image and a tap opens a screen chosen by the item's type string. getView builds a page
 * view or reuses one, loads the image through GlideHelper, then attaches a click listener. That
 * listener reads the bean again at click time and fills an Intent for the matching screen. The two
 * title strings given at construction go along as extras to the detail, topic and live screens.
 */
package com.calbedor.bj.zxs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<XinWenTopsLunBoBean> beans;
    /**
     * Caller-supplied labels that are forwarded unchanged as the "titlename" and "titleFname"
     * extras and never shown by this adapter.
     */
    private String titleName,titleFName;

    public ImagePagerAdapter(Context context, List<XinWenTopsLunBoBean> beans, String titileName,String titleFName) {
        this.context = context;
        this.beans = beans;
        this.titleName = titileName;
        this.titleFName = titleFName;
    }

    @Override
    public int getCount() {
        // Each list entry counts as one page, null entries included.
        return beans.size();
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        // A new ImageView is built only when no recycled page is offered; it fills the pager and
        // stretches the image with FIT_XY, so the picture's aspect ratio is not kept.
        if (convertView == null) {
            holder = new ViewHolder();
            ImageView imageView = new ImageView(context);
            convertView = imageView;
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageView = imageView;
            // The holder goes under the keyed R.id.glide_tag rather than the plain tag, which
            // leaves the untagged slot to Glide for tracking its own request on the target view.
            convertView.setTag(R.id.glide_tag, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.glide_tag);
        }
        XinWenTopsLunBoBean bean = beans.get(position);
        if (bean != null) {
            GlideHelper.loadImage(context, bean.getImgUrl(), R.drawable.placehold2_1,holder.imageView);
            // A fresh listener replaces any listener from an earlier binding of this recycled
            // view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls bracket the whole handler for the NBS click
                    // instrumentation; the exit at the end runs for every type, including
                    // unmatched ones.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The bean is looked up by position again when the tap happens, so the Intent
                    // uses whatever the list holds at that index then, not the bean seen at bind
                    // time.
                    String type = beans.get(position).getType();
                    // Article, picture and video types share one detail screen, and the type
                    // itself travels as "classify" so that screen can tell them apart.
                    if ("zw".equals(type) || "pic".equals(type)||"zwsp".equals(type) || "sp".equals(type)) {
                        Intent intent = new Intent(context, NewsZwDetailsActivity.class);
                        intent.putExtra("id", beans.get(position).getId());
                        intent.putExtra("picture",beans.get(position).getPicture());
                        intent.putExtra("title", beans.get(position).getTitle());
                        intent.putExtra("classify", type);
                        intent.putExtra("titlename", titleName);
                        intent.putExtra("titleFname", titleFName);
                        context.startActivity(intent);
                    } else if ("ad".equals(type)||"ad-app".equals(type)||"ad-wap".equals(type)) {
                        String uri_link = beans.get(position).getLink();
                        // Ad links containing "jump:" go to the system as a VIEW intent, so
                        // whichever app handles that URI opens it; any other link opens in the
                        // in-app web screen through the "isLinked" extra.
                        if (uri_link.contains("jump:")){
                            Uri uri = Uri.parse(beans.get(position).getLink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context, NewsZTWebActivity.class);
                            intent.putExtra("isLinked", uri_link);
                            intent.putExtra("id", beans.get(position).getId());
                            intent.putExtra("picture",beans.get(position).getPicture());
                            intent.putExtra("title", beans.get(position).getTitle());
                            context.startActivity(intent);
                        }
                    } else if ("zt".equals(type)) {
                        Intent intent = new Intent(context, NewsZTWebActivity.class);
                        intent.putExtra("id", beans.get(position).getId());
                        intent.putExtra("picture",beans.get(position).getPicture());
                        intent.putExtra("title", beans.get(position).getTitle());
                        intent.putExtra("isLinked", beans.get(position).getLink());
                        context.startActivity(intent);
                    } else if ("zy".equals(type) || "hotnewszy".equals(type)) {
                        // Both topic types share the same extras and differ only in target: "zy"
                        // opens NewsZTActivity and "hotnewszy" opens NewsZTScrollActivity.
                        Class targetClass = "zy".equals(type) ? NewsZTActivity.class : NewsZTScrollActivity.class;
                        Intent intent = new Intent(context, targetClass);
                        intent.putExtra("id", beans.get(position).getId());
                        intent.putExtra("picture",beans.get(position).getPicture());
                        intent.putExtra("title", beans.get(position).getTitle());
                        intent.putExtra("titlename", titleName);
                        intent.putExtra("titleFname", titleFName);
                        context.startActivity(intent);
                    }else if ("zb".equals(type)) {
                        Intent intent = new Intent(context, LiveActivity.class);
                        intent.putExtra("id", beans.get(position).getId());
                        intent.putExtra("picture",beans.get(position).getPicture());
                        intent.putExtra("title", beans.get(position).getTitle());
                        intent.putExtra("titlename", titleName);
                        intent.putExtra("titleFname", titleFName);
                        context.startActivity(intent);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        return convertView;
    }


    private static class ViewHolder {
        ImageView imageView;
    }
}
