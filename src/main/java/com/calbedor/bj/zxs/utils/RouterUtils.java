/*
 * Turns a tapped news item into an Android screen launch. Entry points copy the fields of whatever
 * entity they receive into a ContentValues bag under fixed keys. A string stored under "classify"
 * then picks one private open method, which reads the bag back with getAsString and starts the
 * matching activity. Most launches go through the static application instance, so each adds
 * FLAG_ACTIVITY_NEW_TASK; only the "dlfheader" branch of the news-list path starts activities from
 * the caller's Activity. An unrecognized classify value, or an entity type with no branch,
 * launches nothing.
 */
package com.calbedor.bj.zxs.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.api.entity.AdEntity;
import com.api.entity.HistoryReadEntity;
import com.api.entity.ImgListEntity;
import com.api.entity.NewsContentEntity;
import com.api.entity.NewsListEntity;
import com.api.entity.NewsSpecialChildLisEntity;
import com.api.entity.SpeakContentEntity;
import com.api.entity.VideoListEntity;
import com.api.entity.YXVideoListEntity;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.activity.EventActivity;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.LiveChannelListActivity;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.news.NewsSearchActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTWebActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;

/**
 * 点击新闻节点，路由到指定页面
 */
public class RouterUtils {

    /**
     * Application context captured once, when the class is initialised. Starting an activity from
     * a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is why every open method below
     * adds that flag.
     */
    private static AppApplication app = AppApplication.getInstance();

    /**
     * Routes with empty page titles; the work is done by routeEntityWithTitles.
     */
    public static void routeEntity(Object entity) {
        routeEntityWithTitles(entity, "", "");
    }

