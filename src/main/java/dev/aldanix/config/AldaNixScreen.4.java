package dev.aldanix.config;

import dev.aldanix.AldaNix;
import dev.aldanix.anim.AnimationManager;
import dev.aldanix.anim.Effects;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * AldaNix's menu screen.
 */
public final class AldaNixScreen extends class_437 {

    // ---- state ----
    private int settingsPage = 0;
    private String selected;

    // ---- per-frame layout + hit regions ----
    private int x0;
    private int y0;
    private Theme th;
    private AldaNixConfig c;
    private final List<Hit> hits = new ArrayList<>();
    private final Map<String, Slider> sliders = new HashMap<>();

    private record Hit(int x, int y, int w, int h, Runnable action) {
        /**
         * The right and bottom edges are exclusive, so two regions that touch never both match the
         * same point.
         */
        boolean in(double mx, double my) { return mx >= x && my >= y && mx < x + w && my < y + h; }
    }

    /**
     * Only the horizontal extent is kept. The vertical click area is the Hit registered next to it
     * in bar().
     */
    private record Slider(int x, int w, Consumer<Float> set) {}

    // preset swatches
    private static final int[][] BG_PRESETS = {
            {0x3A1C71, 0xD76D77}, {0x0F2027, 0x2C5364}, {0x8E0E00, 0x1F1C18},
            {0x11998E, 0x38EF7D}, {0xFC466B, 0x3F5EFB}, {0xF7971E, 0x7A1F00},
            {0x000000, 0x434343},
    };

    private String noteText;
    private long noteAt;

