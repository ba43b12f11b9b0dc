package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.Data.o;
import static stubserver.Data.objects;
import static stubserver.Data.s;
import static stubserver.Data.strings;

/**
 * Stand-in server (not the app's real service): the files the app fetches. Every picture URL is
 * answered with a small PNG of one solid colour that the path picks; skin archives are zipped
 * from data/skins.json; web pages (shared articles, lives, policy pages) are plain HTML made from
 * the data; the pre-cache endpoint lists the files to pre-cache. A video the data names is served
 * as bytes made from the data: any bytes stand for the video here, none of them is a real MP4.
 */
final class Files {

    private static final int WIDTH = 160;
    private static final int HEIGHT = 100;

    private final Data d;

    Files(Data d) {
        this.d = d;
    }

    static boolean isImage(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif") || p.endsWith(".webp");
    }

    void image(Req r) throws IOException {
        r.send(200, "image/png", png(colourOf(r.path), WIDTH, HEIGHT));
    }

    /** A calm colour from the path's hash: hue from the hash, fixed saturation and brightness. */
    static int colourOf(String path) {
        float hue = ((path.hashCode() & 0x7fffffff) % 360) / 360f;
        return hsv(hue, 0.45f, 0.85f);
    }

    private static int hsv(float h, float s, float v) {
        int i = (int) (h * 6) % 6;
        float f = h * 6 - (int) (h * 6);
        float p = v * (1 - s), q = v * (1 - f * s), t = v * (1 - (1 - f) * s);
        float[][] table = {{v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q}};
        float[] rgb = table[i];
        return ((int) (rgb[0] * 255) << 16) | ((int) (rgb[1] * 255) << 8) | (int) (rgb[2] * 255);
    }

    /** A PNG (8-bit RGB) of one colour. */
    static byte[] png(int rgb, int width, int height) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(Deflater.BEST_COMPRESSION));
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        for (int y = 0; y < height; y++) {
            z.write(row);
        }
        z.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---------------------------------------------------------------- skins

    /** /skins/<cname>.zip: skin/config.json, skin/colors.json and skin/android/<drawable>.png. */
    void skin(Req r) throws IOException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        for (JsonObject skin : objects(d.skins.getAsJsonArray("skins"))) {
            if (name.equals(s(skin, "cname") + ".zip") && skin.get("strategy").getAsInt() != 0) {
                r.send(200, "application/zip", skinArchive(skin));
                return;
            }
        }
        r.notFound();
    }

    private static byte[] skinArchive(JsonObject skin) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("skin/config.json"));
        zip.write(o("version", 1, "name", s(skin, "name")).toString().getBytes(StandardCharsets.UTF_8));
        zip.putNextEntry(new ZipEntry("skin/colors.json"));
        zip.write(skin.getAsJsonObject("colors").toString().getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<String, String> e : Data.map(skin.getAsJsonObject("drawables")).entrySet()) {
            zip.putNextEntry(new ZipEntry("skin/android/" + e.getKey() + ".png"));
            zip.write(png(Integer.parseInt(e.getValue().substring(1), 16), 48, 48));
        }
        zip.close();
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- videos

    /**
     * /<id>.mp4 on the video host, for a news video or a live's part: the title repeated to 64 KB
     * stands for the video (no real MP4 is made).
     */
    void video(Req r) throws IOException {
        String id = r.path.substring(1, r.path.length() - ".mp4".length());
        JsonObject item = d.itemById.get(id);
        String title = item != null && "sp".equals(s(item, "classify")) ? s(item, "title") : null;
        for (JsonObject live : d.lives) {
            for (JsonObject part : objects(live.getAsJsonArray("dataLivs"))) {
                if (id.equals(s(part, "id"))) {
                    title = s(live, "title") + " " + s(part, "title");
                }
            }
        }
        if (title == null) {
            r.notFound();
            return;
        }
        byte[] unit = title.getBytes(StandardCharsets.UTF_8);
        byte[] video = new byte[64 * 1024];
        for (int i = 0; i < video.length; i++) {
            video[i] = unit[i % unit.length];
        }
        r.send(200, "video/mp4", video);
    }

    // ---------------------------------------------------------------- web pages

    /** Answers an HTML page for a shared article, topic or live, or a policy page; false when there is none. */
    boolean page(Req r) throws IOException {
        String title = null;
        List<String> body = null;
        JsonObject page = d.misc.getAsJsonObject("pages").getAsJsonObject(r.path);
        if (page != null) {
            title = s(page, "title");
            body = strings(page.getAsJsonArray("body"));
        } else if (r.path.matches("/m/[^/]+\\.html")) {
            String id = r.path.substring(3, r.path.length() - 5);
            JsonObject item = d.itemById.get(id);
            JsonObject topic = d.topicById.get(id);
            JsonObject live = d.liveById.get(id);
            if (item != null) {
                title = s(item, "title");
                body = strings(item.getAsJsonArray("body"));
            } else if (topic != null) {
                title = s(topic, "title");
                body = java.util.Collections.singletonList(s(topic, "desc"));
            } else if (live != null) {
                title = s(live, "title");
                body = java.util.Collections.singletonList(s(live, "summary"));
            }
        } else if (r.path.endsWith("/newsLive")) {
            JsonObject live = d.liveById.get(r.p("id").replace("ft", ""));
            if (live != null) {
                title = s(live, "title");
                body = java.util.Collections.singletonList(s(live, "summary"));
            }
        }
        if (title == null) {
            return false;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        for (String paragraph : body) {
            html.append("<p>").append(escape(paragraph)).append("</p>");
        }
        html.append("</body></html>");
        r.send(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- pre-cache

    /**
     * POST /precache with the SDK's JSON body (packageName, networkType, md5, ...): the files to
     * pre-cache under /precache/files/ of the same host, their total size and count, and the md5
     * of the list; when the request's md5 equals it, the client is up to date and no files come.
     */
    void precache(Req r) throws IOException {
        JsonObject request;
        try {
            request = new JsonParser().parse(r.body).getAsJsonObject();
        } catch (RuntimeException e) {
            r.json(400, o("error", "请求体不是 JSON"));
            return;
        }
        JsonObject config = d.misc.getAsJsonObject("precache");
        String base = "http://" + r.exchange.getRequestHeaders().getFirst("Host") + "/precache/files/";
        JsonArray files = new JsonArray();
        long size = 0;
        StringBuilder joined = new StringBuilder();
        for (String name : strings(config.getAsJsonArray("files"))) {
            files.add(base + name);
            size += png(colourOf("/precache/files/" + name), WIDTH, HEIGHT).length;
            joined.append(name).append('\n');
        }
        String md5 = md5(joined.toString());
        boolean upToDate = md5.equals(s(request, "md5"));
        JsonElement list = upToDate ? new JsonArray() : files;
        r.json(200, o("files", list, "size", upToDate ? 0 : size, "count", upToDate ? 0 : files.size(),
                "createTime", System.currentTimeMillis(), "expiry", config.get("expiryHours").getAsLong() * 3600000L,
                "md5", md5, "networkType", s(request, "networkType")));
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