    /**
     * Accepts any object and dispatches on its runtime type. Each branch copies only the fields
     * that type offers, so keys it does not set read back as null in the open methods. An object
     * of any other type gets only the two title keys and no classify, so routeByClassify opens
     * nothing. A null entity returns at once without launching.
     */
    public static void routeEntityWithTitles(Object entity, String titlename, String titleFname) {
        if (entity == null) return;
        ContentValues cv = new ContentValues();
        if (entity instanceof NewsContentEntity) {
            NewsContentEntity newsItem = (NewsContentEntity) entity;
            // For this type the ex-prefixed getters feed the plain id, picture and classify keys
            // that the open methods read.
            cv.put("id", newsItem.getExid());
            cv.put("picture", newsItem.getExpicture());
            cv.put("title", newsItem.getTitle());
            cv.put("pubtime", newsItem.getPubtime());
            cv.put("source", newsItem.getSource());
            cv.put("classify", newsItem.getExclassify());
            // isLinked carries the item's link string; only openLinkOrWeb and openEvent read it.
            cv.put("isLinked", newsItem.getIsLink());
        } else if (entity instanceof NewsSpecialChildLisEntity) {
            NewsSpecialChildLisEntity newsItem = (NewsSpecialChildLisEntity) entity;
            cv.put("id", newsItem.getId());
            cv.put("picture", newsItem.getPicture());
            cv.put("title", newsItem.getTitle());
            cv.put("pubtime", newsItem.getPubtime());
            cv.put("source", newsItem.getSource());
            cv.put("classify", newsItem.getClassify());
            cv.put("isLinked", newsItem.getIsLink());
        } else if (entity instanceof AdEntity) {
            AdEntity newsItem = (AdEntity) entity;
            // Ads set no pubtime or freshTime, so a live or detail page opened from an ad receives
            // those extras as null.
            cv.put("id", newsItem.getId());
            cv.put("picture", newsItem.getPicture());
            cv.put("title", newsItem.getTitle());
            cv.put("isLinked", newsItem.getIsLink());
            cv.put("source", newsItem.getSource());
            cv.put("classify", newsItem.getClassify());
        } else if (entity instanceof HistoryReadEntity) {
            HistoryReadEntity newsItem = (HistoryReadEntity) entity;
            // History records supply the id from getNewsId and the link from getLink. No pubtime
            // or freshTime is set, so those extras arrive null.
            cv.put("id", newsItem.getNewsId());
            cv.put("picture", newsItem.getPicture());
            cv.put("title", newsItem.getTitle());
            cv.put("isLinked", newsItem.getLink());
            cv.put("source", newsItem.getSource());
            cv.put("classify", newsItem.getClassfy());
        } else if (entity instanceof YXVideoListEntity) {
            YXVideoListEntity newsItem = (YXVideoListEntity) entity;
            // Video items also fill the detail-page keys, so NewsZwDetailsActivity receives
            // content, topic and share data when their classify selects it.
            cv.put("id", newsItem.getId());
            cv.put("pubtime", newsItem.getPubtime());
            cv.put("source", newsItem.getSource());
            cv.put("picture", newsItem.getPicture());
            cv.put("title", newsItem.getTitle());
            cv.put("freshTime", newsItem.getFreshTime());
            cv.put("content", newsItem.getContentForDetail());
            cv.put("topicId", newsItem.getTopicId());
            cv.put("topicName", newsItem.getTopicName());
            cv.put("expicture", newsItem.getExpicture());
            cv.put("exid", newsItem.getExid());
            cv.put("classify", newsItem.getClassify());
            cv.put("cmid", newsItem.getCmid());
            cv.put("cmtp", newsItem.getCmtp());
            cv.put("shareUrl", newsItem.getShareUrl());
            cv.put("picture", newsItem.getPicture());
            cv.put("posterImg", newsItem.getAppImgSearch());
        } else if (entity instanceof VideoListEntity) {
            VideoListEntity newsItem = (VideoListEntity) entity;
            cv.put("id", newsItem.getId());
            cv.put("pubtime", newsItem.getPubtime());
            cv.put("source", newsItem.getSource());
            cv.put("picture", newsItem.getPicture());
            cv.put("title", newsItem.getTitle());
            cv.put("content", newsItem.getContentForDetail());
            cv.put("topicId", newsItem.getTopicId());
            cv.put("topicName", newsItem.getTopicName());
            cv.put("expicture", newsItem.getExpicture());
            cv.put("exid", newsItem.getExid());
            cv.put("classify", newsItem.getClassify());
            cv.put("cmid", newsItem.getCmid());
            cv.put("cmtp", newsItem.getCmtp());
            cv.put("shareUrl", newsItem.getShareUrl());
            cv.put("picture", newsItem.getPicture());
            cv.put("posterImg", newsItem.getAppImgSearch());
        } else if (entity instanceof SpeakContentEntity) {
            SpeakContentEntity newsItem = (SpeakContentEntity) entity;
            // Speak items carry only id, title and classify; every other extra the target reads is
            // null.
            cv.put("id", newsItem.getId());
            cv.put("title", newsItem.getTitle());
            cv.put("classify", newsItem.getClassify());
        } else if (entity instanceof ImgListEntity) {
            ImgListEntity imgListEntity = (ImgListEntity) entity;
            // Image items are the only entity type here that also sets audioUrl and contentNoTag.
            cv.put("classify", imgListEntity.getClassify());
            cv.put("id", imgListEntity.getId());
            cv.put("pubtime", imgListEntity.getPubtime());
            cv.put("source", imgListEntity.getSource());
            cv.put("picture", imgListEntity.getPicture());
            cv.put("title", imgListEntity.getTitle());
            cv.put("content", imgListEntity.getContentForDetail());
            cv.put("contentNoTag", imgListEntity.getContent());
            cv.put("topicId", imgListEntity.getTopicId());
            cv.put("topicName", imgListEntity.getTopicName());
            cv.put("expicture", imgListEntity.getExpicture());
            cv.put("exid", imgListEntity.getExid());
            cv.put("audioUrl", imgListEntity.getAudioUrl());
            cv.put("cmid", imgListEntity.getCmid());
            cv.put("cmtp", imgListEntity.getCmtp());
            cv.put("shareUrl", imgListEntity.getShareUrl());
            cv.put("picture", imgListEntity.getPicture());
            cv.put("posterImg", imgListEntity.getAppImgSearch());
        }
        // The title keys are written after the type branch, so they are present for every entity,
        // including unmatched types.
        cv.put("titlename", titlename);
        cv.put("titleFname", titleFname);
        routeByClassify(cv);
    }

