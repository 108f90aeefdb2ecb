package dev.aldanix;

import dev.aldanix.anim.AnimationManager;
import dev.aldanix.client.ArmorHud;
import dev.aldanix.client.ClientFeatures;
import dev.aldanix.client.Crosshair;
import dev.aldanix.client.PerfHud;
import dev.aldanix.config.EffectPreview;
import dev.aldanix.config.AldaNixConfig;
import dev.aldanix.config.AldaNixScreen;
import dev.aldanix.cosmetics.Hats;
import dev.aldanix.cutscene.Cutscene;
import dev.aldanix.detect.KillTracker;
import dev.aldanix.net.Online;
import dev.aldanix.net.Updates;
import dev.aldanix.render.Gear;
import dev.aldanix.render.ModelRegistry;
import dev.aldanix.world.Sky;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client entry point: registers keybinds, events, HUD elements and
 * commands. Feature work runs through Safe, so a failure is logged once
 * and skipped instead of propagating.
 */
public final class AldaNix implements ClientModInitializer {
    public static final String MOD_ID = "aldanix";
    public static final Logger LOG = LoggerFactory.getLogger("AldaNix");

    /** System-clock ms of the last world join (0 = not pending a check). */
    private static long joinedAt = 0;

    // Keybinds - rebindable in Controls.
    public static final class_304 MENU_KEY = new class_304(
            "key.aldanix.menu", class_3675.class_307.field_1668, GLFW.GLFW_KEY_K,
            class_304.class_11900.method_74698(class_2960.method_60655("aldanix", "main")));
    /** Replays the last effect inline (doesn't open the menu). */
    public static final class_304 REPLAY_KEY = new class_304(
            "key.aldanix.replay", class_3675.class_307.field_1668, GLFW.GLFW_KEY_J,
            class_304.class_11900.method_74698(class_2960.method_60655("aldanix", "media")));
    /** Skips a playing effect. Defaults to backspace, in the menu key's category. */
    public static final class_304 SKIP_KEY = new class_304(
            "key.aldanix.skip", class_3675.class_307.field_1668, GLFW.GLFW_KEY_BACKSPACE,
            MENU_KEY.method_1423());

    /** Screen to open on the next client tick. */
    private static net.minecraft.class_437 pendingScreen;

    /** Deferred open: the screen is set on the next client tick. */
    public static void openScreenNextTick(net.minecraft.class_437 screen) {
        // Only the latest call before the next tick is kept; the tick loop opens that screen and
        // clears the field.
        pendingScreen = screen;
    }

