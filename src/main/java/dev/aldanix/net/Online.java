package dev.aldanix.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import dev.aldanix.AldaNix;
import dev.aldanix.config.AldaNixConfig;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_7427;
import net.minecraft.class_7428;

/**
 * The opt-in online sharing layer. Players who turn it on publish their selected cape,
 * hat (with its effects), and nickname format to a small global service, signed with
 * their own Mojang chat key so nobody can publish for someone else. Players who turn on
 * "who uses Inters Kill FX" pull those choices to draw on anyone else running the mod.
 */
public final class Online
{
    public static final String DEFAULT_API = "https://mod-service.example";

    private Online() {}

    /** What we show someone else wears. Null in a slot means nothing of that kind. */
    public record Remote(String cape, String hat, HatLook hatStyle,
                         String nameIcon, int nameColor, boolean nameRainbow, boolean nameBold) {}

    public record HatLook(int tint, boolean rainbow, boolean glow, String motion) {}

    private record Entry(Remote r, long until) {}

    private static final Gson GSON = new Gson();
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(6)).build();
    private static final Map<UUID, Entry> CACHE = new ConcurrentHashMap<>();

    // How long to trust an answer. Longer for "nothing" so strangers are not asked
    // again every second, shorter for "found them" so updates show up fast.
    private static final long KEEP_MS = 12_000;
    private static final long KEEP_NONE_MS = 60_000;

    /** The last error we hit, shown on the settings page. */
    private static volatile String reason = "";

    public static String reason() { return reason; }

    /** What the settings page shows. Changes as we send, get turned away, or go quiet. */
    private static volatile String status = "CONNECTING";

    public static String status()
    {
        if (api().isBlank()) return "NOT_SET_UP";
        if (!AldaNixConfig.get().onlineShare && !AldaNixConfig.get().onlineSee) return "OFF";
        return status;
    }

    /** How many sharers we can see right now. */
    public static int seen()
    {
        long now = System.currentTimeMillis();
        int n = 0;
        for (Entry e : CACHE.values()) if (e.r != null && e.until > now) n++;
        return n;
    }

    private static volatile boolean busySend = false;
    private static volatile boolean busyLook = false;
    private static String sentPrint = null;  // what we last pushed
    private static String wantRemove = null; // set when the player turns sharing off
    private static long lastSend = 0;
    private static long nextLook = 0;
    private static long failUntil = 0; // back off after the service says no
    private static int ticks = 0;

    private static String pendingPrint = null;
    private static long changedAt = 0;

    /** Where pushes and lookups go, without a trailing slash. */
    private static String api()
    {
        String u = AldaNixConfig.get().onlineApi;
        if (u == null || u.isBlank()) u = DEFAULT_API;
        return u.endsWith("/") ? u.substring(0, u.length() - 1) : u;
    }

    /** The JSON we publish for our own player, built from current config. */
    private static JsonObject myData()
    {
        AldaNixConfig c = AldaNixConfig.get();
        JsonObject d = new JsonObject();

        // A "custom" cape is published as "none", so other players see no cape for it.
        String cape = (c.cape == null || c.cape.equals("custom")) ? "none" : c.cape;
        d.addProperty("cape", cape);

        String hat = c.hat == null ? "none" : c.hat;
        d.addProperty("hat", hat);
        AldaNixConfig.HatStyle st = c.hatStyle(hat);
        JsonObject hs = new JsonObject();
        hs.addProperty("tint", st.tint);
        hs.addProperty("rainbow", st.rainbow);
        hs.addProperty("glow", st.glow);
        hs.addProperty("motion", st.motion == null ? "NONE" : st.motion);
        d.add("hatStyle", hs);

        d.addProperty("nameIcon", c.nameIcon == null ? "NONE" : c.nameIcon);
        // Keeps the low 24 colour bits and drops the top byte, so 0xFF65B1FC is sent as 0x65B1FC.
        d.addProperty("nameColor", c.nameColor & 0xFFFFFF);
        d.addProperty("nameRainbow", c.nameRainbow);
        d.addProperty("nameBold", c.nameBold);
        return d;
    }

    /**
     * Called once a tick. Every tenth tick it tries to resend your own data (only if it
     * actually changed) and asks who in your world is sharing.
     * Most of those attempts do nothing: no change means no request.
     */
    public static void tick(class_310 mc)
    {
        if (api().isBlank()) return;
        // Only every tenth call goes further, about twice a second at 20 ticks per second.
        if (++ticks % 10 != 0) return;
        long now = System.currentTimeMillis();
        AldaNixConfig c = AldaNixConfig.get();

        // Nothing is sent or looked up until both of these are present.
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        // A send starts only when none is running, the back-off has passed and over 3.5 s have
        // gone by since the last attempt.
        if (!busySend && now >= failUntil && now - lastSend > 3500)
        {
            if (c.onlineShare)
            {
                String print = myData().toString();
                // Only treat the data as settled after it stays the same for about a
                // second. Scrubbing a slider fires a change every tick and we do not
                // want to POST on every one of those.
                if (!print.equals(pendingPrint)) { pendingPrint = print; changedAt = now; }
                // Comparing with sentPrint means unchanged data is never posted twice.
                if (!print.equals(sentPrint) && now - changedAt >= 1000) send(mc, print, false);
            }
            else if (sentPrint != null || "pending".equals(wantRemove))
            {
                // A removal goes out if we published earlier or the toggle was just turned off,
                // and repeats until a 200 clears both.
                send(mc, null, true);
            }
        }

        // Looking: ask who in the world shares. Off means never ask and forget the rest.
        if (!c.onlineSee) { CACHE.clear(); return; }

        // busyLook keeps lookups from overlapping, and nextLook spaces them out.
        if (busyLook || now < nextLook) return;

        // Gather uuids we have no recent answer for (or whose answer went stale).
        List<String> ask = new ArrayList<>();
        for (class_1657 p : mc.field_1687.method_18456())
        {
            if (p == mc.field_1724) continue;
            UUID id = p.method_5667();
            if (id.version() != 4) continue; // only version 4 uuids belong to real accounts
            Entry e = CACHE.get(id);
            // The service takes uuids as 32 hex digits without dashes, and fromPlain turns them
            // back.
            if (e == null || e.until < now) ask.add(id.toString().replace("-", ""));
            // At most 90 per request. The rest have no entry yet, so a later round picks them up.
            if (ask.size() >= 90) break;
        }
        if (ask.isEmpty()) return;

        // Set before the request goes out, so the next tick cannot start a second lookup. It is
        // cleared in finally on every path.
        busyLook = true;
        JsonObject body = new JsonObject();
        body.add("uuids", GSON.toJsonTree(ask));
        post("/lookup", body.toString()).whenComplete((res, err) ->
        {
            try
            {
                long t = System.currentTimeMillis();
                if (err != null || res.statusCode() != 200)
                {
                    AldaNix.LOG.warn("[Inters Kill FX] online: lookup failed: "
                            + (err != null ? err : res.statusCode() + " " + res.body()));
                    nextLook = t + 30_000;
                    // Do not flip a working status to OFFLINE over one bad lookup.
                    if (!"ONLINE".equals(status)) status = "OFFLINE";
                    return;
                }
                // A missing "users" object caches every asked uuid as not sharing for
                // KEEP_NONE_MS.
                JsonObject users = GSON.fromJson(res.body(), JsonObject.class).getAsJsonObject("users");
                for (String u : ask)
                {
                    UUID parsed = fromPlain(u);
                    Remote r = (users != null && users.has(u))
                            ? GSON.fromJson(users.get(u), Remote.class) : null;
                    // Every asked uuid gets an entry, even a null one, so it is not asked again
                    // until that entry expires.
                    CACHE.put(parsed, new Entry(r, t + (r != null ? KEEP_MS : KEEP_NONE_MS)));
                }
                nextLook = t + 1_000;
            }
            catch (Throwable ex)
            {
                // A bad body or uuid lands here. It waits 30 s and leaves status alone.
                nextLook = System.currentTimeMillis() + 30_000;
            }
            finally
            {
                busyLook = false;
            }
        });
    }

    /**
     * Publish our data, or a removal, signed with the player's own Mojang chat key.
     * The outcome is logged and kept as the status and reason.
     */
    private static void send(class_310 mc, String print, boolean remove)
    {
        class_320 user = mc.method_1548();
        if (user == null || user.method_44717() == null
                || user.method_1674() == null || user.method_1674().length() < 20)
        {
            AldaNix.LOG.warn("[Inters Kill FX] online: no Microsoft login on this account, can't share");
            reason = "No Microsoft login (cracked or offline launcher?)";
            status = "NO_ACCOUNT";
            // 600_000 ms is ten minutes before this account is tried again.
            failUntil = System.currentTimeMillis() + 600_000;
            return;
        }
        busySend = true;
        lastSend = System.currentTimeMillis();
        // Runs on its own thread because waiting for the key (up to 15 s) and the register call
        // both block.
        Thread t = new Thread(() ->
        {
            try
            {
                // Mojang hands out this key to prove the account is signing the
                // message. Without it there is nothing to sign with.
                class_7427 pair = mc.method_43590().method_46522()
                        .get(15, TimeUnit.SECONDS).orElse(null);
                if (pair == null)
                {
                    AldaNix.LOG.warn("[Inters Kill FX] online: this account has no Mojang chat key, can't share");
                    reason = "Mojang gave this account no chat key (chat disabled?)";
                    status = "NO_ACCOUNT";
                    failUntil = System.currentTimeMillis() + 600_000;
                    return;
                }
                class_7428.class_7443 data = pair.comp_742().comp_767();

                String uuid = user.method_44717().toString().replace("-", "");
                // Fields are joined with '|' and the JSON comes last, so any '|' inside it follows
                // every fixed field. A removal carries "{}".
                String message = "IKFX1|" + uuid + "|" + user.method_1676() + "|"
                        + System.currentTimeMillis() + "|" + (remove ? "1" : "0") + "|"
                        + (remove ? "{}" : print);

                // initSign throws if the key does not fit SHA256withRSA. The catch below turns
                // that into OFFLINE.
                Signature sg = Signature.getInstance("SHA256withRSA");
                sg.initSign(pair.comp_741());
                sg.update(message.getBytes(StandardCharsets.UTF_8));

                Base64.Encoder enc = Base64.getEncoder();
                JsonObject body = new JsonObject();
                body.addProperty("message", message);
                body.addProperty("signature", enc.encodeToString(sg.sign()));
                body.addProperty("publicKey", enc.encodeToString(data.comp_770().getEncoded()));
                body.addProperty("keySignature", enc.encodeToString(data.comp_771()));
                body.addProperty("expiresAt", data.comp_769().toEpochMilli());

                HttpResponse<String> res = post("/register", body.toString()).get();
                AldaNix.LOG.info("[Inters Kill FX] online: register -> "
                        + res.statusCode() + " " + res.body());
                if (res.statusCode() == 200)
                {
                    reason = "";
                    status = "ONLINE";
                    // After a removal sentPrint goes back to null, so tick stops resending it.
                    sentPrint = remove ? null : print;
                    wantRemove = null;
                }
                else if (res.statusCode() == 429)
                {
                    // Rate limited: retry shortly without reporting an error.
                    failUntil = System.currentTimeMillis() + 4_000;
                }
                else
                {
                    String err = res.body();
                    // Prefer the service's "error" field when the body is JSON.
                    try { err = GSON.fromJson(res.body(), JsonObject.class).get("error").getAsString(); } catch (Throwable ignored) {}
                    reason = "Service said: " + err + " (" + res.statusCode() + ")";
                    // A 403 counts as an account problem and anything else as OFFLINE. Both wait
                    // five minutes.
                    status = res.statusCode() == 403 ? "NO_ACCOUNT" : "OFFLINE";
                    failUntil = System.currentTimeMillis() + 300_000;
                }
            }
            catch (Throwable e)
            {
                reason = e.getClass().getSimpleName() + (e.getMessage() == null ? "" : ": " + e.getMessage());
                status = "OFFLINE";
                // Could not reach the service at all, so back off for two minutes.
                failUntil = System.currentTimeMillis() + 120_000;
                AldaNix.LOG.warn("[Inters Kill FX] online: could not reach the service: " + e);
            }
            finally
            {
                busySend = false;
            }
        }, "AldaNix online");
        // Daemon, so a send still in flight does not hold the game open on exit.
        t.setDaemon(true);
        t.start();
    }

    /** The sharing toggle changed. Reconcile now instead of waiting out the timers. */
    public static void shareChanged(boolean on)
    {
        // Forces tick to send a removal even when nothing was published this session.
        if (!on) wantRemove = "pending";
        // Zeroing both timers lets the next tenth tick act at once, though a send already running
        // still blocks it.
        lastSend = 0;
        failUntil = 0;
    }

    private static CompletableFuture<HttpResponse<String>> post(String path, String body)
    {
        HttpRequest req = HttpRequest.newBuilder(URI.create(api() + path))
                .timeout(Duration.ofSeconds(8))
                .header("content-type", "application/json")
                .header("user-agent", "InterAldaNix/0.1.0-beta")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build();
        // Returns at once. Callbacks run on the client's own threads, not the game thread.
        return HTTP.sendAsync(req, HttpResponse.BodyHandlers.ofString());
    }

    private static UUID fromPlain(String s)
    {
        // Expects exactly 32 hex digits. "0123456789abcdef0123456789abcdef" becomes
        // "01234567-89ab-cdef-0123-456789abcdef", and a shorter string throws.
        return UUID.fromString(s.substring(0, 8) + "-" + s.substring(8, 12) + "-"
                + s.substring(12, 16) + "-" + s.substring(16, 20) + "-" + s.substring(20));
    }

    /** Their shared configuration, or null when they are not sharing. Drawing reads this. */
    public static Remote get(UUID id)
    {
        // Seeing turned off hides everyone, whatever is still cached.
        if (!AldaNixConfig.get().onlineSee) return null;
        Entry e = CACHE.get(id);
        // Expired entries are still returned until a lookup replaces them or the cache is cleared.
        return e == null ? null : e.r;
    }

    /** Forgets every cached answer. */
    public static void clear()
    {
        CACHE.clear();
    }
}
