// Stand-in for Minecraft's MinecraftClient (class_310): the client singleton; the host example
// drives its ticks, frames and connections.
package net.minecraft;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.main.Trace;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;            // player
    public class_638 field_1687;            // world
    public class_437 field_1755;            // current screen
    public final File field_1697;           // run directory
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757();
    public final class_329 field_1705 = new class_329();
    public final class_309 field_1774 = new class_309();
    private final class_898 entityRenderDispatcher = new class_898();

    private final class_320 session;
    private final class_7853 profileKeys = new class_7853();
    private final class_1041 window = new class_1041(this);
    private final class_276 framebuffer = new class_276(window.method_4489(), window.method_4506());
    private final class_9779 tickCounter = new class_9779();
    private final class_1060 textures = new class_1060();
    private final class_1144 sounds = new class_1144();
    private final class_10442 itemModels = new class_10442();
    private final class_1076 language = new class_1076();
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_634 handler;
    private class_642 server;
    private boolean running = true;
    private int frames, ticks, fps;

    public class_310(File runDirectory, class_320 session) {
        this.field_1697 = runDirectory;
        this.session = session;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    /** isHudEnabled */
    public static boolean method_1498() { return !instance.field_1690.field_1842; }

    public class_320 method_1548() { return session; }
    public class_7853 method_43590() { return profileKeys; }
    public class_1041 method_22683() { return window; }
    public class_276 method_1522() { return framebuffer; }
    public class_9779 method_61966() { return tickCounter; }
    public class_1060 method_1531() { return textures; }
    public class_1144 method_1483() { return sounds; }
    public class_898 method_1561() { return entityRenderDispatcher; }
    public class_10442 method_65386() { return itemModels; }
    public class_1076 method_1526() { return language; }
    public class_634 method_1562() { return handler; }
    public class_642 method_1558() { return server; }
    /** isIntegratedServerRunning: in a level and not on a server. */
    public boolean method_1542() { return field_1687 != null && server == null; }
    /** getCameraEntity: the camera follows the player. */
    public class_1297 method_1560() { return field_1724; }
    /** getOverlay: no loading overlay is ever shown. */
    public Object method_18506() { return null; }
    /** getCurrentFps: frames drawn during the last 20 ticks (one second of game time). */
    public int method_47599() { return fps; }
    public class_7196 method_41735() { return new class_7196(this); }
    public boolean isRunning() { return running; }

    /** scheduleStop */
    public void method_1592() {
        Trace.event("log", "stopping");
        running = false;
    }

    /** onResolutionChanged: the GUI scale may have changed, so the open screen is laid out again. */
    public void method_15993() {
        if (field_1755 != null) field_1755.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** setScreen: no screen without a level means the title screen, as in the game. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        if (screen == null && field_1687 == null) screen = new class_442();
        field_1755 = screen;
        Trace.event("open", screen == null ? "none" : screen.getClass().getSimpleName());
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** Runs at once on the client thread when nothing is queued, else at the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread && tasks.isEmpty()) task.run();
        else tasks.add(task);
    }

    /** Host: one client tick (queued tasks, key mappings, the level, END_CLIENT_TICK). */
    public void tick() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        if (field_1755 == null) {
            while (field_1690.field_1824.method_1436()) field_1690.method_31043(field_1690.method_31044().method_31036());
        }
        if (field_1687 != null) field_1687.tickEntities();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (++ticks % 20 == 0) {
            fps = frames;
            frames = 0;
        }
    }

    /** Host: counts a drawn frame (the host draws it). */
    public void frameDrawn() { frames++; }

    /** Host: enter a fresh level, single player (server == null) or on the given server. */
    public void joinWorld(class_642 server) {
        leave();
        this.server = server;
        field_1687 = new class_638();
        field_1724 = new class_746(field_1687, session.method_1676(), session.method_44717());
        field_1687.addEntity(field_1724);
        handler = new class_634(this);
        field_1724.field_3944 = handler;
        if (field_1755 != null) method_1507(null);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, null, this);
    }

    /** Host: leave the level (DISCONNECT), back to the title screen. */
    public void disconnect() {
        if (leave() && running) method_1507(null);
    }

    private boolean leave() {
        if (handler == null) return false;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, this);
        handler = null;
        server = null;
        field_1724 = null;
        field_1687 = null;
        return true;
    }
}
