// Local stand-in for the mod's web service at https://mod-service.example (/version, /register, /lookup).
package service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves, over HTTPS on 127.0.0.1, in memory:
 * GET /version: the release file that its operator writes, re-read on every request (404 when missing).
 * POST /register {message, signature, publicKey}: message is IKFX1|uuid|name|ms|remove|json, signed
 * SHA256withRSA with the X.509 key publicKey (both Base64); a good signature stores the json as that
 * player's look, or drops it when remove is 1; a bad one gets 403.
 * POST /lookup {"uuids": [...]}: {"users": {uuid: look}} for the stored ones.
 * Args: --keystore FILE --storepass PASS [--port 443] [--release FILE].
 */
public final class ModService {
    /** uuid (as in the signed message) -> the look that player published. */
    private static final Map<String, JsonObject> LOOKS = new ConcurrentHashMap<>();

    private static Path release = Path.of("release.json");

    private ModService() {}

    public static void main(String[] args) throws Exception {
        int port = 443;
        String keystore = null, storepass = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[i + 1]);
                case "--keystore" -> keystore = args[i + 1];
                case "--storepass" -> storepass = args[i + 1];
                case "--release" -> release = Path.of(args[i + 1]);
                default -> throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        KeyStore ks = KeyStore.getInstance(new File(keystore), storepass.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, storepass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/version", ex -> handle(ex, ModService::version));
        server.createContext("/register", ex -> handle(ex, ModService::register));
        server.createContext("/lookup", ex -> handle(ex, ModService::lookup));
        server.start();
        System.out.println("ModService: https://" + server.getAddress().getHostString() + ":"
                + server.getAddress().getPort() + " (release file " + release.toAbsolutePath() + ")");
    }

    private interface Route { void run(HttpExchange ex) throws Exception; }

    private static void handle(HttpExchange ex, Route route) throws IOException {
        try {
            route.run(ex);
        } catch (Exception e) {
            System.err.println("ModService: " + ex.getRequestURI() + ": " + e);
            reply(ex, 400, error(e.toString()));
        } finally {
            ex.close();
        }
    }

    private static void version(HttpExchange ex) throws IOException {
        if (!Files.exists(release)) reply(ex, 404, error("no release published"));
        else send(ex, 200, Files.readAllBytes(release));
    }

    private static void register(HttpExchange ex) throws Exception {
        JsonObject body = body(ex);
        String message = body.get("message").getAsString();
        if (!verify(message, body.get("signature").getAsString(), body.get("publicKey").getAsString())) {
            reply(ex, 403, error("bad signature"));
            return;
        }
        // IKFX1|uuid|name|ms|remove|json: the json is last and may itself hold '|'.
        String[] f = message.split("\\|", 6);
        if (f[4].equals("1")) LOOKS.remove(f[1]);
        else LOOKS.put(f[1], JsonParser.parseString(f[5]).getAsJsonObject());
        System.out.println("ModService: register " + f[1] + " (" + f[2] + ") "
                + (f[4].equals("1") ? "removed" : "stored") + ", " + LOOKS.size() + " sharing");
        JsonObject ok = new JsonObject();
        ok.addProperty("ok", true);
        reply(ex, 200, ok);
    }

    private static boolean verify(String message, String signature, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
            Signature sg = Signature.getInstance("SHA256withRSA");
            sg.initVerify(key);
            sg.update(message.getBytes(StandardCharsets.UTF_8));
            return sg.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            // A key or signature that does not decode is a bad signature.
            return false;
        }
    }

    private static void lookup(HttpExchange ex) throws IOException {
        JsonObject users = new JsonObject();
        for (JsonElement e : body(ex).getAsJsonArray("uuids")) {
            JsonObject look = LOOKS.get(e.getAsString());
            if (look != null) users.add(e.getAsString(), look);
        }
        JsonObject out = new JsonObject();
        out.add("users", users);
        reply(ex, 200, out);
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static JsonObject error(String why) {
        JsonObject o = new JsonObject();
        o.addProperty("error", why);
        return o;
    }

    private static void reply(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("content-type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