    /**
     * Public so callers can route a bag they filled themselves. classify must be stored as a
     * String, since the cast throws ClassCastException for any other type. A missing classify
     * yields null, every equals check on a literal fails, and nothing is launched. The four values
     * "zw", "pic", "sp" and "zwsp" share the detail page and pass their own value on as the
     * classify extra.
     */
    public static void routeByClassify(ContentValues cv) {
        String classify = (String) cv.get("classify");

        if ("zw".equals(classify)) {
            openNewsDetails(cv, classify);
        } else if ("pic".equals(classify)) {
            openNewsDetails(cv, classify);
        } else if ("sp".equals(classify)) {
            openNewsDetails(cv, classify);
        } else if ("zb".equals(classify)) {
            openLive(cv);
        } else if ("zy".equals(classify)) {
            openSpecialTopic(cv);
        } else if ("hotnewszy".equals(classify)) {
            openScrollTopic(cv);
        } else if ("zt".equals(classify)) {
            openLinkOrWeb(cv);
        } else if ("zwsp".equals(classify)) {
            openNewsDetails(cv, classify);
        } else if ("zblist".equals(classify)) {
            openLiveChannelList(cv);
        } else if ("duiba".equals(classify)) {
            openEvent(cv);
        }
    }

    /**
     * Routes a news-list item with empty page titles.
     */
    public static void routeNewsList(Activity activity, NewsListEntity newsListEntity) {
        routeNewsListWithTitles(activity, newsListEntity, "", "");
    }

    /**
     * Builds the bag straight from the list entity instead of going through routeByClassify.
     * Unlike that method it has no "zblist" branch, but it adds "dlfheader", which uses the given
     * activity. The entity is dereferenced without a null check, so a null entity throws
     * NullPointerException.
     */
    public static void routeNewsListWithTitles(Activity activity, NewsListEntity newsListEntity, String titlename, String titleFname) {
        ContentValues cv = new ContentValues();
        cv.put("id", newsListEntity.getId());
        cv.put("pubtime", newsListEntity.getPubtime());
        cv.put("source", newsListEntity.getSource());
        cv.put("picture", newsListEntity.getPicture());
        cv.put("title", newsListEntity.getTitle());
        cv.put("isLinked", newsListEntity.getIsLink());
        cv.put("freshTime", newsListEntity.getFreshTime());
        cv.put("titlename", titlename);
        cv.put("titleFname", titleFname);
        cv.put("content", newsListEntity.getContentForDetail());
        cv.put("contentNoTag", newsListEntity.getContent());
        cv.put("topicId", newsListEntity.getTopicId());
        cv.put("topicName", newsListEntity.getTopicName());
        cv.put("hmName", newsListEntity.getHmName());
        cv.put("expicture", newsListEntity.getExpicture());
        cv.put("exid", newsListEntity.getExid());
        cv.put("audioUrl", newsListEntity.getAudioUrl());
        cv.put("cmid", newsListEntity.getCmid());
        cv.put("cmtp", newsListEntity.getCmtp());
        cv.put("shareUrl", newsListEntity.getShareUrl());
        cv.put("picture", newsListEntity.getPicture());
        cv.put("posterImg", newsListEntity.getAppImgSearch());
        // classify is read from the entity rather than from the bag, so no "classify" key is put
        // here; openNewsDetails receives it as an argument instead.
        String classify = newsListEntity.getClassify();
        if ("zw".equals(classify)) {
            openNewsDetails(cv, classify);
        } else if ("pic".equals(classify)) {
            openNewsDetails(cv, classify);
        } else if ("sp".equals(classify)) {
            openNewsDetails(cv, classify);
        } else if ("zb".equals(classify)) {
            openLive(cv);
        } else if ("zy".equals(classify)) {
            openSpecialTopic(cv);
        } else if ("hotnewszy".equals(classify)) {
            openScrollTopic(cv);
        } else if ("zt".equals(classify)) {
            openLinkOrWeb(cv);
        } else if ("duiba".equals(classify)) {
            openEvent(cv);
        } else if ("zwsp".equals(classify)) {
            openNewsDetails(cv, classify);
        } else if ("dlfheader".equals(classify)) {
            // Header items branch again on getDlfTZType and start activities from the passed
            // activity, so no NEW_TASK flag is added. The activity must be non-null in every
            // branch that builds an Intent.
            String classfy = newsListEntity.getDlfTZType();
            if ("specialtopic".equals(classfy)) {
                Intent i = new Intent(activity, NewsZTActivity.class);
                i.putExtra("id", newsListEntity.getDlfTopicId());
                i.putExtra("title", newsListEntity.getDlfTitle());
                activity.startActivity(i);
            } else if ("search".equals(classfy)) {
                Intent i = new Intent(activity, NewsSearchActivity.class);
                i.putExtra("searchword", newsListEntity.getDlfSearchWord());
                activity.startActivity(i);
            } else if ("channel".equals(classfy)) {
                // Tab switching works only from MainActivity; from any other activity a channel
                // header does nothing. A channel value of "sp" selects tab index 1, and any other
                // value opens NewsFragment for that channel.
                if (activity instanceof MainActivity) {
                    if ("sp".equals(newsListEntity.getDlfChannel()))
                        ((MainActivity) activity).switchTab(1);
                    else
                        ((MainActivity) activity).switchToFragment(NewsFragment.class, newsListEntity.getDlfChannel());
                }
            } else if ("rlzt".equals(classfy)) {
                Intent i = new Intent(activity, NewsZTScrollActivity.class);
                i.putExtra("id", newsListEntity.getDlfTopicHotNewsId());
                i.putExtra("title", newsListEntity.getTitle());
                activity.startActivity(i);
            } else {
                // Any other or null header type falls back to the topic page, using the item's own
                // id instead of getDlfTopicId.
                Intent i = new Intent(activity, NewsZTActivity.class);
                i.putExtra("id", newsListEntity.getId());
                i.putExtra("title", newsListEntity.getDlfTitle());
                activity.startActivity(i);
            }
        }
    }

