/*
 * Incoming calls are routed by name through the two switches, `api` and `string`, to handlers that
 * pick news items, topics, lives or sites out of the shared `Data`. Most lists are ordered newest
 * first by comparing `pubtime` strings and mapped to row objects by `row`, `liveRow`, `vidRow` or
 * `imgRow`. `slice` then cuts a page, with 1-based indexes and a page size of 15 when the given
 * size is below 1, and the result goes out through `ok` or `fail`, which convert to traditional
 * characters when the request asks for it. The counts that change at runtime live in `Data` and
 * are updated by the setter handlers, `userAction` and `behavior`: read counts, likes, user
 * collections keyed as user, newline, id, and event tallies. `recommend` locks `d.recommended`, so
 * requests made one after another get disjoint batches until every item has been handed out.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Data.arr;
import static stubserver.Data.flag;
import static stubserver.Data.o;
import static stubserver.Data.objects;
import static stubserver.Data.s;
import static stubserver.Data.strArr;
import static stubserver.Data.strings;

/**
 * Stand-in server (not the app's real service): the news API (http://dw.news.example/api/...)
 * and the string API (http://dw.newsapp.example/newsapp/...). Every answer is built from the data
 * store with the request's own parameters; the envelope is {"msgcode":0,"message":"","data":...},
 * msgcode 1 when there is nothing (an empty page, an unknown id).
 */
final class NewsApi {

    private static final String NO_DATA = "没有更多数据";
    private static final String NO_ITEM = "内容不存在";

    private final Data d;

    NewsApi(Data d) {
        this.d = d;
    }

    // ================================================================ envelope

    private void ok(Req r, JsonElement data) throws IOException {
        ok(r, data, null);
    }

    /** msgcode 0 with data; extra top-level keys come from the extra object. */
    private void ok(Req r, JsonElement data, JsonObject extra) throws IOException {
        JsonObject o = o("msgcode", 0, "message", "", "data", data);
        if (extra != null) {
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        r.json(200, r.traditional() ? d.hant(o) : o);
    }

    private void fail(Req r, String message) throws IOException {
        JsonObject o = o("msgcode", 1, "message", message);
        r.json(200, r.traditional() ? d.hant(o) : o);
    }

    /** A page of a list: msgcode 1 when the page is empty. */
    private void page(Req r, List<? extends JsonElement> list, int pageIndex, int pageSize) throws IOException {
        List<? extends JsonElement> part = slice(list, pageIndex, pageSize);
        if (part.isEmpty()) {
            fail(r, NO_DATA);
        } else {
            ok(r, arr(part));
        }
    }

    private static <T> List<T> slice(List<T> list, int pageIndex, int pageSize) {
        int index = Math.max(pageIndex, 1);
        int size = pageSize < 1 ? 15 : pageSize;
        int from = (index - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // ================================================================ routing

    void api(Req r, String name) throws IOException {
        switch (name) {
            case "getTopicsList": page(r, topicRows(null), r.intP("pageIndex", 1), r.intP("pageSize", 15)); break;
            case "getSearchList": search(r); break;
            case "getLiveList": liveList(r); break;
            case "getLiveTopicReviewList": page(r, liveRows("hg", "", ""), r.intP("pageIndex", 1), r.intP("pageSize", 15)); break;
            case "getAreaNames": ok(r, sites("difang")); break;
            case "getQiaoxNames": ok(r, sites("qiaox")); break;
            case "getCnsProductNames": ok(r, sites("cnsproduct")); break;
            case "osMdchannelList": ok(r, sites("huamei")); break;
            case "getNewsList": newsList(r); break;
            case "getAreaNewList":
            case "getQiaoxNewList": page(r, rows(placeItems(r.p("cname"))), r.intP("pageIndex", 1), r.intP("pageSize", 15)); break;
            case "getVidList": vidList(r); break;
            case "getSublevelNewsList": sublevel(r); break;
            case "getCreativeNewsList": creative(r); break;
            case "getCnsProductPastNewList": pastNews(r); break;
            case "getSubscribeNewsList": subscribeNews(r); break;
            case "getLiveTop": liveTop(r); break;
            case "getPicList": picList(r); break;
            case "getInstantNews": instant(r); break;
            case "getAbsNewsList":
            case "getAbsNewsListFromBaidu": related(r); break;
            case "getHotNewsTopicsList": hotTopics(r); break;
            case "newsContent": content(r); break;
            case "getReadCount": readCount(r); break;
            case "getEditorPickList": page(r, rows(filter("pick")), r.intP("pageIndex", 1), r.intP("pageSize", 15)); break;
            case "newsPicture": picture(r); break;
            case "newsLive": live(r); break;
            case "newsTruns": turns(r); break;
            case "newsLiveRoom": liveRoom(r); break;
            case "getSkinInfo": skinState(r); break;
            case "getSkinList": skinList(r); break;
            case "getPhoneAttribution": phoneAttribution(r); break;
            case "getDlfInSubscribe": dlfInSubscribe(r); break;
            case "getHotWords": hotWords(r); break;
            case "getHmList": hmList(r); break;
            case "videoChannelList": videoChannels(r); break;
            case "channelList": channelList(r); break;
            case "creativeChannelList": creativeChannels(r); break;
            case "getContentAd": contentAd(r); break;
            case "getActivityEntrance": activityEntrance(r); break;
            case "getDigest": page(r, rows(filter("digest")), r.intP("pageIndex", 1), r.intP("pageSize", 15)); break;
            case "getAreasPush": areasPush(r); break;
            case "getHomePic": homePic(r); break;
            case "getContentEvent": contentEvent(r); break;
            case "getDlfInSearch": dlfInSearch(r); break;
            default: r.notFound();
        }
    }

    void string(Req r, String name) throws IOException {
        switch (name) {
            case "getAppMsg": ok(r, d.misc.getAsJsonObject("appMsg")); break;
            case "getOsMedia": osMedia(r); break;
            case "newsPicture": picture(r); break;
            case "newsContent": content(r); break;
            case "setReadCount": setReadCount(r); break;
            case "setQiang": setQiang(r); break;
            case "getCollect": getCollect(r); break;
            case "setCollect": setCollect(r); break;
            case "specialTopic": specialTopic(r, false); break;
            case "hotNewsTopic": specialTopic(r, true); break;
            case "getTopicList": topicList(r); break;
            case "setCollectMult": setCollectMult(r); break;
            default: r.notFound();
        }
    }

    // ================================================================ rows

    static String picture(String kind, String id) {
        return Data.IMG + "/" + kind + "/" + id + ".png";
    }

    static String shareUrl(String id) {
        return Data.WEB + "/m/" + id + ".html";
    }

    static String videoUrl(String id) {
        return "http://video.news.example/" + id + ".mp4";
    }

    private static String text(JsonObject item) {
        return String.join("", strings(item.getAsJsonArray("body")));
    }

    /** One news item as the lists' NewsListEntity. */
    JsonObject row(JsonObject item) {
        String id = s(item, "id");
        String classify = s(item, "classify");
        JsonObject o = o("id", id, "classify", classify, "showType", s(item, "showType"), "title", s(item, "title"),
                "summary", s(item, "summary"), "source", s(item, "source"), "pubtime", s(item, "pubtime"),
                "picture", picture("news", id), "readCount", String.valueOf(d.readCount(id)),
                "shareUrl", shareUrl(id), "content", text(item), "isLink", "", "titleStyle", "", "top", "no");
        if ("m2".equals(s(item, "showType")) || "m3".equals(s(item, "showType"))) {
            o.addProperty("appPic1", picture("news", id + "-1"));
            o.addProperty("appPic2", picture("news", id + "-2"));
        }
        if ("m3".equals(s(item, "showType"))) {
            o.addProperty("appPic3", picture("news", id + "-3"));
        }
        if ("pic".equals(classify)) {
            o.addProperty("picCount", s(item, "picCount"));
        }
        if ("sp".equals(classify)) {
            o.addProperty("video", videoUrl(id));
        }
        JsonObject site = d.siteByCname.get(s(item, "site"));
        if (site != null && "huamei".equals(s(site, "code"))) {
            o.addProperty("hmName", s(site, "cname"));
        }
        return o;
    }

    List<JsonObject> rows(List<JsonObject> items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items) {
            list.add(row(item));
        }
        return list;
    }

    /** A special topic as a list row (classify zy: opened by its id in the app). */
    private JsonObject topicRow(JsonObject topic) {
        String id = s(topic, "id");
        return o("id", id, "classify", "zy", "showType", "m0", "title", s(topic, "title"), "summary", s(topic, "desc"),
                "source", "专题", "pubtime", s(topic, "pubtime"), "picture", picture("topic", id),
                "shareUrl", shareUrl(id), "readCount", "", "isLink", "", "titleStyle", "", "topicName", s(topic, "title"));
    }

    private List<JsonObject> topicRows(Boolean hot) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject topic : byTime(d.topics)) {
            if (hot == null || hot == flag(topic, "hot")) {
                list.add(topicRow(topic));
            }
        }
        return list;
    }

