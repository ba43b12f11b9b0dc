/*
 * Dispatches the three comment calls under one lock, because handle is synchronized and the maps
 * and counters it uses are plain ones. A first load of an unknown source id creates an empty
 * topic, so later list and submit calls find it. Failures answer JSON with error_msg and status
 * 400 or 404.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Data.o;
import static stubserver.Data.s;

/**
 * Stand-in server (not the real comment service): the comment API that the Changyan stand-in
 * (stubs/changyan) calls at http://changyan.example/api/ (contract in the README): topics by the
 * app's source id, their comments newest first, and new comments kept in memory. A topic starts
 * with the comments the data gives its source id (misc.json "comments"), or none.
 */
final class Comments {

    private final Map<String, Long> topicBySource = new HashMap<>();
    private final Map<Long, List<JsonObject>> comments = new HashMap<>();
    private long nextTopic = 1001;
    private long nextComment = 5001;

    /** misc.json "comments": source id → its comments, oldest first ({nickname, content, ip_location, minutesAgo}). */
    Comments(Data data) {
        JsonObject seeded = data.misc.getAsJsonObject("comments");
        for (Map.Entry<String, JsonElement> topic : seeded == null ? new JsonObject().entrySet() : seeded.entrySet()) {
            long id = nextTopic++;
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : topic.getValue().getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                list.add(o("comment_id", nextComment++, "content", s(c, "content"),
                        "create_time", System.currentTimeMillis() - c.get("minutesAgo").getAsLong() * 60_000,
                        "ip_location", s(c, "ip_location"), "passport", o("nickname", s(c, "nickname"), "img_url", "")));
            }
            topicBySource.put(topic.getKey(), id);
            comments.put(id, list);
        }
    }

    synchronized void handle(Req r, String name) throws IOException {
        switch (name) {
            case "topic/load": load(r); break;
            case "topic/comments": list(r); break;
            case "comment/submit": submit(r); break;
            default: r.notFound();
        }
    }

    private static void error(Req r, int status, String message) throws IOException {
        r.json(status, o("error_msg", message));
    }

    private void load(Req r) throws IOException {
        String source = r.p("source_id");
        if (source.isEmpty()) {
            error(r, 400, "缺少 source_id");
            return;
        }
        Long id = topicBySource.get(source);
        if (id == null) {
            id = nextTopic++;
            topicBySource.put(source, id);
            comments.put(id, new ArrayList<JsonObject>());
        }
        r.json(200, o("topic_id", id));
    }

    private Long topic(Req r) throws IOException {
        try {
            Long id = Long.parseLong(r.p("topic_id"));
            if (!comments.containsKey(id)) {
                error(r, 404, "评论主题不存在");
                return null;
            }
            return id;
        } catch (NumberFormatException e) {
            error(r, 400, "topic_id 不正确");
            return null;
        }
    }

    private void list(Req r) throws IOException {
        int size = r.intP("page_size", 0);
        int page = r.intP("page_no", 0);
        if (size < 1 || page < 1) {
            error(r, 400, "page_size 与 page_no 须为正整数");
            return;
        }
        Long id = topic(r);
        if (id == null) {
            return;
        }
        List<JsonObject> all = comments.get(id);
        JsonArray list = new JsonArray();
        // stored oldest first; newest first on the page
        for (int i = all.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
            list.add(all.get(i));
        }
        r.json(200, o("comments", list));
    }

    private void submit(Req r) throws IOException {
        String content = r.p("content").trim();
        if (content.isEmpty()) {
            error(r, 400, "评论内容不能为空");
            return;
        }
        Long id = topic(r);
        if (id == null) {
            return;
        }
        long commentId = nextComment++;
        String nickname = r.p("nickname").isEmpty() ? "网友" : r.p("nickname");
        JsonObject comment = o("comment_id", commentId, "content", content, "create_time", System.currentTimeMillis(),
                "ip_location", "", "passport", o("nickname", nickname, "img_url", ""));
        comments.get(id).add(comment);
        r.json(200, o("comment_id", commentId));
    }
}