    /**
     * 轮播图条目路由规则 ：
     * 1.根据classify路由
     */
    public static void routeSwiperItem(NewsListEntity swiperItem, int position) {
        // position indexes several parallel arrays at once; for example, position 2 takes the
        // third title, picture, id, type and link. Title and picture fall back to "" when their
        // array is null. The id, type and link arrays are indexed without that guard, so a null
        // array throws NullPointerException and a position past any array's end throws
        // ArrayIndexOutOfBoundsException.
        String title = swiperItem.getRDZBTitleList() == null ? "" : swiperItem.getRDZBTitleList()[position];
        String picture = swiperItem.getRDZTPicUrl() != null ? swiperItem.getRDZTPicUrl()[position] : "";
        String id = swiperItem.getRDZTIdList()[position];
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("title", title);
        cv.put("picture", picture);
        cv.put("pubtime", swiperItem.getPubtime());
        cv.put("source", swiperItem.getSource());
        // The per-slide type, not the item's own classify, decides the route. No title keys are
        // set, so a detail page gets null titlename and titleFname.
        cv.put("classify", swiperItem.getSwiperTypeList()[position]);
        cv.put("isLinked", swiperItem.getSwiperLinkList()[position]);
        cv.put("freshTime", swiperItem.getFreshTime());
        routeByClassify(cv);
    }

