// Stand-in for the app's image upload server (https://img.finance.example, local backend stand-in):
// an HTTPS listener on this machine, under a self-signed certificate that the JDK's keytool makes
// once per JVM, taking the ID-card photos and the circle's pictures (img/uploadFiles) and the avatars (img/editor),
// each under a name of its own.
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import io.netty.channel.EventLoopGroup;

/**
 * The image host: {@link HttpFront}'s routing behind TLS on a free port (the start config's httpDns
 * maps img.finance.example to it). An upload is answered with the picture's URL on the HTTP port,
 * where a GET serves the bytes back; {@link #uploaded(String)} reads them.
 */
public final class ImageHost {

    static final String HOST = "img.finance.example";
    private static final char[] PASS = "stand-in".toCharArray();
    private static KeyStore keys;

    private final Backend backend;
    private final HttpFront front;
    /** Uploaded pictures by name ("id_" + uid + "_" + n + ".jpg"), and each uid's last one. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> last = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();

    ImageHost(Backend backend) {
        this.backend = backend;
        this.front = new HttpFront(backend);
    }

    void register(Routes r) {
        // the multipart "file" part, as FileUploadRequest writes it; uid in the query
        r.on("root", "img/uploadFiles", c -> {
            if (!c.params.containsKey("file")) {
                return J.fail("no file");
            }
            String name = "id_" + c.param("uid") + "_" + count.incrementAndGet() + ".jpg";
            files.put(name, c.param("file").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            last.put(c.param("uid"), name);
            return J.put(J.ok(), "urls", J.arr("http://" + c.hostName() + ":" + backend.httpPort() + "/img/" + name));
        });
        // an avatar (ImageUploadTask: the same "file" part, uid in the query), kept as the user's avatar; its address in "url"
        r.on("root", "img/editor", c -> {
            String name = "avatar_" + c.param("uid") + "_" + count.incrementAndGet() + ".jpg";
            files.put(name, c.param("file").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            last.put(c.param("uid"), name);
            String url = "http://127.0.0.1:" + backend.httpPort() + "/img/" + name;
            Accounts.User u = backend.accounts().byUid(c.param("uid"));
            if (u != null) {
                u.avatar = url;
            }
            return J.put(J.ok(), "url", url);
        });
    }

    void start(EventLoopGroup boss, EventLoopGroup workers) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore(), PASS);
        front.tls = SSLContext.getInstance("TLS", "SunJSSE");
        front.tls.init(kmf.getKeyManagers(), null, null);
        // SunJSSE reads its EC groups once per JVM through the first provider; Conscrypt, which
        // Robolectric puts first, refuses the binary curves, so that first read runs without it
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        java.security.Security.removeProvider("Conscrypt");
        try {
            front.tls.createSSLEngine();
        } finally {
            if (conscrypt != null) {
                java.security.Security.insertProviderAt(conscrypt, 1);
            }
        }
        front.start(boss, workers, 0);
    }

    void stop() {
        front.stop();
    }

    public int port() {
        return front.port();
    }

    /** The host's TLS (its certificate names 127.0.0.1 too), which the plain HTTP port also answers under. */
    javax.net.ssl.SSLContext tls() {
        return front.tls;
    }

    /** The last picture this user uploaded, or null. */
    public byte[] uploaded(String uid) {
        String name = last.get(uid);
        return name == null ? null : files.get(name);
    }

    /** A TLS context (SunJSSE) trusting the host's certificate, as a device with it installed. */
    public static SSLContext trusting() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(keyStore());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(null, tmf.getTrustManagers(), null);
        return ssl;
    }

    /** The key and self-signed certificate (SAN img.finance.example and 127.0.0.1), made once per JVM. */
    static synchronized KeyStore keyStore() throws Exception {
        if (keys == null) {
            File file = new File(Files.createTempDirectory("imagehost").toFile(), "host.p12");
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "host",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOST,
                    "-ext", "san=dns:" + HOST + ",ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", new String(PASS), "-keypass", new String(PASS)).inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
            try (InputStream in = new FileInputStream(file)) {
                ks.load(in, PASS);
            }
            keys = ks;
        }
        return keys;
    }
}
