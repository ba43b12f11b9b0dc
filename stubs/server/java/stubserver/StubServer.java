package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in server for the hosts the app calls (not the app's real services): the news and string
 * APIs, the user centre (https), the recommendation/behaviour and user-action uploads, the comment
 * API of the Changyan stand-in, pictures, skin archives, web pages and the pre-cache files. It
 * answers from stubs/server/data with each request's own parameters.
 *
 * It listens on 127.0.0.1, port 80 for http and 443 for https (system properties
 * stubserver.httpPort / stubserver.httpsPort change them; 0 picks a free port). The app's hosts
 * are pointed at this machine with -Djdk.net.hosts.file=stubs/server/hosts. For https a key pair
 * is made with the JDK's keytool when the server first starts (in stubserver.work, by default
 * <java.io.tmpdir>/stubserver) and a trust store holding its certificate is written beside it;
 * start() sets javax.net.ssl.trustStore to it, so clients in this JVM that start TLS afterwards
 * trust the server. stubserver.data names the data folder (default: stubs/server/data found
 * from the working directory upwards).
 */
public final class StubServer {

    /** The hosts the app calls; the certificate names all of them. */
    static final String[] HOSTS = {"dw.news.example", "dw.newsapp.example", "dwt.newsapp.example",
            "api.recommend.newsapp.example", "user-center.example", "changyan.example", "img.news.example",
            "img.example", "skin.news.example", "video.news.example", "live.example", "www.news-site.example",
            "www.newsapp.example", "localhost"};
    private static final String PASSWORD = "stubserver";

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[stubserver] http on port " + httpPort() + ", https on port " + httpsPort()
                + "; trust store " + System.getProperty("javax.net.ssl.trustStore"));
    }

    /** Starts the server once; later calls while it runs do nothing. */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        Data data = new Data(dataDir());
        HttpHandler handler = new Router(data);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger("stubserver.httpPort", 80)), 50);
        http.createContext("/", handler);
        http.setExecutor(executor);
        https = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("stubserver.httpsPort", 443)), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.setExecutor(executor);
        http.start();
        https.start();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            executor.shutdownNow();
            http = null;
            https = null;
        }
    }

    public static int httpPort() {
        return http.getAddress().getPort();
    }

    public static int httpsPort() {
        return https.getAddress().getPort();
    }

    static File dataDir() {
        String given = System.getProperty("stubserver.data");
        if (given != null) {
            return new File(given);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/server/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data");
    }

    // ---------------------------------------------------------------- TLS

    /**
     * The server's key from server.p12 in the work folder (made with keytool the first time), and
     * truststore.jks beside it holding the certificate, named in javax.net.ssl.trustStore.
     */
    private static SSLContext sslContext() throws Exception {
        File work = new File(System.getProperty("stubserver.work", System.getProperty("java.io.tmpdir") + File.separator + "stubserver"));
        File keyFile = new File(work, "server.p12");
        File trustFile = new File(work, "truststore.jks");
        if (!keyFile.isFile()) {
            work.mkdirs();
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String host : HOSTS) {
                san.append(",dns:").append(host);
            }
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(Arrays.asList(keytool, "-genkeypair", "-alias", "stubserver", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=user-center.example, O=stand-in server",
                    "-ext", san.toString(), "-keystore", keyFile.getPath(), "-storetype", "PKCS12",
                    "-storepass", PASSWORD, "-keypass", PASSWORD)).redirectErrorStream(true).start();
            byte[] out = Req.readAll(p.getInputStream());
            if (p.waitFor() != 0) {
                keyFile.delete();
                throw new IOException("keytool failed: " + new String(out, "UTF-8"));
            }
            trustFile.delete();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        if (!trustFile.isFile()) {
            Certificate certificate = keys.getCertificate("stubserver");
            KeyStore trust = KeyStore.getInstance("JKS");
            trust.load(null, null);
            trust.setCertificateEntry("stubserver", certificate);
            try (OutputStream out = new FileOutputStream(trustFile)) {
                trust.store(out, PASSWORD.toCharArray());
            }
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ---------------------------------------------------------------- routing

    /** Routes by path; the paths of the different hosts do not overlap. */
    private static final class Router implements HttpHandler {
        private final NewsApi news;
        private final UserCenter users;
        private final Comments comments;
        private final Files files;
        private final boolean verbose = Boolean.getBoolean("stubserver.verbose");

        Router(Data data) {
            news = new NewsApi(data);
            users = new UserCenter(data);
            comments = new Comments(data);
            files = new Files(data);
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                Req r = new Req(exchange);
                if (verbose) {
                    System.out.println("[stubserver] " + r.method + " " + r.host + exchange.getRequestURI());
                }
                route(r);
            } catch (RuntimeException e) {
                e.printStackTrace();
                byte[] body = ("{\"msgcode\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(500, body.length);
                exchange.getResponseBody().write(body);
            } finally {
                exchange.close();
            }
        }

        private void route(Req r) throws IOException {
            String path = r.path;
            if (path.startsWith("/api/topic/") || path.startsWith("/api/comment/")) {
                comments.handle(r, path.substring("/api/".length()));
            } else if (path.matches("/api/[A-Za-z]+")) {
                news.api(r, path.substring("/api/".length()));
            } else if (path.equals("/news/getSublevelNames.json")) {
                news.sublevelNames(r);
            } else if (path.equals("/newsapp/action/useraction")) {
                news.userAction(r);
            } else if (path.matches("/newsapp/[A-Za-z]+")) {
                news.string(r, path.substring("/newsapp/".length()));
            } else if (path.startsWith("/behavior/v1/NEWSAPP/")) {
                news.behavior(r, path.substring("/behavior/v1/NEWSAPP/".length()));
            } else if (path.matches("/ucenter/api/user/[A-Za-z]+")) {
                users.handle(r, path.substring("/ucenter/api/user/".length()));
            } else if (path.startsWith("/skins/")) {
                files.skin(r);
            } else if (path.equals("/precache") && "POST".equals(r.method)) {
                files.precache(r);
            } else if (r.host.startsWith("video.") && path.endsWith(".mp4")) {
                files.video(r);
            } else if (Files.isImage(path)) {
                files.image(r);
            } else if (!files.page(r)) {
                r.notFound();
            }
        }
    }
}