    /** A live as the live lists' LiveListEntity. */
    private JsonObject liveRow(JsonObject live) {
        String id = s(live, "id");
        return o("id", id, "title", s(live, "title"), "picture", picture("live", id), "collectPic", picture("live", id),
                "pubtime", s(live, "pubtime"), "status", s(live, "status"), "classify", "zb",
                "liveTopicId", s(live, "topic"), "shareTitle", s(live, "title"), "shareUrl", "http://live.example/live/newsLive?id=" + id,
                "shrPic", picture("live", id), "totalNum", String.valueOf(lives(s(live, "topic")).size()),
                "watchNum", String.valueOf(d.readCount(id)));
    }

    private List<JsonObject> lives(String topic) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject live : d.lives) {
            if (topic.equals(s(live, "topic"))) {
                list.add(live);
            }
        }
        return list;
    }

    /** Lives filtered by status, channel and topic (an empty value does not filter), newest first. */
    private List<JsonObject> liveRows(String status, String channel, String topic) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject live : byTime(d.lives)) {
            if ((status.isEmpty() || status.equals(s(live, "status")))
                    && (channel.isEmpty() || Data.inPlace(live, channel))
                    && (topic.isEmpty() || topic.equals(s(live, "topic")))) {
                list.add(liveRow(live));
            }
        }
        return list;
    }

    /**
     * A video row as VidListEntity: its "list" plays the video itself, then the other videos of its channel (the
     * related videos under the player).
     */
    private JsonObject vidRow(JsonObject item) {
        JsonObject row = vidItem(item);
        JsonArray list = new JsonArray();
        list.add(vidItem(item));
        for (JsonObject other : classified("sp", "")) {
            if (other != item && s(row, "channel").equals(vidItem(other).get("channel").getAsString())) {
                list.add(vidItem(other));
            }
        }
        row.add("list", list);
        return row;
    }

    private JsonObject vidItem(JsonObject item) {
        String id = s(item, "id");
        List<String> channels = strings(item.getAsJsonArray("channels"));
        return o("id", id, "title", s(item, "title"), "picture", picture("news", id), "img", picture("news", id),
                "video", videoUrl(id), "source", s(item, "source"), "pubtime", s(item, "pubtime"), "freshTime", s(item, "pubtime"),
                "readCount", String.valueOf(d.readCount(id)), "qiang", d.likeCount(id), "isaq", "Y", "shareUrl", shareUrl(id),
                "sharePic", picture("news", id), "classify", "sp", "pvSign", "sp",
                "channel", channels.isEmpty() ? "" : channels.get(channels.size() - 1), "cname", s(item, "site"),
                "contentForDetail", text(item), "list", new JsonArray());
    }

    /** A picture item as the picture list's ImgListEntity, or (yx) as the site pictures' YXVideoListEntity. */
    private JsonObject imgRow(JsonObject item, boolean yx) {
        String id = s(item, "id");
        JsonObject o = o("id", id, "title", s(item, "title"), "picture", picture("news", id),
                "picCount", Integer.parseInt(s(item, "picCount").isEmpty() ? "0" : s(item, "picCount")),
                "source", s(item, "source"), "pubtime", s(item, "pubtime"), "shareUrl", shareUrl(id), "classify", "pic",
                "contentForDetail", text(item));
        if (yx) {
            o.addProperty("img", picture("news", id));
            // the cover's shape: m1 wide, m1s square
            o.addProperty("picType", s(item, "showType"));
            o.addProperty("freshTime", s(item, "pubtime"));
            o.addProperty("sharePic", picture("news", id));
            o.addProperty("pvSign", "tp");
            o.addProperty("readCount", String.valueOf(d.readCount(id)));
        } else {
            o.addProperty("content", text(item));
        }
        return o;
    }

    // ================================================================ selections

    private static List<JsonObject> byTime(List<JsonObject> list) {
        List<JsonObject> copy = new ArrayList<>(list);
        Collections.sort(copy, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, "pubtime").compareTo(s(a, "pubtime"));
            }
        });
        return copy;
    }

    private List<JsonObject> filter(String flagName) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : byTime(d.items)) {
            if (flag(item, flagName)) {
                list.add(item);
            }
        }
        return list;
    }

    private List<JsonObject> placeItems(String cname) {
        List<JsonObject> list = new ArrayList<>();
        if (cname.isEmpty()) {
            return list;
        }
        for (JsonObject item : byTime(d.items)) {
            if (Data.inPlace(item, cname)) {
                list.add(item);
            }
        }
        return list;
    }

    private List<JsonObject> classified(String classify, String cname) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : byTime(d.items)) {
            if (classify.equals(s(item, "classify")) && (cname.isEmpty() || Data.inPlace(item, cname))) {
                list.add(item);
            }
        }
        return list;
    }

    /** Articles, pictures and videos, the most read first. */
    private List<JsonObject> mostRead() {
        List<JsonObject> list = byTime(d.items);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return d.readCount(s(b, "id")) - d.readCount(s(a, "id"));
            }
        });
        return list;
    }

    // ================================================================ lists

    private void newsList(Req r) throws IOException {
        int pageIndex = r.intP("pageIndex", 1);
        int pageSize = r.intP("pageSize", 15);
        String cname = r.p("cname");
        if ("2".equals(r.p("searchType"))) {
            // a site's zone: its own channel (cname) or the whole site
            page(r, rows(placeItems(cname)), pageIndex, pageSize);
            return;
        }
        JsonObject channel = d.channel(cname.isEmpty() ? r.p("channel") : cname);
        if (channel == null) {
            fail(r, "栏目不存在");
            return;
        }
        String c = s(channel, "cname");
        List<JsonObject> items;
        if ("tj".equals(c) && !r.p("pageIndex").isEmpty()) {
            recommend(r, pageSize);
            return;
        } else if ("tj".equals(c)) {
            items = mostRead();
        } else if ("home".equals(c)) {
            items = filter("digest");
        } else if ("editor".equals(c)) {
            items = filter("pick");
        } else if ("zy".equals(c)) {
            page(r, topicRows(null), pageIndex, pageSize);
            return;
        } else {
            items = placeItems(c);
        }
        page(r, rows(items), pageIndex, pageSize);
    }

    /**
     * The recommend feed (paged, 推荐): each request, page 1 or 2 alike, hands out the next most read items not
     * handed out yet; msgcode 1 once all are.
     */
    private void recommend(Req r, int pageSize) throws IOException {
        List<JsonObject> batch = new ArrayList<>();
        synchronized (d.recommended) {
            for (JsonObject item : mostRead()) {
                if (batch.size() < pageSize && d.recommended.add(s(item, "id"))) {
                    batch.add(item);
                }
            }
        }
        page(r, rows(batch), 1, pageSize);
    }

    private void liveList(Req r) throws IOException {
        page(r, liveRows(r.p("status"), r.p("channel"), r.p("zbtopic")), r.intP("pageIndex", 1), r.intP("pageSize", 15));
    }

    private void vidList(Req r) throws IOException {
        String channel = r.p("channel");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : classified("sp", "sp".equals(channel) ? "" : channel)) {
            list.add(vidRow(item));
        }
        page(r, list, r.intP("pageIndex", 1), r.intP("pageSize", 20));
    }

    /** getSublevelNewsList: a site's videos (pvSign sp), lives (zb) or pictures (tp). */
    private void sublevel(Req r) throws IOException {
        String pvSign = r.p("pvSign");
        String place = r.p("cname").isEmpty() ? r.p("code") : r.p("cname");
        int pageIndex = r.intP("pageIndex", 1);
        int pageSize = r.intP("pageSize", 20);
        List<JsonObject> list = new ArrayList<>();
        if ("zb".equals(pvSign)) {
            list = liveRows("", place, "");
        } else if ("tp".equals(pvSign)) {
            for (JsonObject item : classified("pic", place)) {
                list.add(imgRow(item, true));
            }
        } else if ("sp".equals(pvSign)) {
            for (JsonObject item : classified("sp", place)) {
                list.add(vidRow(item));
            }
        }
        page(r, list, pageIndex, pageSize);
    }

    private void creative(Req r) throws IOException {
        String cname = r.p("cname");
        // the creative home (cname "chuangyi" or its display modes) lists all creative items; the
        // editor's column ("editor", 时政看点, opened under an article's picks) lists the picks
        List<JsonObject> items = "editor".equals(cname) ? filter("pick") : placeItems(cname.startsWith("chuangyi") ? "chuangyi" : cname);
        page(r, rows(items), r.intP("pageIndex", 1), r.intP("pageSize", 15));
    }

    /** getCnsProductPastNewList: a product's past issues, each a special topic (its "site" is the product), newest first. */
    private void pastNews(Req r) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject topic : byTime(d.topics)) {
            if (Data.inPlace(topic, r.p("cname"))) {
                list.add(o("id", s(topic, "id"), "title", s(topic, "title"), "picture", picture("news", s(topic, "id"))));
            }
        }
        page(r, list, r.intP("pageIndex", 1), r.intP("pageSize", 15));
    }

    private void subscribeNews(Req r) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (String key : new String[]{"hmNames", "dfNames", "qxNames", "cnsNames"}) {
            names.addAll(r.all(key));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : byTime(d.items)) {
            if (names.contains(s(item, "site"))) {
                items.add(item);
            }
        }
        page(r, rows(items), r.intP("pageIndex", 1), r.intP("pageSize", 20));
    }

    private void picList(Req r) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : classified("pic", "")) {
            list.add(imgRow(item, false));
        }
        page(r, list, r.intP("pageIndex", 1), r.intP("pageSize", 15));
    }

    private void instant(Req r) throws IOException {
        List<JsonObject> items = classified("zw", "");
        items.remove(d.itemById.get(r.p("id")));
        page(r, rows(items), r.intP("pageIndex", 1), r.intP("pageSize", 15));
    }

    /** Items sharing a channel, site or keyword with the given one, the given one left out. */
    private void related(Req r) throws IOException {
        JsonObject item = d.itemById.get(r.p("id"));
        if (item == null) {
            fail(r, NO_ITEM);
            return;
        }
        Set<String> places = new LinkedHashSet<>(strings(item.getAsJsonArray("channels")));
        if (!s(item, "site").isEmpty()) {
            places.add(s(item, "site"));
        }
        List<String> keywords = strings(item.getAsJsonArray("keywords"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject other : byTime(d.items)) {
            if (other == item) {
                continue;
            }
            boolean near = false;
            for (String place : places) {
                near |= Data.inPlace(other, place);
            }
            for (String keyword : strings(other.getAsJsonArray("keywords"))) {
                near |= keywords.contains(keyword);
            }
            if (near) {
                list.add(other);
            }
        }
        page(r, rows(list), r.intP("pageIndex", 1), r.intP("pageSize", 10));
    }

    private void hotTopics(Req r) throws IOException {
        String date = r.p("date");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : topicRows(true)) {
            if (s(row, "pubtime").startsWith(date)) {
                list.add(row);
            }
        }
        page(r, list, 1, 50);
    }

    private void turns(Req r) throws IOException {
        String cname = r.p("cname");
        JsonObject channel = d.channel(cname);
        if (channel == null && !d.siteByCname.containsKey(cname)) {
            channel = d.channel(r.p("channel"));
            cname = channel == null ? r.p("channel") : s(channel, "cname");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : filter("turn")) {
            if ("home".equals(cname) || Data.inPlace(item, cname)) {
                String id = s(item, "id");
                list.add(o("id", id, "title", s(item, "title"), "picture", picture("news", id),
                        "imgUrl", picture("news", id), "link", shareUrl(id), "type", s(item, "classify")));
            }
        }
        page(r, list, 1, 5);
    }

    // ================================================================ search

    private boolean matches(JsonObject item, String word) {
        if (s(item, "title").contains(word) || s(item, "summary").contains(word)) {
            return true;
        }
        return item.has("keywords") && strings(item.getAsJsonArray("keywords")).contains(word);
    }

    private void search(Req r) throws IOException {
        String word = d.hans(r.p("searchWord").trim());
        int pageIndex = r.intP("pageIndex", 1);
        int pageSize = r.intP("pageSize", 15);
        if (word.isEmpty()) {
            fail(r, "请输入搜索内容");
            return;
        }
        if ("12".equals(r.p("searchType"))) {
            List<JsonObject> lives = new ArrayList<>();
            for (JsonObject live : byTime(d.lives)) {
                if (matches(live, word)) {
                    lives.add(liveRow(live));
                }
            }
            List<JsonObject> part = slice(lives, pageIndex, pageSize);
            if (part.isEmpty()) {
                fail(r, "没有找到相关直播");
            } else {
                ok(r, o("list", arr(part)));
            }
            return;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : byTime(d.items)) {
            if (matches(item, word)) {
                found.add(item);
            }
        }
        List<JsonObject> part = slice(rows(found), pageIndex, pageSize);
        if (part.isEmpty()) {
            fail(r, "没有找到相关内容");
            return;
        }
        JsonObject result = o("list", arr(part));
        JsonArray zd = new JsonArray();
        JsonObject hm = null;
        for (JsonObject site : d.sites) {
            if (s(site, "name").contains(word)) {
                // a found site's type is the short kind the search list reads (df, hm, qx, zxcp)
                String code = s(site, "code");
                String type = "difang".equals(code) ? "df" : "huamei".equals(code) ? "hm" : "qiaox".equals(code) ? "qx" : "zxcp";
                zd.add(o("name", s(site, "name"), "cname", s(site, "cname"), "fname", d.hant(s(site, "name")),
                        "logo", picture("site", s(site, "cname")), "type", type, "isV", s(site, "isV")));
                if (hm == null && "huamei".equals(s(site, "code"))) {
                    hm = site;
                }
            }
        }
        result.add("zdList", zd);
        if (hm != null && pageIndex <= 1) {
            result.add("hmMsg", o("name", s(hm, "name"), "cname", s(hm, "cname"), "logo", picture("site", s(hm, "cname")), "isV", s(hm, "isV")));
            result.add("hmList", arr(slice(rows(placeItems(s(hm, "cname"))), 1, 3)));
        }
        ok(r, result);
    }

    private void hmList(Req r) throws IOException {
        String word = d.hans(r.p("word").trim());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject site : d.sitesOf("huamei")) {
            if (!word.isEmpty() && s(site, "name").contains(word)) {
                list.add(o("name", s(site, "name"), "cname", s(site, "cname"), "logo", picture("site", s(site, "cname")),
                        "summary", s(site, "summary"), "isV", s(site, "isV"), "searchTxt", word));
            }
        }
        page(r, list, 1, 20);
    }

    private void hotWords(Req r) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (String word : strings(d.misc.getAsJsonArray("hotWords"))) {
            list.add(o("name", word, "nickname", word));
        }
        page(r, list, 1, 20);
    }

    private void dlfInSearch(Req r) throws IOException {
        ok(r, o("dlfTitle", "大家都在看", "dlfList", arr(slice(rows(mostRead()), 1, 4))));
    }

    // ================================================================ details

    private void content(Req r) throws IOException {
        JsonObject item = d.itemById.get(r.p("id"));
        if (item == null) {
            fail(r, NO_ITEM);
            return;
        }
        ok(r, detail(item));
    }

    private JsonObject detail(JsonObject item) {
        String id = s(item, "id");
        StringBuilder html = new StringBuilder();
        for (String paragraph : strings(item.getAsJsonArray("body"))) {
            html.append("<p>").append(paragraph).append("</p>");
        }
        JsonArray keywords = new JsonArray();
        for (String keyword : strings(item.getAsJsonArray("keywords"))) {
            keywords.add(o("keyword", keyword));
        }
        String eventId = event(id) == null ? "" : id;
        return o("id", id, "title", s(item, "title"), "content", html.toString(), "source", s(item, "source"),
                "pubtime", s(item, "pubtime"), "picture", picture("news", id), "shareUrl", shareUrl(id),
                "classify", s(item, "classify"), "isLink", "", "eventId", eventId, "keywords", keywords, "pics", pics(item));
    }

    private JsonArray pics(JsonObject item) {
        JsonArray pics = new JsonArray();
        List<String> captions = strings(item.getAsJsonArray("captions"));
        for (int i = 0; i < captions.size(); i++) {
            pics.add(o("src", picture("pic", s(item, "id") + "-" + (i + 1)), "alt", captions.get(i)));
        }
        return pics;
    }

    private void picture(Req r) throws IOException {
        JsonObject item = d.itemById.get(r.p("id"));
        if (item == null || !"pic".equals(s(item, "classify"))) {
            fail(r, NO_ITEM);
            return;
        }
        ok(r, detail(item));
    }

    private void readCount(Req r) throws IOException {
        String id = r.p("id");
        if (!d.known(id)) {
            fail(r, NO_ITEM);
            return;
        }
        ok(r, o("readCount", String.valueOf(d.readCount(id))));
    }

    private void live(Req r) throws IOException {
        JsonObject live = d.liveById.get(r.p("id"));
        if (live == null) {
            fail(r, NO_ITEM);
            return;
        }
        String id = s(live, "id");
        JsonArray dataLivs = new JsonArray();
        for (JsonObject part : objects(live.getAsJsonArray("dataLivs"))) {
            dataLivs.add(o("id", s(part, "id"), "title", s(part, "title"), "picture", picture("live", s(part, "id")),
                    "video", videoUrl(s(part, "id"))));
        }
        JsonArray related = new JsonArray();
        for (JsonObject other : byTime(d.lives)) {
            if (other != live && s(other, "channel").equals(s(live, "channel"))) {
                related.add(o("id", s(other, "id"), "title", s(other, "title"), "pubtime", s(other, "pubtime"),
                        "status", s(other, "status"), "collectPic", picture("live", s(other, "id"))));
            }
        }
        ok(r, o("id", id, "title", s(live, "title"), "summary", s(live, "summary"), "pubtime", s(live, "pubtime"),
                "status", s(live, "status"), "picture", picture("live", id), "shareUrl", "http://live.example/live/newsLive?id=" + id,
                "dataLivs", dataLivs, "relatedLives", related));
    }

    /** The live's room messages, newest first, pinned ones on top. */
    private void liveRoom(Req r) throws IOException {
        JsonObject live = d.liveById.get(r.p("id"));
        if (live == null) {
            fail(r, NO_ITEM);
            return;
        }
        List<JsonObject> messages = objects(live.getAsJsonArray("room"));
        List<JsonObject> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            List<String> pics = new ArrayList<>();
            for (int n = 1; n <= m.get("pics").getAsInt(); n++) {
                pics.add(picture("live", s(live, "id") + "-" + (i + 1) + "-" + n));
            }
            JsonObject row = o("title", s(m, "title"), "summary", s(m, "summary"), "pubtime", s(m, "pubtime"),
                    "name", s(m, "name"), "img", picture("avatar", s(m, "name").hashCode() + ""),
                    "bigPic", pics.isEmpty() ? "" : pics.get(0), "link", s(m, "video").isEmpty() ? "" : videoUrl(s(m, "video")),
                    "isTop", s(m, "isTop").isEmpty() ? "no" : s(m, "isTop"),
                    "dataPics", strArr(pics));
            if ("yes".equals(s(m, "isTop"))) {
                list.add(0, row);
            } else {
                list.add(row);
            }
        }
        page(r, list, r.intP("pageIndex", 1), r.intP("pageSize", 20));
    }

    private JsonObject event(String newsId) {
        for (JsonObject event : objects(d.misc.getAsJsonArray("events"))) {
            if (newsId.equals(s(event, "newsId"))) {
                return event;
            }
        }
        return null;
    }

    private void contentEvent(Req r) throws IOException {
        JsonObject event = event(r.p("id"));
        if (event == null) {
            // an article without an event: an empty module list, which the article screen skips
            ok(r, o("status", "", "shareTitle", "", "newsList", new JsonArray()));
            return;
        }
        JsonArray modules = new JsonArray();
        for (JsonObject module : objects(event.getAsJsonArray("modules"))) {
            JsonArray list = new JsonArray();
            for (String id : strings(module.getAsJsonArray("items"))) {
                JsonObject item = d.itemById.get(id);
                String pubtime = s(item, "pubtime");
                list.add(o("id", id, "title", s(item, "title"), "content", s(item, "summary"), "showTitle", s(item, "title"),
                        "showDate", pubtime, "showHM", "y", "isContent", "yes",
                        "important", "normal", "picDatas", arr(java.util.Collections.singletonList(o("showPic", picture("news", id), "showVideo", "")))
                        , "classify", s(item, "classify"), "source", s(item, "source"), "pubtime", pubtime,
                        "shareUrl", shareUrl(id), "picture", picture("news", id)));
            }
            modules.add(o("title", s(module, "title"), "type", s(module, "type"), "isShow", "y", "list", list));
        }
        ok(r, o("status", s(event, "status"), "shareTitle", s(event, "shareTitle"), "newsList", modules));
    }

    private void contentAd(Req r) throws IOException {
        JsonArray list = new JsonArray();
        for (String id : strings(d.misc.getAsJsonArray("contentAds"))) {
            JsonObject item = d.itemById.get(id);
            list.add(o("id", id, "title", s(item, "title"), "picture", picture("news", id), "source", s(item, "source"),
                    "classify", s(item, "classify"), "isLink", ""));
        }
        ok(r, o("list", list));
    }

    // ================================================================ lives top, sites, channels

    private void liveTop(Req r) throws IOException {
        JsonArray channels = new JsonArray();
        for (JsonObject c : objects(d.channels.getAsJsonArray("liveChannels"))) {
            channels.add(o("id", s(c, "id"), "name", s(c, "name"), "fname", d.hant(s(c, "name")), "cname", s(c, "cname"),
                    "img", picture("channel", s(c, "cname"))));
        }
        JsonArray pre = new JsonArray();
        JsonArray turns = new JsonArray();
        for (JsonObject live : byTime(d.lives)) {
            String id = s(live, "id");
            if ("yg".equals(s(live, "status"))) {
                pre.add(o("id", id, "title", s(live, "title"), "pubtime", s(live, "pubtime")));
            } else if ("zb".equals(s(live, "status"))) {
                turns.add(o("id", id, "title", s(live, "title"), "picture", picture("live", id), "imgUrl", picture("live", id),
                        "link", "http://live.example/live/newsLive?id=" + id, "type", "zb"));
            }
        }
        ok(r, o("channels", channels, "preLive", pre, "newsTruns", turns));
    }

    private JsonArray sites(String code) {
        JsonArray list = new JsonArray();
        for (JsonObject site : d.sitesOf(code)) {
            list.add(site(site));
        }
        return list;
    }

    private JsonObject site(JsonObject site) {
        return o("id", s(site, "id"), "name", s(site, "name"), "fname", d.hant(s(site, "name")), "cname", s(site, "cname"),
                "code", s(site, "code"), "logo", picture("site", s(site, "cname")), "type", s(site, "code"),
                "classify", s(site, "code"), "continent", s(site, "continent"), "cpt", s(site, "cpt"),
                "content", s(site, "summary"), "audioUrl", "");
    }

    private void channelList(Req r) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject c : objects(d.channels.getAsJsonArray("channels"))) {
            list.add(o("name", s(c, "name"), "fname", d.hant(s(c, "name")), "cname", s(c, "cname"), "isShow", s(c, "isShow"),
                    "type", s(c, "type"), "isFixed", s(c, "isFixed"), "image", picture("channel", s(c, "cname")),
                    "content", s(c, "content")));
        }
        ok(r, list);
    }

    private void videoChannels(Req r) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject c : objects(d.channels.getAsJsonArray("videoChannels"))) {
            list.add(o("name", s(c, "name"), "fname", d.hant(s(c, "name")), "cname", s(c, "cname"), "isShow", s(c, "isShow")));
        }
        ok(r, list);
    }

    private void creativeChannels(Req r) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject c : objects(d.channels.getAsJsonArray("creativeChannels"))) {
            list.add(o("id", s(c, "id"), "name", s(c, "name"), "fname", d.hant(s(c, "name")), "cname", s(c, "cname"),
                    "img", picture("channel", s(c, "cname"))));
        }
        ok(r, list);
    }

    private void areasPush(Req r) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject site : d.sitesOf("difang")) {
            list.add(o("name", s(site, "name"), "fname", d.hant(s(site, "name")), "cname", s(site, "cname"), "commitingTag", false));
        }
        ok(r, list);
    }

    private void dlfInSubscribe(Req r) throws IOException {
        JsonArray recommended = new JsonArray();
        // a recommended site's type is the short kind the app reads: df, hm, qx or zxcp
        List<String> kinds = Arrays.asList("difang", "huamei", "qiaox", "cnsproduct");
        List<String> types = Arrays.asList("df", "hm", "qx", "zxcp");
        for (JsonObject site : d.sites) {
            if (flag(site, "recommend")) {
                recommended.add(o("name", s(site, "name"), "cname", s(site, "cname"), "fname", d.hant(s(site, "name")),
                        "picture", picture("site", s(site, "cname")), "summary", s(site, "summary"),
                        "type", types.get(kinds.indexOf(s(site, "code"))),
                        "isV", s(site, "isV")));
            }
        }
        ok(r, o("id", "dlf-subscribe", "classify", "zddlf", "dlfTitle", "推荐订阅", "zdDlfList", recommended));
    }

    /** getSublevelNames.json (xUtils POST name=site cname, code=site kind): a site's own channels. */
    void sublevelNames(Req r) throws IOException {
        JsonObject site = d.siteByCname.get(r.p("name"));
        if (site == null || !s(site, "code").equals(r.p("code")) && !r.p("code").isEmpty()) {
            fail(r, "站点不存在");
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonObject sub : objects(site.getAsJsonArray("subs"))) {
            list.add(o("name", s(sub, "name"), "cname", s(sub, "cname"), "fname", d.hant(s(sub, "name"))));
        }
        ok(r, list);
    }

    private void osMedia(Req r) throws IOException {
        JsonObject site = d.siteByCname.get(r.p("cname"));
        if (site == null || !"huamei".equals(s(site, "code"))) {
            fail(r, "站点不存在");
            return;
        }
        List<JsonObject> part = slice(rows(placeItems(s(site, "cname"))), r.intP("pageIndex", 1), r.intP("pageSize", 15));
        if (part.isEmpty()) {
            fail(r, NO_DATA);
            return;
        }
        String cname = s(site, "cname");
        ok(r, arr(part), o("datamsg", o("name", s(site, "name"), "logo", picture("site", cname),
                "bgurl", picture("site", cname + "-bg"), "summary", s(site, "summary"))));
    }

    // ================================================================ start-up, entrance, skins, phone codes

    private void homePic(Req r) throws IOException {
        JsonObject home = d.misc.getAsJsonObject("homePic");
        JsonObject item = d.itemById.get(s(home, "newsId"));
        String id = s(item, "id");
        ok(r, o("picArray", strArr(java.util.Arrays.asList(picture("start", id), shareUrl(id))), "title", s(item, "title"),
                "pubdate", s(home, "pubdate"), "classify", s(item, "classify"), "isLink", ""));
    }

    private void activityEntrance(Req r) throws IOException {
        JsonObject entrance = d.misc.getAsJsonObject("activityEntrance");
        JsonObject result = new JsonObject();
        for (String key : new String[]{"floating", "sign", "shop", "credits"}) {
            result.add(key, entry(entrance.getAsJsonObject(key)));
        }
        JsonArray swiper = new JsonArray();
        for (JsonObject e : objects(entrance.getAsJsonArray("swiper"))) {
            swiper.add(entry(e));
        }
        result.add("swiper", swiper);
        ok(r, result);
    }

    private JsonObject entry(JsonObject e) {
        String id = s(e, "id");
        String type = s(e, "redirectType");
        // zt and duiba entries open a web page (the redirect is a link); the others name news, lives or topics by id
        String redirect = ("zt".equals(type) || "duiba".equals(type)) && d.itemById.containsKey(id) ? shareUrl(id) : id;
        return o("id", id, "picture", picture("activity", id), "redirect", redirect, "redirectType", type);
    }

    private JsonObject skin(JsonObject skin) {
        String cname = s(skin, "cname");
        boolean archive = skin.get("strategy").getAsInt() != 0;
        JsonObject o = o("default", s(skin, "default"), "freshTime", s(skin, "pubtime"), "name", s(skin, "name"),
                "order", s(skin, "order"), "picture", picture("skin", cname), "pubtime", s(skin, "pubtime"),
                "type", s(skin, "section"), "strategy", skin.get("strategy").getAsInt(), "cname", cname);
        for (int i = 1; i <= 3; i++) {
            o.addProperty("pic" + i, picture("skin", cname + "-" + i));
        }
        if (archive) {
            o.addProperty("url", "http://skin.news.example/skins/" + cname + ".zip");
        }
        return o;
    }

    private void skinList(Req r) throws IOException {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> section : d.skins.getAsJsonObject("sections").entrySet()) {
            JsonArray skins = new JsonArray();
            for (JsonObject skin : objects(d.skins.getAsJsonArray("skins"))) {
                if (section.getKey().equals(s(skin, "section"))) {
                    skins.add(skin(skin));
                }
            }
            JsonObject info = section.getValue().getAsJsonObject();
            list.add(o("title", s(info, "title"), "type", info.get("type").getAsInt(), "list", skins));
        }
        ok(r, list);
    }

    private void skinState(Req r) throws IOException {
        JsonObject state = d.skins.getAsJsonObject("state");
        for (JsonObject skin : objects(d.skins.getAsJsonArray("skins"))) {
            if (s(skin, "cname").equals(s(state, "cname"))) {
                JsonObject o = skin(skin);
                ok(r, o("freshTime", s(o, "freshTime"), "name", s(o, "name"), "filterDescription", s(state, "filterDescription"),
                        "useFilter", s(state, "useFilter"), "url", s(o, "url"), "strategy", skin.get("strategy").getAsInt(),
                        "cname", s(o, "cname")));
                return;
            }
        }
        fail(r, NO_ITEM);
    }

    private void phoneAttribution(Req r) throws IOException {
        JsonArray common = new JsonArray();
        java.util.TreeMap<String, JsonArray> byInitial = new java.util.TreeMap<>();
        for (JsonObject area : objects(d.misc.getAsJsonArray("phoneAreas"))) {
            JsonObject country = o("code", s(area, "code"), "country", s(area, "country"));
            if (flag(area, "common")) {
                common.add(country);
            }
            if (!byInitial.containsKey(s(area, "initials"))) {
                byInitial.put(s(area, "initials"), new JsonArray());
            }
            byInitial.get(s(area, "initials")).add(country);
        }
        JsonArray all = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byInitial.entrySet()) {
            all.add(o("initials", e.getKey(), "countries", e.getValue()));
        }
        ok(r, o("title", "常用", "common", common, "all", all));
    }

    // ================================================================ counts: reads, likes, collections

    private void setReadCount(Req r) throws IOException {
        String id = r.p("id");
        if (!d.known(id)) {
            fail(r, NO_ITEM);
            return;
        }
        d.readCounts.merge(id, 1, Integer::sum);
        ok(r, o("id", id, "readCount", String.valueOf(d.readCount(id))));
    }

    /** setQiang: count likes; setQiang "N" or a discount takes likes back. */
    private void setQiang(Req r) throws IOException {
        String id = r.p("id");
        if (!d.itemById.containsKey(id)) {
            fail(r, NO_ITEM);
            return;
        }
        int count = Math.max(r.intP("count", 1), 1);
        int change = "N".equals(r.p("setQiang")) ? -count : count - Math.max(r.intP("discount", 0), 0);
        d.likes.merge(id, change, (a, b) -> Math.max(a + b, 0));
        ok(r, o("id", id, "qiang", d.likeCount(id)));
    }

    private static String collectKey(String user, String id) {
        return user + "\n" + id;
    }

    private void getCollect(Req r) throws IOException {
        String id = r.p("id");
        if (!d.known(id)) {
            fail(r, NO_ITEM);
            return;
        }
        boolean collected = Boolean.TRUE.equals(d.collections.get(collectKey(r.p("user"), id)));
        ok(r, o("isCollect", collected ? "Y" : "N"));
    }

    private void setCollect(Req r) throws IOException {
        String id = r.p("id");
        if (!d.known(id)) {
            fail(r, NO_ITEM);
            return;
        }
        boolean collect = "Y".equalsIgnoreCase(r.p("isCollect"));
        d.collections.put(collectKey(r.p("user"), id), collect);
        ok(r, o("isCollect", collect ? "Y" : "N", "count", collectors(id)));
    }

    private int collectors(String id) {
        int n = 0;
        for (Map.Entry<String, Boolean> e : d.collections.entrySet()) {
            if (e.getValue() && e.getKey().endsWith("\n" + id)) {
                n++;
            }
        }
        return n;
    }

    /** setCollectMult (xUtils POST user, json = [{id, classify, curtime}]): collections kept for the user. */
    private void setCollectMult(Req r) throws IOException {
        String user = r.p("user");
        JsonElement json;
        try {
            json = new JsonParser().parse(r.p("json"));
        } catch (RuntimeException e) {
            json = null;
        }
        if (user.isEmpty() || json == null || !json.isJsonArray()) {
            r.json(200, o("msgcode", 2, "message", "参数错误"));
            return;
        }
        int saved = 0;
        for (JsonObject upload : objects(json.getAsJsonArray())) {
            if (d.known(s(upload, "id"))) {
                d.collections.put(collectKey(user, s(upload, "id")), true);
                saved++;
            }
        }
        ok(r, o("count", saved));
    }

    /** action/useraction (POST data = {id, user, action up|collect, value Y|N, time}). */
    void userAction(Req r) throws IOException {
        JsonObject data;
        try {
            data = new JsonParser().parse(r.p("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            r.json(200, o("msgcode", 2, "message", "参数错误"));
            return;
        }
        String id = s(data, "id");
        if (!d.known(id)) {
            fail(r, NO_ITEM);
            return;
        }
        boolean yes = "Y".equals(s(data, "value"));
        if ("collect".equals(s(data, "action"))) {
            d.collections.put(collectKey(s(data, "user"), id), yes);
        } else if ("up".equals(s(data, "action"))) {
            // the like itself was counted by setQiang, which the app calls first; this is the behaviour record
            d.events.merge("up", yes ? 1 : -1, Integer::sum);
        }
        ok(r, o("id", id, "qiang", d.likeCount(id), "collect", collectors(id)));
    }

    /** behavior/v1/NEWSAPP/{action}: behaviour events counted per action. */
    void behavior(Req r, String action) throws IOException {
        if (action.isEmpty()) {
            r.notFound();
            return;
        }
        int count = d.events.merge(action, 1, Integer::sum);
        ok(r, o("action", action, "count", count));
    }

    // ================================================================ special topics

    private JsonObject childRow(String id) {
        JsonObject item = d.itemById.get(id);
        JsonObject row = row(item);
        return o("id", id, "title", s(row, "title"), "picture", s(row, "picture"), "appPic1", s(row, "appPic1"),
                "appPic2", s(row, "appPic2"), "appPic3", s(row, "appPic3"), "picCount", s(row, "picCount"),
                "pubtime", s(row, "pubtime"), "source", s(row, "source"), "classify", s(row, "classify"),
                "showType", s(row, "showType"), "titleStyle", "", "icon", "", "video", s(row, "video"), "status", "", "isLink", "");
    }

    private void specialTopic(Req r, boolean hot) throws IOException {
        JsonObject topic = d.topicById.get(r.p("id"));
        if (topic == null || hot && !flag(topic, "hot")) {
            fail(r, NO_ITEM);
            return;
        }
        String id = s(topic, "id");
        JsonArray columns = new JsonArray();
        for (JsonObject column : objects(topic.getAsJsonArray("columns"))) {
            JsonArray beans = new JsonArray();
            for (String itemId : strings(column.getAsJsonArray("items"))) {
                beans.add(childRow(itemId));
            }
            columns.add(o("id", s(column, "id"), "colname", s(column, "colname"), "exid", s(column, "id"), "newstype", s(column, "newstype"),
                    "ratio", s(column, "ratio"), "isShow", "yes", "isShowTitle", "y",
                    "tabShareUrl", shareUrl(s(column, "id")), "itemBeans", beans));
        }
        ok(r, o("banner", picture("topic", id), "desc", s(topic, "desc"), "sharePic", picture("topic", id),
                "shareTtl", s(topic, "title"), "topicType", s(topic, "topicType"), "isShowButton", s(topic, "isShowButton")),
                o("newsList", columns));
    }

    /** getTopicList: the items of one topic column (exid, or id) or of a whole topic (id), 20 a page. */
    private void topicList(Req r) throws IOException {
        String id = r.p("exid").isEmpty() ? r.p("id") : r.p("exid");
        JsonObject topic = null;
        List<String> ids = new ArrayList<>();
        String tabName = "";
        for (JsonObject t : d.topics) {
            for (JsonObject column : objects(t.getAsJsonArray("columns"))) {
                if (id.equals(s(t, "id")) || id.equals(s(column, "id"))) {
                    topic = t;
                    for (String itemId : strings(column.getAsJsonArray("items"))) {
                        if (!ids.contains(itemId)) {
                            ids.add(itemId);
                        }
                    }
                    tabName = id.equals(s(column, "id")) ? s(column, "colname") : s(t, "title");
                }
            }
        }
        if (topic == null) {
            fail(r, NO_ITEM);
            return;
        }
        List<JsonObject> items = new ArrayList<>();
        for (String itemId : ids) {
            items.add(row(d.itemById.get(itemId)));
        }
        List<JsonObject> part = slice(items, r.intP("pageIndex", 1), r.intP("pageSize", 20));
        if (part.isEmpty()) {
            fail(r, NO_DATA);
            return;
        }
        ok(r, arr(part), o("sharePic", picture("topic", s(topic, "id")), "tabName", tabName, "topicName", s(topic, "title")));
    }
}
