// Host example (not Minecraft code): starts the stand-in client, loads the mod through its `client`
// entrypoint and turns typed lines from standard input into game input, one action per line.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1058;
import net.minecraft.class_11659;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_3966;
import net.minecraft.class_4184;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4603;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_642;
import net.minecraft.class_742;
import org.joml.Matrix4f;

public final class Main {
    private static final String USAGE = "lines: /<command> | server <text> | player <name> <x> <y> <z> [uuid] | "
            + "mob <name> <x> <y> <z> | attack|die|gone <name> | move <x> <y> <z> | look <yaw> <pitch> | "
            + "key <name> | type <text> | click <x> <y> [button] | release <x> <y> | drag <x> <y> | "
            + "scroll <x> <y> <amount> | equip <slot> <item> [damage] | clipboard <text> | fire on|off | tab | tick [n] | screen | hud | world | "
            + "join [address] | disconnect | quit";
    /** Words a line needs at least, its own name counted. */
    private static final Map<String, Integer> WORDS = Map.ofEntries(Map.entry("player", 5), Map.entry("mob", 5),
            Map.entry("attack", 2), Map.entry("die", 2), Map.entry("gone", 2), Map.entry("move", 4),
            Map.entry("look", 3), Map.entry("key", 2), Map.entry("click", 3), Map.entry("release", 3),
            Map.entry("drag", 3), Map.entry("scroll", 4), Map.entry("equip", 3));
    private static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("SPACE", 32), Map.entry("ESCAPE", 256),
            Map.entry("ENTER", 257), Map.entry("TAB", 258), Map.entry("BACKSPACE", 259), Map.entry("DELETE", 261),
            Map.entry("RIGHT", 262), Map.entry("LEFT", 263), Map.entry("DOWN", 264), Map.entry("UP", 265),
            Map.entry("HOME", 268), Map.entry("END", 269));
    private static final Map<String, class_1304> SLOTS = Map.of("head", class_1304.field_6169, "chest", class_1304.field_6174,
            "legs", class_1304.field_6172, "feet", class_1304.field_6166, "mainhand", class_1304.field_6173,
            "offhand", class_1304.field_6171);

    private static class_310 mc;
    private static double mouseX, mouseY;
    private static int button;
    private static boolean burning;
    private static final class_355 tabList = new class_355();

    private Main() {}

    /**
     * Unlike Minecraft's Main, which hands control to the client's own loop, this one runs start
     * and then reads standard input one line at a time. It runs each line as one action until a
     * line reads quit, input ends or the client stops. A RuntimeException from any action ends the
     * program with exit status 1.
     */
    public static void main(String[] args) throws Exception {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int status = 0;
        try {
            for (String line; mc.isRunning() && (line = in.readLine()) != null; ) {
                if (line.strip().equals("quit")) break;
                run(line);
            }
        } catch (RuntimeException e) {
            // The game stops on a crash, with its stack trace.
            e.printStackTrace();
            status = 1;
        }
        if (mc.isRunning()) mc.method_1592();
        mc.disconnect();
        System.exit(status);
    }

    /** Starts the client, loads the mod through its `client` entrypoints and enters a level. */
    public static void start(String[] args) throws Exception {
        // The mod's log lines go to standard output beside the host's own.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        System.setProperty("org.slf4j.simpleLogger.levelInBrackets", "true");
        // Without --gameDir the directory is run here, where Minecraft's Main uses the working
        // directory.
        Path gameDir = Path.of(arg(args, "--gameDir", "run"));
        // Without --username the name is just Player, where Minecraft's Main appends a number to
        // it.
        String name = arg(args, "--username", "Player");
        String uuid = arg(args, "--uuid", null);
        Files.createDirectories(gameDir);
        class_320 session = new class_320(name, uuid != null ? parseUuid(uuid)
                : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
                arg(args, "--accessToken", ""));
        FabricLoader.getInstance().load(gameDir);
        mc = new class_310(gameDir.toFile(), session);
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class))
            mod.onInitializeClient();
        // A single-player level is entered at once, where Minecraft opens the title screen unless
        // it is given quick-play arguments.
        mc.joinWorld(null);
    }

    /** One typed line, one action. */
    public static void run(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        // Only the host's own complaints are caught: an exception from the mod shows as a crash would.
        try {
            act(line);
        } catch (BadLine e) {
            if (e.getMessage() == null) System.out.println(USAGE);
            else Trace.event("log", e.getMessage());
        }
    }

    /** A line the host can't act on: its usage (no message), or what is wrong with it. */
    private static final class BadLine extends RuntimeException {
        BadLine(String why) { super(why, null, false, false); }
    }

    private static void act(String line) {
        String[] w = line.split("\\s+");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        class_638 world = mc.field_1687;
        class_437 screen = mc.field_1755;
        if (w.length < WORDS.getOrDefault(w[0], 1)) throw new BadLine(null);
        if (world == null && List.of("player", "mob", "move", "look", "equip", "tab").contains(w[0])) throw new BadLine("not in a level");
        if (screen == null && List.of("type", "click", "release", "drag", "scroll").contains(w[0])) {
            Trace.event("log", "no screen is open");
            return;
        }
        if (line.startsWith("/")) {
            if (mc.method_1562() == null) Trace.event("log", "not in a level");
            else mc.method_1562().method_45730(line.substring(1));
            return;
        }
        switch (w[0]) {
            case "server" -> {
                class_2561 text = class_2561.method_43470(rest);
                ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(text, false);
                mc.field_1705.method_1743().method_1812(text);
            }
            case "player", "mob" -> {
                class_1297 e = w[0].equals("mob") ? new class_1642(world, w[1])
                        : new class_742(world, w[1], w.length > 5 ? parseUuid(w[5]) : UUID.randomUUID());
                e.method_5814(num(w[2]), num(w[3]), num(w[4]));
                world.addEntity(e);
            }
            case "attack" -> {
                class_1297 target = named(w[1]);
                class_1269 result = AttackEntityCallback.EVENT.invoker()
                        .interact(mc.field_1724, world, class_1268.field_5808, target, new class_3966(target));
                // The hit: an empty hand deals 1 damage.
                if (result == class_1269.field_5811 && target instanceof class_1309 le) le.method_6033(le.method_6032() - 1f);
            }
            case "die" -> {
                if (named(w[1]) instanceof class_1309 le) le.method_6033(0f);
                else Trace.event("log", w[1] + " is not a living entity");
            }
            case "gone" -> world.removeEntity(named(w[1]));
            case "equip" -> {
                class_1304 slot = SLOTS.get(w[1]);
                if (slot == null) throw new BadLine(null);
                class_1799 stack = new class_1799(item(w[2]));
                if (w.length > 3) stack.method_7974((int) num(w[3]));
                mc.field_1724.method_5673(slot, stack);
            }
            case "clipboard" -> mc.field_1774.method_1455(rest);
            case "fire" -> burning = w.length > 1 && w[1].equals("on");
            case "tab" -> {
                // The tab list: each player of the level by the name the list gives it.
                List<String> names = new java.util.ArrayList<>();
                for (class_1297 e : world.method_18112())
                    if (e instanceof class_1657)
                        names.add(tabList.method_1918(new class_640(new GameProfile(e.method_5667(), e.method_5477().getString()))).getString());
                print("tab", names);
            }
            case "move" -> mc.field_1724.method_5814(num(w[1]), num(w[2]), num(w[3]));
            case "look" -> {
                mc.field_1724.method_36456((float) num(w[1]));
                mc.field_1724.method_36457((float) num(w[2]));
            }
            case "key" -> key(w[1].toUpperCase());
            case "type" -> rest.codePoints().forEach(c -> screen.method_25400(new class_11905(c, 0)));
            case "click" -> {
                // The cursor moves there first and a frame is drawn under it, as a hand moving the
                // mouse gives at least one frame between the move and the press.
                if (mouseX != num(w[1]) || mouseY != num(w[2])) {
                    mouseX = num(w[1]);
                    mouseY = num(w[2]);
                    frame();
                }
                button = w.length > 3 ? (int) num(w[3]) : 0;
                screen.method_25402(new class_11909(mouseX, mouseY, button), false);
            }
            case "release" -> {
                mouseX = num(w[1]);
                mouseY = num(w[2]);
                screen.method_25406(new class_11909(mouseX, mouseY, button));
            }
            case "drag" -> {
                double dx = num(w[1]) - mouseX, dy = num(w[2]) - mouseY;
                mouseX += dx;
                mouseY += dy;
                screen.method_25403(new class_11909(mouseX, mouseY, button), dx, dy);
            }
            case "scroll" -> {
                mouseX = num(w[1]);
                mouseY = num(w[2]);
                screen.method_25401(mouseX, mouseY, 0, num(w[3]));
            }
            case "tick" -> {
                // 20 ticks a second: the mod times its effects by the clock.
                int n = w.length > 1 ? (int) num(w[1]) : 1;
                long next = System.nanoTime();
                for (int i = 0; i < n && mc.isRunning(); i++) {
                    mc.tick();
                    frame();
                    next += 50_000_000L;
                    LockSupport.parkNanos(next - System.nanoTime());
                }
            }
            case "screen" -> print("screen", Trace.SCREEN);
            case "hud" -> print("hud", Trace.HUD);
            case "world" -> print("world", Trace.WORLD);
            // Without an address: back into a single-player level.
            case "join" -> mc.joinWorld(w.length > 1 ? new class_642(w[1]) : null);
            case "disconnect" -> mc.disconnect();
            default -> System.out.println(USAGE);
        }
    }

    /** A key press: to the open screen, else F1 (hide HUD) or the key mappings. */
    private static void key(String name) {
        int code = name.length() == 1 ? name.charAt(0)
                : name.matches("F\\d+") ? 289 + Integer.parseInt(name.substring(1)) : KEYS.getOrDefault(name, -1);
        if (code < 0) {
            Trace.event("log", "unknown key " + name);
        } else if (mc.field_1755 != null) {
            mc.field_1755.method_25404(new class_11908(code, 0, 0));
        } else if (code == 290) {
            mc.field_1690.field_1842 = !mc.field_1690.field_1842;
        } else {
            class_304.pressKey(code);
        }
    }

    /** One frame: camera, world render event, HUD elements, then the open screen. */
    private static void frame() {
        // Frames are drawn only from click and tick, not continuously as in Minecraft, so the
        // three trace lists always hold the last such frame.
        Trace.SCREEN.clear();
        Trace.HUD.clear();
        Trace.WORLD.clear();
        int w = mc.method_22683().method_4486(), h = mc.method_22683().method_4502();
        if (mc.field_1687 != null && mc.field_1724 != null) {
            class_4184 camera = mc.field_1773.method_19418();
            boolean firstPerson = mc.field_1690.method_31044().method_31034();
            class_1297 eye = mc.method_1560();
            camera.method_19321(mc.field_1687, eye, !firstPerson, false, 1f);
            // A camera away from the eye, or looking elsewhere, is printed.
            class_243 at = camera.method_71156();
            if (at.method_1025(eye.method_5836(1f)) > 1e-6 || Math.abs(camera.yaw() - eye.method_5705(1f)) > 0.01f
                    || Math.abs(camera.pitch() - eye.method_5695(1f)) > 0.01f)
                Trace.event("camera", String.format(java.util.Locale.ROOT, "pose %.2f %.2f %.2f yaw %.1f pitch %.1f",
                        at.field_1352, at.field_1351, at.field_1350, camera.yaw(), camera.pitch()));
            // The view: the hurt tilt, then the view bob.
            class_4587 view = new class_4587();
            mc.field_1773.method_3198(view, 1f);
            mc.field_1773.method_3186(view, 1f);
            // Entity pass: the dispatcher decides which entities are drawn (the own player not in
            // first person) and records each drawn one.
            for (class_1297 e : mc.field_1687.method_18112())
                if ((e != eye || !firstPerson) && mc.method_1561().method_3950(e, null, at.field_1352, at.field_1351, at.field_1350))
                    mc.method_1561().draw(e, 1f);
            class_4597.class_4598 consumers = new class_4597.class_4598();
            WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(
                    new WorldRenderContext(new class_4587(), consumers, new class_11659(), camera.method_71156()));
            consumers.method_22993();
            // The first-person hand, and the fire overlay while the player burns, are drawn over the world.
            if (firstPerson) mc.field_1773.method_3172(1f, false, new Matrix4f());
            if (firstPerson && burning)
                class_4603.method_23070(new class_4587(), consumers, new class_1058(class_2960.method_60655("minecraft", "block/fire_1")));
            Trace.gui = Trace.HUD;
            HudElementRegistry.render(new class_332(w, h), mc.method_61966());
        }
        if (mc.field_1755 != null) {
            Trace.gui = Trace.SCREEN;
            mc.field_1755.method_25394(new class_332(w, h), (int) mouseX, (int) mouseY, 1f);
        }
        Trace.gui = Trace.HUD;
        if (mc.field_1687 != null) mc.field_1687.flushParticles();
        mc.frameDrawn();
    }

    private static class_1297 named(String name) {
        class_1297 e = mc.field_1687 == null ? null : mc.field_1687.entityNamed(name);
        if (e == null) throw new BadLine("no entity named " + name);
        return e;
    }

    private static void print(String what, List<String> lines) {
        System.out.println("-- " + what + ": " + lines.size() + " draws");
        for (String l : lines) System.out.println("  " + l);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new BadLine(null);
        }
    }

    /** An item of the game's list by its name, else a plain item without durability. */
    private static class_1792 item(String name) {
        String id = name.contains(":") ? name : "minecraft:" + name;
        for (java.lang.reflect.Field f : class_1802.class.getFields()) {
            try {
                if (f.get(null).toString().equals(id)) return (class_1792) f.get(null);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return new class_1792(id, 0);
    }

    /** Accepts the UUID with or without dashes. */
    private static UUID parseUuid(String s) {
        return UUID.fromString(s.length() == 32 ? s.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5") : s);
    }

    private static String arg(String[] args, String name, String def) {
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals(name)) return args[i + 1];
        return def;
    }
}