    @Override
    public void onInitializeClient() {
        // Config loads first, before models and any listener; the reload command repeats the same
        // config-then-models order.
        AldaNixConfig.load();

        // Models are loaded up front.
        Safe.run("models", ModelRegistry::init);

        dev.aldanix.dev.Shots.init();

        // Keybinds.
        net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
                .registerKeyBinding(MENU_KEY);
        net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
                .registerKeyBinding(REPLAY_KEY);
        net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
                .registerKeyBinding(SKIP_KEY);

        // Register the effect preview renderer used by the config menu.
        net.fabricmc.fabric.api.client.rendering.v1.SpecialGuiElementRegistry.register(
                ctx -> new EffectPreview.Renderer(ctx.vertexConsumers()));

        // Detection: local attack → remember last target (victim or not).
        AttackEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
            if (level.method_8608()) {
                Safe.run("attack", () -> {
                    KillTracker.onLocalAttack(player, entity);
                    // Every target goes to KillTracker; only living entities are also remembered
                    // by Gear.
                    if (entity instanceof class_1309 le) Gear.remember(le);
                });
            }
            // The same result comes back whether tracking ran, was skipped or failed, since Safe
            // swallows errors inside it.
            return class_1269.field_5811; // never interfere with normal combat
        });

        // Detection: game chat messages (overlay messages are ignored).
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            if (!overlay) Safe.run("chat", () -> KillTracker.onGameMessage(message.getString()));
        });

        // Profiles are applied on join and restored on disconnect, both on
        // the client thread.
        net.fabricmc.fabric.api.client.networking.v1
                .ClientPlayConnectionEvents.JOIN.register((h, s, c) ->
                        c.execute(dev.aldanix.config.Profiles::onJoin));
        // On join: start the update check and stamp the join time for the
        // delayed chat notice in the tick loop below.
        net.fabricmc.fabric.api.client.networking.v1
                .ClientPlayConnectionEvents.JOIN.register((h, s, c) -> {
                    // This is a second JOIN listener, separate from the profile one; a rejoin
                    // within 4 s restarts the notice delay.
                    Updates.check(); // the chat message comes later,
                                     // from the tick loop
                    joinedAt = System.currentTimeMillis();
                });
        // Profiles are restored here on disconnect and once more directly at startup below, after
        // the listeners are in place.
        net.fabricmc.fabric.api.client.networking.v1
                .ClientPlayConnectionEvents.DISCONNECT.register((h, c) ->
                        c.execute(dev.aldanix.config.Profiles::restore));
        // Restore profiles once at startup.
        dev.aldanix.config.Profiles.restore();

        // Per-tick: keys + detection maintenance + drive animations.
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
                .END_CLIENT_TICK.register(mc -> Safe.run("tick", () -> {
            // Each loop drains every queued press this tick, so presses made while a screen is
            // open are dropped rather than acted on later.
            while (MENU_KEY.method_1436()) {
                // Once the first press opens the menu a screen is set, so extra presses in the
                // same tick open nothing more.
                if (mc.field_1755 == null) mc.method_1507(new AldaNixScreen(null));
            }
            // Skip only while no screen is open and an effect is playing.
            while (SKIP_KEY.method_1436()) {
                if (mc.field_1755 == null && AnimationManager.isPlaying()) {
                    AnimationManager.skipAll();
                }
            }
            // Replay the last effect; ignored while a screen is open.
            while (REPLAY_KEY.method_1436()) {
                if (mc.field_1755 == null) {
                    AnimationManager.requestReplay(mc);
                }
            }
            // This runs before the world check below, so a deferred screen opens even when no
            // world is loaded.
            if (pendingScreen != null) {
                mc.method_1507(pendingScreen);
                pendingScreen = null;
            }
            // Without a level or player, running effects and tracking state are dropped, and the
            // rest of the tick, including the update notice, waits.
            if (mc.field_1687 == null || mc.field_1724 == null) {
                AnimationManager.clear();
                KillTracker.reset();
                return;
            }
            KillTracker.tick(mc);
            AnimationManager.tick(mc);
            ClientFeatures.tick();
            Online.tick(mc);
            // Post the update notice about 4 s after joining.
            if (joinedAt > 0
                    && System.currentTimeMillis() - joinedAt > 4000) {
                // Cleared before posting, so the notice fires once per join even if posting fails;
                // a join stamped at 10,000 ms posts on the first tick after 14,000 ms.
                joinedAt = 0;
                Updates.tellInChat(mc);
            }
        }));

        // 3D effect, hat and sky rendering after entities.
        WorldRenderEvents.AFTER_ENTITIES.register(ctx -> Safe.run(
                "effects", () -> AnimationManager.render(ctx)));
        // Separate registrations mean a failure in one renderer leaves the others running and logs
        // under its own name.
        WorldRenderEvents.AFTER_ENTITIES.register(ctx -> Safe.run(
                "hat", () -> Hats.renderWorld(ctx)));
        WorldRenderEvents.AFTER_ENTITIES.register(ctx -> Safe.run(
                "sky", () -> Sky.render(ctx)));

        // Cutscene black bars.
        HudElementRegistry.addLast(
                class_2960.method_60655(MOD_ID, "letterbox"),
                (g, t) -> Safe.run("letterbox", () -> Cutscene.drawLetterbox(g)));

        // Custom crosshair replaces the vanilla one when active; hidden
        // together with the HUD.
        HudElementRegistry.replaceElement(VanillaHudElements.CROSSHAIR, old ->
                (g, t) -> {
                    // If the hide check itself fails, false is used and the crosshair still draws;
                    // hiding wins over both the custom and vanilla crosshair.
                    if (Safe.check("hud", () -> Cutscene.hidesHud()
                            || dev.aldanix.media.MediaHud.hideHud(), false)) return;
                    if (Crosshair.active()) {
                        Safe.run("crosshair", () -> Crosshair.drawHud(g));
                    } else {
                        // The vanilla crosshair draws only when the custom one is inactive.
                        old.render(g, t);
                    }
                });

        // Hide these vanilla HUD elements during cutscenes or when the
        // media HUD asks for it.
        for (class_2960 id : new class_2960[]{
                VanillaHudElements.HOTBAR, VanillaHudElements.ARMOR_BAR,
                VanillaHudElements.HEALTH_BAR, VanillaHudElements.FOOD_BAR,
                VanillaHudElements.AIR_BAR, VanillaHudElements.MOUNT_HEALTH,
                VanillaHudElements.INFO_BAR, VanillaHudElements.EXPERIENCE_LEVEL,
                VanillaHudElements.HELD_ITEM_TOOLTIP,
                VanillaHudElements.STATUS_EFFECTS,
                VanillaHudElements.SCOREBOARD,
                VanillaHudElements.OVERLAY_MESSAGE
        }) {
            // Same hide rule as the crosshair; a failing check falls back to drawing the vanilla
            // element.
            HudElementRegistry.replaceElement(id, old -> (g, t) -> {
                if (!Safe.check("hud", () -> Cutscene.hidesHud()
                        || dev.aldanix.media.MediaHud.hideHud(), false)) old.render(g, t);
            });
        }

        // The chat HUD is hidden when the media HUD asks for it.
        HudElementRegistry.replaceElement(VanillaHudElements.CHAT, old -> (g, t) -> {
            // Chat follows only the media HUD, not cutscenes, and its failures log under their own
            // name.
            if (!Safe.check("chat hide", dev.aldanix.media.MediaHud::hideChat, false))
                old.render(g, t);
        });

        // Armour HUD.
        HudElementRegistry.addLast(class_2960.method_60655(MOD_ID, "armor"), (g, t) -> {
            // Plain try/catch instead of Safe.run, so this draw is not added to the perf timings.
            try { ArmorHud.draw(g); } catch (Throwable x) { Safe.fail("armour hud", x); }
        });

        // Performance overlay for the time spent in wrapped feature code.
        HudElementRegistry.addLast(class_2960.method_60655(MOD_ID, "perf"), (g, t) -> {
            // Kept out of Safe.run so the overlay does not time its own drawing.
            try { PerfHud.draw(g); }
            catch (Throwable x) { Safe.fail("perf overlay", x); }
        });

        // Media overlay.
        HudElementRegistry.addLast(class_2960.method_60655(MOD_ID, "media"),
                (g, t) -> Safe.run("media hud", () -> dev.aldanix.media.MediaHud.draw(g)));

        // Client commands (client-side only, invisible to servers).
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(
                        ClientCommandManager.literal("aldanix")
                                .executes(ctx -> {
                                    // Deferred like openScreenNextTick; the tick loop opens it.
                                    pendingScreen = new AldaNixScreen(null);
                                    return 1;
                                })
                                .then(ClientCommandManager.literal("test")
                                        .executes(ctx -> {
                                            // A null effect name is passed when no effect argument
                                            // is given.
                                            AnimationManager.playTest(
                                                    net.minecraft.class_310.method_1551(), null);
                                            ctx.getSource().sendFeedback(
                                                    net.minecraft.class_2561.method_43470(
                                                            "§5[AldaNix]§r Playing test animation"));
                                            return 1;
                                        })
                                        .then(ClientCommandManager.argument("effect",
                                                com.mojang.brigadier.arguments.StringArgumentType.word())
                                                .executes(ctx -> {
                                                    // word() takes a single unquoted token, so an effect
                                                    // name cannot contain spaces.
                                                    String effect = com.mojang.brigadier.arguments
                                                            .StringArgumentType.getString(ctx, "effect");
                                                    AnimationManager.playTest(
                                                            net.minecraft.class_310.method_1551(), effect);
                                                    ctx.getSource().sendFeedback(
                                                            net.minecraft.class_2561.method_43470(
                                                                    "§5[AldaNix]§r Playing test: " + effect));
                                                    return 1;
                                                })))
                                .then(ClientCommandManager.literal("double")
                                        .executes(ctx -> {
                                            AnimationManager.playDoubleTest(
                                                    net.minecraft.class_310.method_1551());
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("skip")
                                        .executes(ctx -> {
                                            AnimationManager.skipAll();
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("replay")
                                        .executes(ctx -> {
                                            AnimationManager.requestReplay(
                                                    net.minecraft.class_310.method_1551());
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("reload")
                                        .executes(ctx -> {
                                            // Same config-then-models order as startup; keybinds,
                                            // listeners and profiles are left untouched.
                                            AldaNixConfig.load();
                                            Safe.run("models", ModelRegistry::init);
                                            ctx.getSource().sendFeedback(
                                                    net.minecraft.class_2561.method_43470(
                                                            "§5[AldaNix]§r Reloaded config and models"));
                                            return 1;
                                        }))));

        LOG.info("AldaNix loaded");
    }
}
