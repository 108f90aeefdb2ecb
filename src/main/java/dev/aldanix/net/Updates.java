package dev.aldanix.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import dev.aldanix.AldaNix;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_310;

/**
 * The update nag. We ask the /version route what build is out; if it is newer than
 * the jar you are running, we drop a clickable line in chat that sends you straight
 * to the download page. Fails silent on any network or parse error, so the mod
 * still works fine offline or if the URL ever goes dead.
 */
public final class Updates
{
    /** The build compiled into this jar. */
    public static final int BUILD = 2;

    private Updates() {}

    private static volatile boolean checked = false;
    /**
     * These fields are written on the HTTP client's thread and read on the game thread, hence
     * volatile.
     */
    private static volatile boolean available = false;
    private static volatile boolean told = false; // only speak into chat once per session
    private static volatile String latestName = "";
    private static volatile String url = "";
    private static volatile String notes = "";

    public static boolean available() { return available; }
    public static String latestName() { return latestName; }
    public static String url() { return url; }

    /** Fire the background check. Safe to call repeatedly; only the first one goes out. */
    public static void check()
    {
        if (checked) return;
        // Set before the request goes out, so a failed check is not retried this session.
        checked = true;
        String base = "https://mod-service.example";
        HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(6)).build()
            .sendAsync(HttpRequest.newBuilder(URI.create(base + "/version"))
                .timeout(Duration.ofSeconds(8)).header("user-agent", "InterAldaNix/build" + BUILD)
                .GET().build(), HttpResponse.BodyHandlers.ofString())
            .whenComplete((res, err) ->
            {
                try
                {
                    if (err != null || res.statusCode() != 200) return;
                    JsonObject j = new Gson().fromJson(res.body(), JsonObject.class);
                    // A missing "build" throws here, which is caught and logged, and no update is
                    // shown.
                    int latest = j.get("build").getAsInt();
                    latestName = j.has("version") ? j.get("version").getAsString() : "";
                    // Without a "url" the link falls back to base + "/download".
                    url = j.has("url") ? j.get("url").getAsString() : base + "/download";
                    notes = j.has("notes") ? j.get("notes").getAsString() : "";
                    // Only ever accept an https link so a tampered response can not
                    // point the click at something local or plain-http.
                    available = latest > BUILD && url.startsWith("https://");
                    AldaNix.LOG.info("[Inters Kill FX] update check: this build " + BUILD
                        + ", latest " + latest + (available ? " - update available" : ""));
                }
                catch (Throwable e)
                {
                    AldaNix.LOG.warn("[Inters Kill FX] update check failed: " + e);
                }
            });
    }

    /** Open the download page in the browser. Only https links are opened. */
    public static void open()
    {
        // A non-https url does nothing, so the click is ignored.
        if (url.startsWith("https://")) class_156.method_668().method_670(url);
    }

    /**
     * Drop the clickable nag into chat. Does nothing except the one time an update is
     * actually waiting, then goes silent for the rest of the session.
     */
    public static void tellInChat(class_310 mc)
    {
        // A missing player leaves told unset, so a later call can still show the line.
        if (!available || told || mc.field_1724 == null) return;
        // Set before the message is built, so even a failure below never repeats it.
        told = true;

        // A coloured, underlined link: clicking opens the url, hovering shows the notes.
        class_2583 link = class_2583.field_24360
            .method_36139(0x65B1FC).method_30938(true)
            .method_10958(new class_2558.class_10608(URI.create(url)))
            .method_10949(new class_2568.class_10613(
                class_2561.method_43470(notes.isEmpty() ? "Download the new jar" : notes)));

        class_2561 msg = class_2561.method_43470("[Inters Kill FX] ")
            .method_27692(class_124.field_1061)
            .method_10852(class_2561.method_43470("Update " + latestName + " is out! ")
                .method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470("Click to download").method_27696(link))
            .method_10852(class_2561.method_43470(" - then swap the jar in your mods folder.")
                .method_27692(class_124.field_1080));

        mc.field_1724.method_7353(msg, false);
    }
}
