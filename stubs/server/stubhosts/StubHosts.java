/*
 * Stand-in for the servers the app talks to, which cannot be had: the image hosts
 * (https://media.example and https://images.example, GET /tamilsms/images/<name>) and the
 * registration server (https://vendor.example/tamilsms/users.php). One small HTTPS server on
 * 127.0.0.1:443; the host names reach it through a hosts file (-Djdk.net.hosts.file=stubs/hosts)
 * and the client trusts it through the trust store the build writes (target/stub-trust.p12).
 *
 * The server's key and certificate (SAN media.example, images.example, vendor.example,
 * www.vendor.example) are made by the build with keytool into target/stub-hosts.p12, password
 * "stubhost".
 *
 * users.php keeps the users it is sent in memory and issues each a code, which it prints: it
 * stands in for the text-message gateway too.
 *
 * By hand, from the project folder after a build: java stubs/server/stubhosts/StubHosts.java <imagesDir>
 */
package stubhosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubHosts {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 443;
    public static final String PASSWORD = "stubhost";
    /** How long start() waits for the port while another server (a previous test's) still holds it. */
    private static final long BIND_WAIT_MS = 30 * 1000;

    /** A user users.php was sent. */
    private static final class User {
        final String name, email, place;
        String code;
        String status = "1";

        User(String name, String email, String place) {
            this.name = name;
            this.email = email;
            this.place = place;
        }
    }

    private final File imagesDir;
    private final Map<String, User> users = new HashMap<String, User>();
    private final SecureRandom random = new SecureRandom();
    private HttpsServer server;
    private ExecutorService executor;

    private StubHosts(File imagesDir) {
        this.imagesDir = imagesDir;
    }

    /** Starts the server on 127.0.0.1:443, serving image files from {@code imagesDir}. */
    public static StubHosts start(File imagesDir) throws Exception {
        StubHosts hosts = new StubHosts(imagesDir);
        hosts.listen();
        return hosts;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The code last issued to {@code mno}, or null when it never registered. */
    public synchronized String codeFor(String mno) {
        User user = users.get(mno);
        return user == null ? null : user.code;
    }

    /** "1" active, "0" removed. */
    public synchronized void setStatus(String mno, String status) {
        User user = users.get(mno);
        if (user == null) {
            throw new IllegalArgumentException("no user " + mno);
        }
        user.status = status;
    }

    private void listen() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        File keyFile = new File("target/stub-hosts.p12");
        if (!keyFile.isFile()) {
            throw new IOException(keyFile.getAbsolutePath() + " is missing: the build makes it (mvn generate-test-resources)");
        }
        InputStream in = new FileInputStream(keyFile);
        try {
            keyStore.load(in, PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, PASSWORD.toCharArray());
        // Under Robolectric the test JVM has Conscrypt as its first provider, and the JDK's own TLS
        // then fails to start (it reads its EC groups through Conscrypt): use Conscrypt there too.
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext tls = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create();
        bind(server);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/tamilsms/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveImage(exchange);
            }
        });
        server.createContext("/tamilsms/users.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveUsers(exchange);
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    /** Binds the port, waiting while another server still holds it. */
    private static void bind(HttpsServer server) throws IOException, InterruptedException {
        long until = System.currentTimeMillis() + BIND_WAIT_MS;
        while (true) {
            try {
                server.bind(new InetSocketAddress(HOST, PORT), 0);
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > until) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/tamilsms/images/".length());
            File file = new File(imagesDir, name);
            if (!exchange.getRequestMethod().equals("GET") || !file.isFile()) {
                answer(exchange, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = Files.probeContentType(file.toPath());
            answer(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
        } finally {
            exchange.close();
        }
    }

    private void serveUsers(HttpExchange exchange) throws IOException {
        try {
            String body = users(parseForm(readAll(exchange.getRequestBody())));
            answer(exchange, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The answer of users.php to one form: a registration, a code to check, or a status asked. */
    private synchronized String users(Map<String, String> form) {
        String mno = form.get("mno");
        if (form.containsKey("name") && form.containsKey("email") && form.containsKey("place")) {
            User user = new User(form.get("name"), form.get("email"), form.get("place"));
            user.code = String.valueOf(1000 + random.nextInt(9000));
            users.put(mno, user);
            // The text-message gateway's part: the code goes to the console.
            System.out.println("users.php: registered " + user.name + " <" + user.email + ">, " + user.place
                    + "; code for " + mno + " is " + user.code);
            return "1";
        }
        User user = users.get(mno);
        if (form.containsKey("otp")) {
            return user != null && user.code.equals(form.get("otp").trim()) ? "1" : "0";
        }
        return user == null ? "0" : user.status;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java stubs/server/stubhosts/StubHosts.java <imagesDir>");
            System.exit(2);
        }
        File images = new File(args[0]);
        start(images);
        System.out.println("StubHosts: https://" + HOST + ":" + PORT + " for media.example, images.example, vendor.example, "
                + "www.vendor.example; images from " + images.getAbsolutePath());
    }
}
