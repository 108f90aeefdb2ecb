// Local stand-in for the mod's web service at https://mod-service.example (/version, /register, /lookup).
package service;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves, over HTTPS on 127.0.0.1 only:
 * <ul>
 * <li>{@code GET /version}: the release file, re-read on every request and sent as-is (404 when missing).</li>
 * <li>{@code POST /register}: body {@code {message, signature, publicKey, keySignature, expiresAt}}.
 *     {@code message} is {@code IKFX1|<uuid, 32 hex>|<name>|<ms>|<remove 0/1>|<json>}, signed
 *     SHA256withRSA with the key whose X.509 encoding is {@code publicKey} (both Base64).
 *     A good signature stores the json as that uuid's look, or drops it when remove is 1.</li>
 * <li>{@code POST /lookup}: body {@code {"uuids": [...]}}, answered {@code {"users": {uuid: look}}}
 *     for the uuids that have a stored look.</li>
 * </ul>
 * Everything is kept in memory. Errors are answered {@code {"error": "..."}}.
 *
 * <p>Args: {@code --keystore FILE --storepass PASS [--keypass PASS] [--port 443] [--release FILE]}.
 */
public final class ModService
{
    private static final Gson GSON = new Gson();
    private static final int MAX_BODY = 64 * 1024;
    private static final int MAX_LOOKUP = 200;
    private static final Pattern UUID_PLAIN = Pattern.compile("[0-9a-f]{32}");

    /** uuid (32 lowercase hex digits) -> the look that player published. */
    private static final Map<String, JsonObject> LOOKS = new ConcurrentHashMap<>();

    private static Path release = Path.of("release.json");

    private ModService() {}

    public static void main(String[] args) throws Exception
    {
        int port = 443;
        String keystore = null, storepass = null, keypass = null;
        for (int i = 0; i < args.length; i++)
        {
            String a = args[i];
            if (i + 1 >= args.length) usage("missing value for " + a);
            String v = args[++i];
            switch (a)
            {
                case "--port" -> port = Integer.parseInt(v);
                case "--keystore" -> keystore = v;
                case "--storepass" -> storepass = v;
                case "--keypass" -> keypass = v;
                case "--release" -> release = Path.of(v);
                default -> usage("unknown argument " + a);
            }
        }
        if (keystore == null || storepass == null) usage("--keystore and --storepass are required");
        if (keypass == null) keypass = storepass;

        KeyStore ks = KeyStore.getInstance(new File(keystore), storepass.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, keypass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/version", ex -> handle(ex, "GET", ModService::version));
        server.createContext("/register", ex -> handle(ex, "POST", ModService::register));
        server.createContext("/lookup", ex -> handle(ex, "POST", ModService::lookup));
        server.createContext("/", ex -> handle(ex, null, e -> reply(e, 404, error("not found"))));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("ModService: https://" + server.getAddress().getHostString() + ":"
                + server.getAddress().getPort() + " (release file " + release.toAbsolutePath() + ")");
    }

    private static void usage(String why)
    {
        System.err.println("ModService: " + why);
        System.err.println("usage: service.ModService --keystore FILE --storepass PASS [--keypass PASS]"
                + " [--port 443] [--release FILE]");
        System.exit(2);
    }

    private interface Route { void run(HttpExchange ex) throws Exception; }

    private static void handle(HttpExchange ex, String method, Route route) throws IOException
    {
        try
        {
            String path = ex.getRequestURI().getPath();
            if (method != null && !path.equals(ex.getHttpContext().getPath()))
            {
                reply(ex, 404, error("not found"));
                return;
            }
            if (method != null && !method.equals(ex.getRequestMethod()))
            {
                ex.getResponseHeaders().set("allow", method);
                reply(ex, 405, error("use " + method));
                return;
            }
            route.run(ex);
        }
        catch (Exception e)
        {
            System.err.println("ModService: " + ex.getRequestURI() + ": " + e);
            try { reply(ex, 500, error("internal error")); } catch (Exception ignored) {}
        }
        finally
        {
            ex.close();
        }
    }

    // ---- routes ----

    private static void version(HttpExchange ex) throws IOException
    {
        byte[] body;
        try
        {
            body = Files.readAllBytes(release);
        }
        catch (NoSuchFileException e)
        {
            reply(ex, 404, error("no release published"));
            return;
        }
        send(ex, 200, body);
    }

    private static void register(HttpExchange ex) throws IOException
    {
        JsonObject body = readJson(ex);
        if (body == null) return;
        String message = str(body, "message");
        String signature = str(body, "signature");
        String publicKey = str(body, "publicKey");
        if (message == null || signature == null || publicKey == null)
        {
            reply(ex, 400, error("message, signature and publicKey are required"));
            return;
        }

        // IKFX1|uuid|name|ms|remove|json  (the json is last and may itself hold '|')
        String[] f = message.split("\\|", 6);
        if (f.length != 6 || !f[0].equals("IKFX1") || !UUID_PLAIN.matcher(f[1]).matches()
                || f[2].isEmpty() || !f[3].matches("\\d{1,19}") || !(f[4].equals("0") || f[4].equals("1")))
        {
            reply(ex, 400, error("malformed message"));
            return;
        }
        JsonObject look;
        try
        {
            look = JsonParser.parseString(f[5]).getAsJsonObject();
        }
        catch (RuntimeException e)
        {
            reply(ex, 400, error("malformed look"));
            return;
        }

        if (!verify(message, signature, publicKey))
        {
            reply(ex, 403, error("bad signature"));
            return;
        }

        String uuid = f[1];
        boolean remove = f[4].equals("1");
        if (remove) LOOKS.remove(uuid);
        else LOOKS.put(uuid, look);
        System.out.println("ModService: register " + uuid + " (" + f[2] + ") "
                + (remove ? "removed" : "stored") + ", " + LOOKS.size() + " sharing");

        JsonObject ok = new JsonObject();
        ok.addProperty("ok", true);
        ok.addProperty("removed", remove);
        reply(ex, 200, ok);
    }

    private static boolean verify(String message, String signatureB64, String publicKeyB64)
    {
        try
        {
            Base64.Decoder dec = Base64.getDecoder();
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(dec.decode(publicKeyB64)));
            Signature sg = Signature.getInstance("SHA256withRSA");
            sg.initVerify(key);
            sg.update(message.getBytes(StandardCharsets.UTF_8));
            return sg.verify(dec.decode(signatureB64));
        }
        catch (Exception e)
        {
            // Undecodable key or signature: treated as a bad signature.
            return false;
        }
    }

