/*
 * Replaces the 国内 channel's news list with one row of each kind and checks that each row renders
 * through its provider and that taps start the activity its data names. ROWS is parsed twice: by
 * Gson into the NewsListEntity items the adapter shows, and by JsonParser into rows, the table of
 * expectations. Both come from the same text, so list position i always matches rows element i.
 * Each test builds the list with listOfEveryKind(), brings rows into view with row(), finds rows
 * by id with index(), and reads started Intents from AppTestSupport.nextStarted.
 */
package com.calbedor.bj.zxs.home;

import static com.calbedor.bj.zxs.home.HomeTestSupport.channelList;
import static com.calbedor.bj.zxs.home.HomeTestSupport.find;
import static com.calbedor.bj.zxs.home.HomeTestSupport.items;
import static com.calbedor.bj.zxs.home.HomeTestSupport.news;
import static com.calbedor.bj.zxs.home.HomeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.api.entity.NewsListEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * B7 news rows: each kind of row a list may hold (as GetNewsListApi hands them on) shows through its
 * provider, and a tap on a row opens the screen its classify names (the started Intent).
 * Each row's "show" is a text its provider shows; "open" and "extra" the screen and extra a tap gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ItemRoutingTest {

    /**
     * An image URL in single quotes, spliced into ROWS wherever a row needs a picture; both
     * parsers read ROWS leniently, so single quotes and unquoted keys are accepted.
     */
    private static final String PIC = "'http://img.news.example/news/x.png'";
    /**
     * One object per row, in list order. show is a text the row must display ('' skips the check).
     * open and extra appear only on rows whose plain tap must start an activity; extra is
     * key=value for one string extra. The ids g1 and 10001|10002 each occur twice.
     */
    private static final String ROWS = "["
            + "{classify:'zw',showType:'-1',id:'10001',title:'文字',show:'文字',open:'NewsZwDetailsActivity',extra:'id=10001'},"
            + "{classify:'zw',showType:'m0',id:'10002',title:'右图',picture:" + PIC + ",show:'右图'},"
            + "{classify:'zw',showType:'m3',id:'10003',title:'三图',appPic1:" + PIC + ",appPic2:" + PIC + ",appPic3:" + PIC + ",show:'三图'},"
            + "{classify:'zw',showType:'m2',id:'10004',title:'两图',appPic1:" + PIC + ",appPic2:" + PIC + ",show:'两图'},"
            + "{classify:'zw',showType:'m1',id:'10005',title:'大图',picture:" + PIC + ",show:'大图'},"
            + "{classify:'zw',showType:'m4',id:'10006',title:'大图四',picture:" + PIC + ",show:'大图四'},"
            + "{classify:'zw',showType:'m5',id:'10007',title:'大图五',picture:" + PIC + ",show:'大图五'},"
            + "{classify:'zw',showType:'yt',id:'10008',title:'创意',picture:" + PIC + ",show:'创意'},"
            + "{classify:'zw',showType:'-1',id:'10009',title:'搜到',searchTxt:'搜到',dlfLogoTxt:null,show:'搜到'},"
            + "{classify:'pic',showType:'m1',id:'30001',title:'组图',picCount:'4',picture:" + PIC + ",show:'组图',open:'NewsZwDetailsActivity',extra:'classify=pic'},"
            + "{classify:'sp',showType:'m1',id:'20001',title:'视频',video:'http://video.news.example/20001.mp4',picture:" + PIC + ",show:'视频'},"
            + "{classify:'zt',showType:'m1',id:'ad1',title:'广告',isLink:'http://www.news-site.example/m/10001.html',picture:" + PIC
            + ",show:'广告',open:'NewsZTWebActivity',extra:'isLinked=http://www.news-site.example/m/10001.html'},"
            + "{classify:'zb',showType:'m1',id:'zb1',title:'直播',status:'zb',picture:" + PIC + ",show:'直播',open:'LiveActivity',extra:'id=zb1'},"
            + "{classify:'zy',showType:'m1',id:'zt100',title:'专题',picture:" + PIC + ",show:'专题',open:'NewsZTActivity',extra:'id=zt100'},"
            + "{classify:'duiba',showType:'m0',id:'e1',title:'活动',isLink:'http://www.news-site.example/m/e1.html',show:'活动',open:'EventActivity',extra:'isLinked=http://www.news-site.example/m/e1.html'},"
            + "{classify:'rdzt',ratio:'0.5',id:'zt100|zt101',RDZTIdList:['zt100','zt101'],RDZTPicUrl:[" + PIC + "," + PIC + "],show:'更多'},"
            + "{classify:'rdzb',ratio:'0.5',id:'zb2|zb3',RDZTIdList:['zb2','zb3'],RDZTPicUrl:[" + PIC + "," + PIC + "],RDZBTitleList:['热播一','热播二'],status:'zb',show:'热播一'},"
            + "{classify:'swiperbar',ratio:'0.5',id:'10001|10002',RDZTIdList:['10001','10002'],RDZBTitleList:['轮播一','轮播二'],RDZTPicUrl:[" + PIC + "," + PIC
            + "],swiperTypeList:['zw','zw'],swiperLinkList:['',''],show:''},"
            + "{classify:'swiperbar',ratio:'1',id:'10001|10002',RDZTIdList:['10001','10002'],RDZBTitleList:['单图一','单图二'],RDZTPicUrl:[" + PIC + "," + PIC
            + "],swiperTypeList:['zw','zw'],swiperLinkList:['',''],show:'更多'},"
            + "{classify:'dlfheader',id:'g1',dlfTitle:'栏目头',dlfTZType:'specialtopic',dlfTopicId:'zt101',show:'栏目头',open:'NewsZTActivity',extra:'id=zt101'},"
            + "{classify:'dlfheader',id:'g3',dlfTitle:'图头',dlfTitleImg:" + PIC + ",dlfTitleImgRatio:'2',dlfTitleLinkId:'10001',dlfTitleLinkType:null,show:''},"
            + "{classify:'dlffooter',id:'g1',dlfTitle:'栏目尾',title:'栏目尾',show:''},"
            + "{classify:'horizontalList',id:'g2',dlfTitle:'横划',dlfHorizontalList:[{classify:'zw',id:'10001',title:'横划一',picture:" + PIC + "}],show:'横划一'},"
            + "{classify:'data_divider',id:'d1',show:'上次看到这里，点击刷新'},"
            + "{classify:'lbPic',id:'l1',dlfList:[{classify:'zw',id:'10001',title:'轮播图',picture:" + PIC + "}],show:'轮播图'},"
            + "{classify:'bigLbPic',id:'b1',dlfList:[{classify:'zw',id:'10001',title:'高轮播',picture:" + PIC + "}],show:'高轮播'},"
            + "{classify:'related_news',id:'r1',title:'相关',show:'更多推荐'},"
            + "{classify:'zddlf',id:'z1',dlfTitle:'站点推荐',zdDlfList:[{name:'北京',cname:'beijing',code:'difang'}],show:'站点推荐'},"
            + "{classify:'newsdetail_footer',id:'n1',show:'查看时政看点更多新闻'},"
            + "{classify:'videoFourTimes',id:'v1',dlfTitle:'四视频',dlfList:[{classify:'sp',id:'20001',title:'视一'},{classify:'sp',id:'20002',title:'视二'},"
            + "{classify:'sp',id:'20003',title:'视三'},{classify:'sp',id:'20004',title:'视四'}],show:'视四'},"
            + "{classify:'hotnewszy',id:'h1',title:'滚动',dlfList:[{classify:'zw',id:'10001',title:'滚动一'}],show:'滚动一'}"
            + "]";

    /**
     * The expectation table, index-aligned with the adapter data set in listOfEveryKind().
     */
    private final JsonArray rows = new JsonParser().parse(ROWS).getAsJsonArray();

    /** The 国内 list of the news home, its rows replaced by one row of each kind. */
    private RecyclerView listOfEveryKind() throws Exception {
        // Launches the home and switches to the 国内 tab, whose list is then replaced.
        NewsFragment news = news(HomeTestSupport.launchHome());
        tap(find(news.getView().findViewById(R.id.indicator), "国内"));
        RecyclerView list = channelList(news);
        // Waits until the refresh layout has been idle for a second, so the list is quiet before
        // its data is swapped.
        HomeTestSupport.rest(news.getCurrentFragment().getView().findViewById(com.cns.mc.international.R.id.refreshLayout));
        // The anonymous TypeToken keeps the element type List<NewsListEntity> available to Gson at
        // runtime.
        List<NewsListEntity> entities = new Gson().fromJson(ROWS, new TypeToken<List<NewsListEntity>>() {
        }.getType());
        ((BaseQuickAdapter<NewsListEntity, ?>) list.getAdapter()).setNewData(entities);
        return list;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int index) throws InterruptedException {
        // Scrolling only asks for a layout, so the holder is polled for up to 5 s until a layout
        // pass binds that position.
        list.scrollToPosition(index);
        return AppTestSupport.runUntil(() -> list.findViewHolderForAdapterPosition(index), 5_000);
    }


    /**
     * Linear search by id; the first match wins, and an id absent from ROWS fails the test.
     */
    private int index(String id) {
        for (int i = 0; i < rows.size(); i++) {
            if (id.equals(rows.get(i).getAsJsonObject().get("id").getAsString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void everyKindOfRowShowsThroughItsProvider() throws Exception {
        RecyclerView list = listOfEveryKind();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject expected = rows.get(i).getAsJsonObject();
            RecyclerView.ViewHolder holder = row(list, i);
            // The holder's view type must equal the entity's own item type, so the adapter picked
            // the provider the entity asks for.
            assertEquals(expected.toString(), items(list).get(i).getItemType(), holder.getItemViewType());
            String shown = expected.get("show").getAsString();
            // An empty show skips the text check; otherwise the row's texts must contain it.
            assertTrue(expected + " shows " + AppTestSupport.texts(holder.itemView),
                    shown.isEmpty() || AppTestSupport.texts(holder.itemView).contains(shown));
        }
        // a group of two bound into the four-video row's view shows none of the earlier group's entries
        RecyclerView.ViewHolder four = row(list, index("v1"));
        // Keeps only the first two of v1's four videos, copied into a new list so the result is
        // not a view of the old list, and rebinds the same holder.
        NewsListEntity group = items(list).get(index("v1"));
        group.setDlfList(new ArrayList<>(group.getDlfList().subList(0, 2)));
        list.getAdapter().bindViewHolder(four, index("v1"));
        // tv1 belongs to the earlier group of four and must be hidden after the rebind.
        assertFalse(four.itemView.findViewById(R.id.tv1).isShown());
    }

    @Test
    public void tappingARowOpensTheScreenItsKindNeeds() throws Exception {
        RecyclerView list = listOfEveryKind();
        List<String> opened = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            // Rows without open are not expected to start anything and are skipped.
            JsonElement open = row.get("open");
            if (open == null) {
                continue;
            }
            String extra = row.get("extra").getAsString();
            // The key is the text before the first '=': 'id=10001' gives id, and
            // 'isLinked=http...' gives isLinked.
            String key = extra.substring(0, extra.indexOf('='));
            // For example, the first row expects "NewsZwDetailsActivity id=10001".
            expected.add(open.getAsString() + " " + extra);
            row(list, i).itemView.performClick();
            // A row that starts nothing within 2 s is recorded as "nothing", so it shows up in the
            // list comparison rather than as a NullPointerException.
            Intent intent = AppTestSupport.nextStarted(2_000);
            // The regex strips everything up to the last dot of the short class name, leaving the
            // bare activity name.
            opened.add(intent == null ? "nothing" : intent.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    + " " + key + "=" + intent.getStringExtra(key));
        }
        // Comparing whole lists in order reports every mismatched row at once.
        assertEquals(expected, opened);
    }

    @Test
    public void tapsWithinRowsOpenOnlyWhatTheirDataNames() throws Exception {
        RecyclerView list = listOfEveryKind();
        // a site-recommendation row is not marked read
        row(list, index("z1")).itemView.performClick();
        // Checked right after the click on the z1 row.
        assertFalse(ReadRecordUtil.isRead("z1"));
        // a header image with a link id but no link type opens nothing
        row(list, index("g3")).itemView.findViewById(R.id.titleImg).performClick();
        // Waits 1 s and expects that no Intent was started.
        assertNull(AppTestSupport.nextStarted(1_000));
        // each page of a live card with fewer statuses than pages opens its live
        ViewGroup pager = row(list, index("zb2|zb3")).itemView.findViewById(R.id.vp_item_hot_topic);
        // TreeSet sorts the results, so the order of the pager's children does not matter.
        Set<String> opened = new TreeSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.iv_item_hot_live).performClick();
            Intent intent = AppTestSupport.nextStarted(2_000);
            opened.add(intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " id=" + intent.getStringExtra("id"));
        }
        // Each of the two ids must be opened as its own live.
        assertEquals("[LiveActivity id=zb2, LiveActivity id=zb3]", opened.toString());
    }
}