    /** Screen background: plain, a gradient between two colours, or your own picture. */
    private void renderBackgroundPage(class_332 g, int mx, int my, int lx, int lw, int ctrl, int ry, float a) {
        String[] types = {"PLAIN", "GRADIENT", "IMAGE"};
        String[] typeN = {"Plain", "Gradient", "Image"};
        int ti = indexOf(types, c.uiBgType);
        settingRow(g, lx, ry, "Fill", "what's behind the menu", a);
        // Going back one step is written as (ti + 2) % 3, which avoids a negative modulo. For
        // example, from Plain (0) going back gives 2, which is Image.
        cycler(g, mx, my, ctrl, ry + 2, 120, typeN[ti], a, () -> c.uiBgType = types[(ti + 1) % 3], () -> c.uiBgType = types[(ti + 2) % 3]);
        ry += 28;
        if (types[ti].equals("GRADIENT")) {
            label(g, lx, ry + 3, "Presets", a);
            for (int i = 0; i < BG_PRESETS.length; i++) {
                int sx = ctrl + i * 17;
                // Presets are stored as 24-bit RGB, and full alpha is added only for drawing. The
                // comparison below uses the raw values, so the highlight shows only when the
                // config holds the same 24-bit colours.
                int ca = 0xFF000000 | BG_PRESETS[i][0], cb = 0xFF000000 | BG_PRESETS[i][1];
                boolean on = c.uiBgA == BG_PRESETS[i][0] && c.uiBgB == BG_PRESETS[i][1];
                float hv = smooth("bgp" + i, inside(mx, my, sx, ry, 14, 14) ? 1f : 0f, 18f);
                int lift = Math.round(hv * 2f);
                rect(g, sx - 1, ry - 1 - lift, 16, 16, fade(on ? th.text : th.panelEdge, a));
                g.method_25296(sx, ry - lift, sx + 14, ry + 14 - lift, fade(ca, a), fade(cb, a));
                // The row is copied into a final local so the lambda captures this swatch's pair.
                final int[] pr = BG_PRESETS[i];
                // The hit box sits at the resting position and does not follow the hover lift, so
                // the clickable area stays still while the swatch moves.
                hits.add(new Hit(sx, ry - 1, 15, 16, () -> { c.uiBgA = pr[0]; c.uiBgB = pr[1]; AldaNixConfig.save(); click(); }));
            }
            ry += 22;
            ry = colourPick(g, lx, ctrl, ry, "Colour 1", "bga", c.uiBgA, v -> c.uiBgA = v, a);
            ry = colourPick(g, lx, ctrl, ry, "Colour 2", "bgb", c.uiBgB, v -> c.uiBgB = v, a);
            String[] dirs = {"DOWN", "ACROSS", "DIAGONAL"};
            String[] dirN = {"Down", "Across", "Diagonal"};
            int di = indexOf(dirs, c.uiBgDir);
            label(g, lx, ry + 3, "Direction", a);
            cycler(g, mx, my, ctrl, ry, 120, dirN[di], a, () -> c.uiBgDir = dirs[(di + 1) % 3], () -> c.uiBgDir = dirs[(di + 2) % 3]);
            ry += 22;
            label(g, lx, ry + 1, "Strength", a);
            slider(g, mx, my, ctrl, ry + 1, 120, "bgstr", c.uiBgStrength / 100f, c.uiBgStrength + "%", a, v -> c.uiBgStrength = Math.round(v * 100f));
        } else if (types[ti].equals("IMAGE")) {
            boolean busy = MenuBackground.choosing();
            button(g, mx, my, lx, ry, 116, busy ? "Picking..." : "Choose image...", true, a, () -> MenuBackground.choose());
            button(g, mx, my, lx + 120, ry, lw - 120, "Open folder", false, a, () -> MenuBackground.openFolder());
            ry += 28;
            List<String> imgs = MenuBackground.list();
            label(g, lx, ry + 3, "Picture", a);
            if (imgs.isEmpty()) {
                text(g, "No images yet", ctrl + 4, ry + 3, fade(th.faint, a));
            } else {
                // If the stored image is not in the list, indexOf gives -1 and this is clamped to
                // 0. The next line then stores that first image, so the label and the config
                // agree.
                int ii = Math.max(0, imgs.indexOf(c.uiBgImage));
                if (!imgs.contains(c.uiBgImage)) c.uiBgImage = imgs.get(0);
                cycler(g, mx, my, ctrl, ry, 120, imgs.get(ii), a, () -> c.uiBgImage = imgs.get((ii + 1) % imgs.size()),
                        () -> c.uiBgImage = imgs.get((ii + imgs.size() - 1) % imgs.size()));
            }
            ry += 22;
            label(g, lx, ry + 1, "Blur", a);
            slider(g, mx, my, ctrl, ry + 1, 120, "bgblur", c.uiBgBlur / 100f, c.uiBgBlur + "%", a, v -> c.uiBgBlur = Math.round(v * 100f));
            ry += 20;
            label(g, lx, ry + 1, "Dim", a);
            // Dim is scaled by 90 rather than 100, so a full slider stores 90 and a stored 45
            // draws the knob at 0.5.
            slider(g, mx, my, ctrl, ry + 1, 120, "bgdim", c.uiBgDim / 90f, c.uiBgDim + "%", a, v -> c.uiBgDim = Math.round(v * 90f));
            ry += 22;
            drawWrapped(g,
                c.mediaEnabled
                ? "Hidden right now because Media is on, so it never ends up in your clips."
                : "PNG or JPG. Only you can see it, and it hides itself while Media is on so it never ends up in clips.",
                lx, ry, lw, 3, 0.75f, fade(th.faint, a));
        } else {
            drawWrapped(g, "Pick Gradient for any two colours, or Image to put your own picture behind the menu.", lx, ry, lw, 3, 0.85f, fade(th.faint, a));
        }
    }

    /** A labelled colour picker: hue strip on one line, shade gradient on the next. Returns the next row's y. */
    private int colourPick(class_332 g, int lx, int ctrl, int ry, String name, String id, int col, IntConsumer set, float a) {
        float[] hsv = Theme.toHsv(col);
        // A grey or black colour has no usable hue, so the hue strip borrows saturation 0.6.
        // Otherwise dragging hue on a grey would keep producing grey.
        float sat = hsv[1] < 0.05f ? 0.6f : hsv[1];
        label(g, lx, ry, name, a);
        hueBar(g, ctrl, ry + 1, 120, hsv[0], a);
        // Value is floored at 0.15 so that picking a hue while the colour is black still gives a
        // visible colour. All values come from this frame's snapshot of col.
        bar(id + "h", ctrl, ry, 120, v -> set.accept(Theme.hsv(v, sat, Math.max(0.15f, hsv[2]))));
        ry += 16;
        // Shade strip: runs from black to full value at the current hue and saturation.
        label(g, lx + 8, ry, "Shade", a * 0.8f);
        gradientBar(g, ctrl, ry + 1, 120, 0xFF000000 | Theme.hsv(hsv[0], hsv[1], 0), 0xFF000000 | Theme.hsv(hsv[0], hsv[1], 1), hsv[2], a);
        // The shade strip keeps the real saturation rather than the 0.6 substitute, so a grey
        // stays grey while its brightness is dragged.
        bar(id + "v", ctrl, ry, 120, v -> set.accept(Theme.hsv(hsv[0], hsv[1], v)));
        return ry + 20;
    }