    private static void lookup(HttpExchange ex) throws IOException
    {
        JsonObject body = readJson(ex);
        if (body == null) return;
        JsonElement list = body.get("uuids");
        if (list == null || !list.isJsonArray())
        {
            reply(ex, 400, error("uuids must be an array"));
            return;
        }
        JsonArray uuids = list.getAsJsonArray();
        if (uuids.size() > MAX_LOOKUP)
        {
            reply(ex, 400, error("at most " + MAX_LOOKUP + " uuids"));
            return;
        }
        JsonObject users = new JsonObject();
        for (JsonElement e : uuids)
        {
            if (!e.isJsonPrimitive()) continue;
            String u = e.getAsString();
            JsonObject look = LOOKS.get(u);
            if (look != null) users.add(u, look);
        }
        JsonObject out = new JsonObject();
        out.add("users", users);
        reply(ex, 200, out);
    }

    // ---- helpers ----

    /** Reads the body as a JSON object, or answers 400/413 and returns null. */
    private static JsonObject readJson(HttpExchange ex) throws IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody())
        {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0)
            {
                buf.write(b, 0, n);
                if (buf.size() > MAX_BODY)
                {
                    reply(ex, 413, error("body too large"));
                    return null;
                }
            }
        }
        try
        {
            return JsonParser.parseString(buf.toString(StandardCharsets.UTF_8)).getAsJsonObject();
        }
        catch (RuntimeException e)
        {
            reply(ex, 400, error("body is not a JSON object"));
            return null;
        }
    }

    private static String str(JsonObject o, String k)
    {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static JsonObject error(String why)
    {
        JsonObject o = new JsonObject();
        o.addProperty("error", why);
        return o;
    }

    private static void reply(HttpExchange ex, int code, JsonObject body) throws IOException
    {
        send(ex, code, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException
    {
        ex.getResponseHeaders().set("content-type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
        {
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
    }
}
