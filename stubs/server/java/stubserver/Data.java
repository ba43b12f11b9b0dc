/*
 * Reads its JSON files once, at construction, and indexes items, lives and topics by id and sites
 * by cname. It also seeds read and like counts from the data; the concurrent maps then change as
 * the app calls in. Script conversion maps each character through pairs read from hant.json and
 * leaves characters without a pair unchanged.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server (not the app's real service): the data store read from stubs/server/data, the
 * counts kept in memory while the server runs (reads, likes, collections, behaviour events, the
 * recommended ids handed out), and small JSON helpers.
 */
final class Data {

    static final String IMG = "http://img.news.example";
    static final String WEB = "http://www.news-site.example";

    final List<JsonObject> items = new ArrayList<>();
    final Map<String, JsonObject> itemById = new HashMap<>();
    final List<JsonObject> lives = new ArrayList<>();
    final Map<String, JsonObject> liveById = new HashMap<>();
    final List<JsonObject> topics = new ArrayList<>();
    final Map<String, JsonObject> topicById = new HashMap<>();
    final List<JsonObject> sites = new ArrayList<>();
    final Map<String, JsonObject> siteByCname = new HashMap<>();
    final JsonObject channels;
    final JsonObject skins;
    final JsonObject misc;
    final JsonObject users;
    private final Map<Character, Character> toHant = new HashMap<>();
    private final Map<Character, Character> toHans = new HashMap<>();

    /** Read counts, likes ("qiang") and per-user collections, changed by the app's calls. */
    final Map<String, Integer> readCounts = new ConcurrentHashMap<>();
    final Map<String, Integer> likes = new ConcurrentHashMap<>();
    final Map<String, Boolean> collections = new ConcurrentHashMap<>();
    final Map<String, Integer> events = new ConcurrentHashMap<>();
    /** Ids the recommend feed has handed out, each once while the server runs. */
    final Set<String> recommended = ConcurrentHashMap.newKeySet();

    Data(File dir) throws IOException {
        for (JsonElement e : read(dir, "news.json").getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            items.add(item);
            itemById.put(s(item, "id"), item);
        }
        for (JsonElement e : read(dir, "lives.json").getAsJsonArray("lives")) {
            JsonObject live = e.getAsJsonObject();
            if (live.has("startsInDays")) {
                // a coming live stays ahead of the clock: its day is today + startsInDays, at the time given
                live.addProperty("pubtime", LocalDate.now().plusDays(live.get("startsInDays").getAsInt()) + s(live, "pubtime").substring(10));
            }
            lives.add(live);
            liveById.put(s(live, "id"), live);
        }
        for (JsonElement e : read(dir, "topics.json").getAsJsonArray("topics")) {
            JsonObject topic = e.getAsJsonObject();
            topics.add(topic);
            topicById.put(s(topic, "id"), topic);
        }
        for (JsonElement e : read(dir, "sites.json").getAsJsonArray("sites")) {
            JsonObject site = e.getAsJsonObject();
            sites.add(site);
            siteByCname.put(s(site, "cname"), site);
        }
        channels = read(dir, "channels.json");
        skins = read(dir, "skins.json");
        misc = read(dir, "misc.json");
        users = read(dir, "users.json");
        String pairs = read(dir, "hant.json").get("pairs").getAsString();
        for (int i = 0; i + 1 < pairs.length(); i += 2) {
            toHant.put(pairs.charAt(i), pairs.charAt(i + 1));
            toHans.put(pairs.charAt(i + 1), pairs.charAt(i));
        }
        for (JsonObject item : items) {
            readCounts.put(s(item, "id"), item.has("readCount") ? item.get("readCount").getAsInt() : 0);
            likes.put(s(item, "id"), item.has("qiang") ? item.get("qiang").getAsInt() : 0);
        }
        for (JsonObject live : lives) {
            // A live's read count starts from its watchNum, which is required here. A live whose
            // id equals an item id overwrites that item's seeded count.
            readCounts.put(s(live, "id"), live.get("watchNum").getAsInt());
        }
    }

    private static JsonObject read(File dir, String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return new JsonParser().parse(text).getAsJsonObject();
    }

    // ---------------------------------------------------------------- script (simplified / traditional)

    String hant(String text) {
        return map(text, toHant);
    }

    String hans(String text) {
        return map(text, toHans);
    }

    private static String map(String text, Map<Character, Character> table) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            Character c = table.get(text.charAt(i));
            sb.append(c == null ? text.charAt(i) : c);
        }
        return sb.toString();
    }

    /** A copy of the tree with every string value in traditional characters (keys stay). */
    JsonElement hant(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                o.add(entry.getKey(), hant(entry.getValue()));
            }
            return o;
        } else if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement child : e.getAsJsonArray()) {
                a.add(hant(child));
            }
            return a;
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(hant(e.getAsString()));
        }
        return e;
    }

    // ---------------------------------------------------------------- look-ups

    List<JsonObject> sitesOf(String code) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject site : sites) {
            if (code.equals(s(site, "code"))) {
                list.add(site);
            }
        }
        return list;
    }

    /** The channel whose cname or name is the given value, or null. */
    JsonObject channel(String value) {
        for (JsonElement e : channels.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            if (value.equals(s(c, "cname")) || value.equals(s(c, "name"))) {
                return c;
            }
        }
        return null;
    }

    /** True when the item belongs to the channel, site or site channel named by cname. */
    static boolean inPlace(JsonObject item, String cname) {
        if (cname.equals(s(item, "site")) || cname.equals(s(item, "sub")) || cname.equals(s(item, "channel"))) {
            return true;
        }
        return item.has("channels") && strings(item.getAsJsonArray("channels")).contains(cname);
    }

    int readCount(String id) {
        Integer n = readCounts.get(id);
        return n == null ? 0 : n;
    }

    int likeCount(String id) {
        Integer n = likes.get(id);
        return n == null ? 0 : n;
    }

    boolean known(String id) {
        return itemById.containsKey(id) || liveById.containsKey(id) || topicById.containsKey(id);
    }

    // ---------------------------------------------------------------- JSON helpers

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key or a JSON null gives "", so callers test with isEmpty or equals rather
        // than for null.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** An object from name/value pairs; values are strings, numbers, booleans or JSON elements. */
    static JsonObject o(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.add((String) pairs[i], el(pairs[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(value.toString());
    }

    static JsonArray arr(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            a.add(e);
        }
        return a;
    }

    static JsonArray strArr(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) {
            a.add(s);
        }
        return a;
    }

    static Map<String, String> map(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        if (o != null) {
            for (Entry<String, JsonElement> e : o.entrySet()) {
                m.put(e.getKey(), e.getValue().getAsString());
            }
        }
        return m;
    }
}