    /** Make a thin gradient bar draggable, storing its setter by id. */
    private void bar(String id, int x, int y, int w, Consumer<Float> set) {
        // Ids are map keys, so registering the same id again replaces the earlier setter instead
        // of adding a second one.
        sliders.put(id, new Slider(x, w, set));
        // The click area is padded 3 px on each side and runs 12 px tall starting 2 px above the
        // bar.
        hits.add(new Hit(x - 3, y - 2, w + 6, 12, () -> startDrag(id)));
    }

    private void renderSettings(class_332 g, int mx, int my, float a) {
        int lx = x0 + 114 + 4, right = x0 + 114 + 396 - 4;
        int y = y0 + 50, step = 26;
        segmented(g, mx, my, lx, y, right - lx, new String[]{"Kills", "Effects", "Cutscenes", "Sound & extras", "Presets"}, settingsPage, a, i -> settingsPage = i);
        y += 26;
        if (settingsPage == 0) {
            // Kill layer.
            settingRow(g, lx, y, "Kill animations", "the master switch", a);
            toggle(g, right - 22, y + 3, "enabled", c.enabled, a, () -> c.enabled = !c.enabled);
            y += step;
            settingRow(g, lx, y, "Kill detection", "how a kill gets counted as yours", a);
            // The cycle wraps over the enum's ordinals. Going back adds v.length - 1 so the result
            // never turns negative.
            cycler(g, mx, my, right - 140, y + 1, 140, detectionLabel(c.detection), a,
                    () -> { AldaNixConfig.Detection[] v = AldaNixConfig.Detection.values(); c.detection = v[(c.detection.ordinal() + 1) % v.length]; },
                    () -> { AldaNixConfig.Detection[] v = AldaNixConfig.Detection.values(); c.detection = v[(c.detection.ordinal() + v.length - 1) % v.length]; });
            y += step;
            settingRow(g, lx, y, "Hit window", "time between your hit and their death", a);
            cycler(g, mx, my, right - 140, y + 1, 140, c.hitWindowSeconds + " " + tr("seconds"), a,
                    () -> c.hitWindowSeconds = stepOf(new int[]{2, 3, 5, 8}, c.hitWindowSeconds, 1),
                    () -> c.hitWindowSeconds = stepOf(new int[]{2, 3, 5, 8}, c.hitWindowSeconds, -1));
            y += step;
            int[] dists = {0, 16, 32, 64, 128};
            settingRow(g, lx, y, "Max distance", "skip kills further away than this", a);
            // 0 is the first distance step and means no limit, so it gets its own label instead of
            // "0 blocks".
            cycler(g, mx, my, right - 140, y + 1, 140, c.maxDistance == 0 ? "Any distance" : c.maxDistance + " " + tr("blocks"), a,
                    () -> c.maxDistance = stepOf(dists, c.maxDistance, 1),
                    () -> c.maxDistance = stepOf(dists, c.maxDistance, -1));
            y += step;
            settingRow(g, lx, y, "Hide the real body", "only show the effect's copy of them", a);
            toggle(g, right - 22, y + 3, "hide", c.hideRealBody, a, () -> c.hideRealBody = !c.hideRealBody);
            y += step;
            settingRow(g, lx, y, "Test on mobs", "debug: mob kills count too", a);
            toggle(g, right - 22, y + 3, "debug", c.debugTriggerOnMobs, a, () -> c.debugTriggerOnMobs = !c.debugTriggerOnMobs);
        } else if (settingsPage == 1) {
            // Effect layer.
            settingRow(g, lx, y, "Realistic victims", "their copy wears their armour and holds their item", a);
            toggle(g, right - 22, y + 3, "realv", c.realisticVictims, a, () -> c.realisticVictims = !c.realisticVictims);
            y += step;
            settingRow(g, lx, y, "Name tombstone", "their name floats over the spot afterwards", a);
            toggle(g, right - 22, y + 3, "tomb", c.nameTombstone, a, () -> c.nameTombstone = !c.nameTombstone);
            y += step;
            String[] bl = {"ON", "OFF", "SLIME", "CONFETTI", "SPARKS"};
            String[] blN = {"Blood", "No blood", "Slime", "Confetti", "Sparks"};
            int bi = indexOf(bl, c.blood);
            settingRow(g, lx, y, "Blood", "swap it out for younger viewers", a);
            cycler(g, mx, my, right - 140, y + 1, 140, blN[bi], a, () -> c.blood = bl[(bi + 1) % bl.length], () -> c.blood = bl[(bi + bl.length - 1) % bl.length]);
            y += step;
            int[] wins = {3, 5, 8};
            settingRow(g, lx, y, "Double kills", "kills close together chain into a bigger finish", a);
            // Side by side: a test button, the window cycler, the toggle.
            button(g, mx, my, right - 160, y - 1, 48, "Test", false, a, () -> { AldaNixConfig.save(); method_25419();
                    AnimationManager.playDoubleTest(class_310.method_1551()); });
            // When double kills are off the cycler is only drawn faded at 0.45. It stays
            // clickable, and the window can still be changed.
            cycler(g, mx, my, right - 106, y + 1, 78, c.doubleKillWindow + tr("s apart"), a * (c.doubleKills ? 1f : 0.45f),
                   () -> c.doubleKillWindow = stepOf(wins, c.doubleKillWindow, 1), () -> c.doubleKillWindow = stepOf(wins, c.doubleKillWindow, -1));
            toggle(g, right - 22, y + 3, "dbl", c.doubleKills, a, () -> c.doubleKills = !c.doubleKills);
            y += step;
            settingRow(g, lx, y, "Moving previews", "the effect plays live in the menu", a);
            // The preview is reset whenever the toggle changes, so it picks up the new setting.
            toggle(g, right - 22, y + 3, "mprev", c.movingPreviews, a, () -> { c.movingPreviews = !c.movingPreviews; EffectPreview.reset(); });
            y += step;
            settingRow(g, lx, y, "Low-end PC mode", "fewer particles, one effect at a time, no glow or live previews", a);
            toggle(g, right - 22, y + 3, "lowend", c.lowEnd, a, () -> c.lowEnd = !c.lowEnd);
            y += step;
            String[] langs = {"AUTO", "EN", "ES", "FR", "DE"};
            String[] langN = {"Auto (game)", "English", "Espanol", "Francais", "Deutsch"};
            int li = indexOf(langs, c.language);
            settingRow(g, lx, y, "Language", null, a);
            cycler(g, mx, my, right - 140, y + 1, 140, langN[li], a, () -> c.language = langs[(li + 1) % langs.length], () -> c.language = langs[(li + langs.length - 1) % langs.length]);
        } else if (settingsPage == 2) {
            // Cutscenes.
            String[][] rows = {
                    {"Camera takeover", "off = cutscene effects play without moving your camera"},
                    {"Letterbox bars", "the black bars top and bottom"},
                    {"Captions", "the effect's name in the bottom bar"},
                    {"Hide the HUD", "hotbar, health and crosshair while it plays"},
            };
            // vals, flips and rows must stay in the same order, because row i reads vals[i] and
            // toggles through flips[i].
            boolean[] vals = {c.cutsceneCamera, c.cutsceneBars, c.cutsceneCaptions, c.cutsceneHideHud};
            Runnable[] flips = {
                    () -> c.cutsceneCamera = !c.cutsceneCamera,
                    () -> c.cutsceneBars = !c.cutsceneBars,
                    () -> c.cutsceneCaptions = !c.cutsceneCaptions,
                    () -> c.cutsceneHideHud = !c.cutsceneHideHud,
            };
            for (int i = 0; i < rows.length; i++) {
                // When camera takeover is off, every row after the first is drawn dimmed. Those
                // rows still register their toggles.
                float on = (i == 0 || c.cutsceneCamera) ? 1f : 0.45f;
                settingRow(g, lx, y, rows[i][0], rows[i][1], a * on);
                toggle(g, right - 22, y + 3, "cs" + i, vals[i], a * on, flips[i]);
                y += step;
            }
            y += 6;
            drawWrapped(g, "Cutscene effects (Final Blow, Smite, Duel at Noon, Execution, "
                    + "Final Countdown, Bullet Time, Throne) move your camera for a few "
                    + "seconds. They're best in 1v1s.", lx, y, right - lx, 3, 0.85f, fade(th.faint, a));
        } else if (settingsPage == 4) {
            // Presets: save up to three setups, switch between them in a click.
            drawWrapped(g, "Save your whole setup - the effect you use, your shuffle pool, "
                    + "stars, colours, muted sounds and shuffle chances - and switch back to it "
                    + "in one click.", lx, y, right - lx, 2, 0.85f, fade(th.faint, a));
            y += 24;
            while (c.presets.size() < 3) c.presets.add(null);
            for (int i = 0; i < 3; i++) {
                AldaNixConfig.Preset p = c.presets.get(i);
                card(g, lx, y, right - lx, 33, th.card, false, a);
                text(g, "Preset " + (i + 1), lx + 8, y + 5, fade(th.text, a));
                // A missing pool or tint counts as 0. An effect id that Effects does not know is
                // shown as the raw id.
                String sum = p == null ? "empty" : (p.effect.equals("random") ? "Random"
                        : (Effects.exists(p.effect) ? Effects.get(p.effect).name() : p.effect))
                        + "  -  " + (p.pool == null ? 0 : p.pool.size()) + " " + tr("in shuffle")
                        + "  -  " + (p.tint == null ? 0 : p.tint.size()) + " " + tr("coloured");
                fitText(g, sum, lx + 8, y + 19, right - lx - 152, fade(th.faint, a), false, false, 0.85f);
                final int idx = i;
                button(g, mx, my, right - 136, y + 7, 62, "Save", false, a, () -> savePreset(idx));
                button(g, mx, my, right - 68, y + 7, 62, p == null ? "-" : "Load", p != null, a, () -> loadPreset(idx));
                y += 37;
            }
            y += 3;
            // Bind a preset to the server you're on.
            String srv = Profiles.currentServer();
            int slot = Profiles.slotFor(srv);
            settingRow(g, lx, y, "On this server", srv == null ? "join a server to give it its own preset" : srv, a);
            if (srv != null) {
                String[] opts = {"Normal", "Preset 1", "Preset 2", "Preset 3"};
                // Adding 1 shifts the slot so that opts[0] is "Normal". This means slotFor must
                // return a value from -1 to 2, or opts[cur] goes out of range.
                int cur = slot + 1;
                IntConsumer pick = n -> {
                    if (n == 0) c.serverProfiles.remove(srv);
                    else c.serverProfiles.put(srv, n - 1);
                    // Choosing Normal drops the binding and restores the normal setup. A slot is
                    // applied only if it holds a saved preset; an empty slot also restores.
                    if (n == 0) Profiles.restore(); else if (n - 1 < c.presets.size() && c.presets.get(n - 1) != null) Profiles.onJoin();
                    else Profiles.restore();
                    // Restoring or applying a preset can change c.effect, so the selection is
                    // re-synced.
                    selected = c.effect;
                };
                // (cur + 3) % 4 steps back one place with wrap-around, for example from Normal (0)
                // to Preset 3 (3).
                cycler(g, mx, my, right - 140, y + 1, 140, opts[cur], a, () -> pick.accept((cur + 1) % 4), () -> pick.accept((cur + 3) % 4));
            }
            y += 26;
            button(g, mx, my, lx, y, 124, "Copy my setup", true, a, () -> {
                field_22787.field_1774.method_1455(Profiles.exportCode()); note("Copied! Paste the code to a friend."); });
            button(g, mx, my, lx + 128, y, 124, "Paste a setup", false, a, () -> {
                String err = Profiles.importCode(field_22787.field_1774.method_1460());
                // c is re-read from AldaNixConfig.get() after the import, so later edits go to
                // whatever config is current once the import is done. selected follows it.
                c = AldaNixConfig.get(); selected = c.effect; note(err == null ? "Setup loaded!" : err); });
            // A note stays visible for 4000 ms after note() stamps it.
            if (noteText != null && System.currentTimeMillis() - noteAt < 4000)
                fitText(g, noteText, lx + 260, y + 4, right - lx - 260, fade(th.accent, a), false, false, 0.85f);
        } else {
            settingRow(g, lx, y, "Volume", "effect sounds", a);
            slider(g, mx, my, right - 140, y + 4, 140, "volume", c.volume / 100f, c.volume + "%", a, v -> c.volume = Math.round(v * 100f));
            y += step;
            settingRow(g, lx, y, "Particles", "how many particles effects spawn", a);
            slider(g, mx, my, right - 140, y + 4, 140, "particles", c.particleAmount / 100f, c.particleAmount + "%", a, v -> c.particleAmount = Math.round(v * 100f));
            y += step;
            String[] snds = {"NONE", "DING", "BELL", "XP", "ANVIL"};
            String[] sndN = {"Off", "Ding", "Bell", "Level up", "Anvil"};
            int si = indexOf(snds, c.killSound);
            settingRow(g, lx, y, "Kill sound", "a sound when you get the kill", a);
            cycler(g, mx, my, right - 140, y + 1, 140, sndN[si], a, () -> { c.killSound = snds[(si + 1) % snds.length]; previewKillSound(); }, () -> { c.killSound = snds[(si + snds.length - 1) % snds.length]; previewKillSound(); });
            y += step;
            settingRow(g, lx, y, "Kill message", "their name and the effect above your hotbar", a);
            toggle(g, right - 22, y + 3, "kmsg", c.killMessage, a, () -> c.killMessage = !c.killMessage);
            y += step;
            settingRow(g, lx, y, "No repeats in shuffle", "never the same effect twice in a row", a);
            toggle(g, right - 22, y + 3, "norep", c.shuffleNoRepeat, a, () -> c.shuffleNoRepeat = !c.shuffleNoRepeat);
            // The extra 4 px leaves room for the separator line drawn 3 px above the key row.
            y += step + 4;
            g.method_25294(lx, y - 3, right, y - 2, fade(th.line, a));
            // Show the menu key itself, drawn as a keycap, with a hint on where to change it.
            String key = AldaNix.MENU_KEY.method_16007().getString();
            text(g, "Menu key", lx, y + 5, fade(th.faint, a));
            int kx = lx + tw("Menu key") + 6, kw = tw(key) + 10;
            rect(g, kx, y + 1, kw, 14, fade(th.bgDark, a));
            g.method_25294(kx, y + 14, kx + kw, y + 15, fade(th.lo, a));
            text(g, key, kx + 5, y + 4, fade(th.text, a));
            // The hint is cut to the width left of the keycap and the panel's right edge.
            text(g, ellipsize("change it in Options > Controls", right - (kx + kw + 8)), kx + kw + 8, y + 5, fade(th.faint, a));

        }
    }

    private void savePreset(int i) {
        while (c.presets.size() < 3) c.presets.add(null);
        c.presets.set(i, Profiles.capture("Preset " + (i + 1)));
        AldaNixConfig.save(); note("Saved to preset " + (i + 1));
    }

    private void loadPreset(int i) {
        // This guards against both an index past the list and an empty slot, so a click on "-"
        // does nothing.
        if (i >= c.presets.size() || c.presets.get(i) == null) return;
        Profiles.apply(c.presets.get(i));
        selected = c.effect; AldaNixConfig.save();
    }

    /**
     * This stamps the time so the presets page can stop showing the note after 4 s.
     */
    private void note(String msg) { noteText = msg; noteAt = System.currentTimeMillis(); }
}