    private static void openSpecialTopic(ContentValues cv) {
        // Passes only title and id; openScrollTopic below sends the same two extras to
        // NewsZTScrollActivity.
        Intent intent = new Intent(app, NewsZTActivity.class);
        intent.putExtra("title", cv.getAsString("title"));
        intent.putExtra("id", cv.getAsString("id"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    private static void openScrollTopic(ContentValues cv) {
        Intent intent = new Intent(app, NewsZTScrollActivity.class);
        intent.putExtra("title", cv.getAsString("title"));
        intent.putExtra("id", cv.getAsString("id"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    private static void openNewsDetails(ContentValues cv, String classify) {
        // Forwards every detail key. getAsString returns null for keys the source entity did not
        // supply, so the detail activity receives null for those extras. classify comes from the
        // argument, which lets routeNewsListWithTitles call this without a classify key in the
        // bag.
        Intent intent = new Intent(app, NewsZwDetailsActivity.class);
        intent.putExtra("title", cv.getAsString("title"));
        intent.putExtra("id", cv.getAsString("id"));
        intent.putExtra("source", cv.getAsString("source"));
        intent.putExtra("freshTime", cv.getAsString("freshTime"));
        intent.putExtra("titlename", cv.getAsString("titlename"));
        intent.putExtra("titleFname", cv.getAsString("titleFname"));
        intent.putExtra("classify", classify);
        intent.putExtra("content", cv.getAsString("content"));
        intent.putExtra("contentNoTag", cv.getAsString("contentNoTag"));
        intent.putExtra("topicId", cv.getAsString("topicId"));
        intent.putExtra("topicName", cv.getAsString("topicName"));
        intent.putExtra("hmName", cv.getAsString("hmName"));
        intent.putExtra("pubtime", cv.getAsString("pubtime"));
        intent.putExtra("expicture", cv.getAsString("expicture"));
        intent.putExtra("exid", cv.getAsString("exid"));
        intent.putExtra("audioUrl", cv.getAsString("audioUrl"));
        intent.putExtra("cmid", cv.getAsString("cmid"));
        intent.putExtra("cmtp", cv.getAsString("cmtp"));
        intent.putExtra("shareUrl", cv.getAsString("shareUrl"));
        intent.putExtra("picture", cv.getAsString("picture"));
        intent.putExtra("posterImg", cv.getAsString("posterImg"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    private static void openLive(ContentValues cv) {
        // Live pages get the id plus the display fields picture, title, pubtime and source.
        Intent intent = new Intent(app, LiveActivity.class);
        intent.putExtra("picture", cv.getAsString("picture"));
        intent.putExtra("title", cv.getAsString("title"));
        intent.putExtra("id", cv.getAsString("id"));
        intent.putExtra("pubtime", cv.getAsString("pubtime"));
        intent.putExtra("source", cv.getAsString("source"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    private static void openLiveChannelList(ContentValues cv) {
        // The bag's id becomes the "zbtopic" extra. No route in this class puts shareTitle or
        // shrPic, so those extras are null unless a caller filled the bag passed to
        // routeByClassify. isFromLiveReview is always true on this path.
        Intent intent = new Intent(app, LiveChannelListActivity.class);
        intent.putExtra("title", cv.getAsString("title"));
        intent.putExtra("zbtopic", cv.getAsString("id"));
        intent.putExtra("shareTitle", cv.getAsString("shareTitle"));
        intent.putExtra("shareUrl", cv.getAsString("shareUrl"));
        intent.putExtra("shrPic", cv.getAsString("shrPic"));
        intent.putExtra("isFromLiveReview", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    private static void openEvent(ContentValues cv) {
        // Event pages receive only the isLinked string; no title or id is passed.
        Intent intent = new Intent(app, EventActivity.class);
        intent.putExtra("isLinked", cv.getAsString("isLinked"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    private static void openLinkOrWeb(ContentValues cv) {
        // isLinked holds either a "jump:"-prefixed URI, which is handed to the system as
        // ACTION_VIEW, or anything else, null included, which is shown in NewsZTWebActivity.
        String url = cv.getAsString("isLinked");
        if (url != null && url.startsWith("jump:")) {
            Uri uri = Uri.parse(url.replace("jump:", ""));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        } else {
            Intent intent = new Intent(app, NewsZTWebActivity.class);
            intent.putExtra("isLinked", url);
            intent.putExtra("id", cv.getAsString("id"));
            intent.putExtra("picture", cv.getAsString("picture"));
            intent.putExtra("title", cv.getAsString("title"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        }
    }

    /**
     * 跳转协议页面
     */
    public static void openPolicyPage(int index) {
        // Indexes 1 to 4 select a title resource and a page address. Any other index leaves both
        // as empty strings and still launches the web page with them.
        Intent intent = new Intent(app, NewsZTWebActivity.class);
        String title = "";
        String url = "";
        switch (index) {
            case 1:
                title = app.getResources().getString(R.string.user_agreement);
                url = "http://www.news-site.example/part/m/fabu/34/2019/0506/1278.html";
                break;
            case 2:
                title = app.getResources().getString(R.string.privacy_policy);
                url = "http://www.news-site.example/part/m/fabu/34/2019/0417/1261.html";
                break;
            case 3:
                title = app.getResources().getString(R.string.copyright);
                url = "http://www.news-site.example/part/m/fabu/34/2019/0417/1262.html";
                break;
            case 4:
                title = app.getResources().getString(R.string.integration_rule);
                url = "http://www.news-site.example/part/m/fabu/34/2019/0614/1305.html";
                break;
            default:
                break;
        }
        intent.putExtra("isLinked", url);
        intent.putExtra("title", title);
        // isShowUserCopyright is set true only here; openLinkOrWeb never sets it.
        intent.putExtra("isShowUserCopyright", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
