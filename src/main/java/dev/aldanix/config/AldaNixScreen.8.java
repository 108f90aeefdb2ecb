package dev.aldanix.config;
import dev.aldanix.anim.AnimationManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;
import net.minecraft.class_10799;
import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_742;

public final class AldaNixScreen extends class_437 {
    private enum Tab {
        ABOUT, EFFECTS, THEME, SETTINGS, MEDIA, COSMETICS, FRIENDS, CROSSHAIR, COMBAT, LOOKS, HUD, SKY
    }

    // kill-effect pages vs client pages
    private int sidePage = 0;
    private Tab lastKillTab = Tab.ABOUT;
    private Tab lastClientTab = Tab.CROSSHAIR;

    private Tab tab = Tab.ABOUT;

    private String friendInput = "";
    private boolean friendFocus = false;

    private int x0;
    private int y0;

    private Theme th;
    private AldaNixConfig c;
    private final long openedAt = System.nanoTime();
    private long tabChangedAt = 0L;
    private final List<Hit> hits = new ArrayList<>();
    private String dragging;
    private boolean mouseDown;

    private record Hit(int x, int y, int w, int h, Runnable action) {
        boolean in(double mx, double my) {
            // Right and bottom edges are exclusive, so adjacent regions never both claim a point.
            return mx >= x && my >= y && mx < x + w && my < y + h;
        }
    }

    // Pending settings-row label, printed later so it can't collide with its control
    private Object[] pendingRow;

    private static final int[] ICON_HEART = {0x36, 0x7F, 0x7F, 0x7F, 0x3E, 0x1C, 0x08};

    private void renderFriends(class_332 g, int mx, int my, float a) {
        int lx = x0 + 114 + 4;
        int right = x0 + 114 + 396 - 4;
        int y = y0 + 50;

        settingRow(g, lx, y, "Friend mode", "friends get a gentle send-off instead of a kill effect", a);
        toggle(g, right - 22, y + 3, "friends", c.friendsEnabled, a, () -> c.friendsEnabled = !c.friendsEnabled);
        y += 24;
        String[] st = {"HEARTS", "FLOWERS", "SPARKLE", "NONE"};
        String[] stN = {"Hearts", "Flowers", "Sparkle", "Nothing"};
        int si = indexOf(st, c.friendEffect);
        settingRow(g, lx, y, "Their send-off", null, a);
        // Moves forward with +1 and back with +3 modulo 4, so both directions wrap around the four
        // styles.
        cycler(g, mx, my, right - 196, y + 1, 120, stN[si], a, () -> c.friendEffect = st[(si + 1) % 4],
                () -> c.friendEffect = st[(si + 3) % 4]);
        button(g, mx, my, right - 70, y - 2, 70, "Preview", false, a, () -> {
            // Saved before the screen call and the test play, so the persisted choice matches what
            // is shown.
            AldaNixConfig.save();
            method_25419();
            AnimationManager.playFriendTest(class_310.method_1551());
        });
        y += 26;

        int bw = right - lx - 76;
        int bh = 16;
        float ff = smooth("friendFocus", friendFocus ? 1f : 0f, 18f);
        rect(g, lx - 1, y - 1, bw + 2, bh + 2, fade(lerp(th.panelEdge, accentAt(0f), ff), a));
        rect(g, lx, y, bw, bh, fade(th.bgDark, a));
        if (friendInput.isEmpty() && !friendFocus) {
            text(g, "type a player name...", lx + 5, y + 4, fade(th.faint, a));
        } else {
            text(g, friendInput, lx + 5, y + 4, fade(th.text, a));
            // The caret is visible for the first 55% of each second since the screen opened.
            if (friendFocus && since(openedAt) % 1.0f < 0.55f) {
                g.method_25294(lx + 6 + tw(friendInput), y + 3, lx + 7 + tw(friendInput), y + 12, fade(th.accent, a));
            }
        }
        // Clicking the box only sets focus. Adding from the input is the only thing shown here
        // that clears it.
        hits.add(new Hit(lx, y, bw, bh, () -> friendFocus = true));
        button(g, mx, my, right - 70, y - 2, 70, "Add", true, a, this::addFriendFromInput);
        y += 24;

        // players currently visible nearby - one click to add
        List<String> near = new ArrayList<>();
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 != null && mc.field_1724 != null) {
            for (class_742 p : mc.field_1687.method_18456()) {
                String n = p.method_5477().getString();
                // Skips the local player, existing friends and repeated names.
                if (p != mc.field_1724 && !c.isFriendRaw(n) && !near.contains(n))
                    near.add(n);
            }
        }
        text(g, near.isEmpty() ? "No other players nearby" : "Nearby - click to add", lx, y, fade(th.faint, a));
        y += 12;
        int cx = lx;
        for (String n : near) {
            int w = tw(n) + 18;
            // Stops at the first chip that overflows, so later, shorter names are not shown
            // either.
            if (cx + w > right)
                break;
            float hv = smooth("near" + n, inside(mx, my, cx, y, w, 14) ? 1f : 0f, 18f);
            rect(g, cx, y, w, 14, fade(lerp(th.card, th.cardHover, hv), a));
            g.method_51433(field_22793, "+ " + n, cx + 4, y + 3, fade(lerp(th.muted, th.text, hv), a), false);
            hits.add(new Hit(cx, y, w, 14, () -> {
                addFriend(n);
                click();
            }));
            cx += w + 4;
        }
        y += 22;

        text(g, tr("Your friends") + " (" + c.friends.size() + ")", lx, y, fade(th.text, a));
        g.method_25294(lx, y + 11, right, y + 12, fade(th.line, a));
        y += 16;
        if (c.friends.isEmpty()) {
            text(g, "Nobody yet - add someone above.", lx, y + 4, fade(th.faint, a));
        }
        int cols = 3;
        int gap = 4;
        int cw = (right - lx - gap * (cols - 1)) / cols;
        int ch = 18;
        // Only as many rows as fit
        int maxRows = Math.max(1, (y0 + 50 + 232 - y) / (ch + gap));
        for (int i = 0; i < c.friends.size() && i < cols * maxRows; i++) {
            String n = c.friends.get(i);
            int fx = lx + (i % cols) * (cw + gap);
            int fy = y + (i / cols) * (ch + gap);
            card(g, fx, fy, cw, ch, th.card, false, a);
            // Hearts shift along the gradient by index and reach the second accent from the ninth
            // friend on.
            drawPixels(g, ICON_HEART, fx + 5, fy + 5, fade(accentAt((i / 8f)), a));
            text(g, ellipsize(n, cw - 32), fx + 16, fy + 5, fade(th.text, a));
            float hx = smooth("rm" + n, inside(mx, my, fx + cw - 14, fy, 14, ch) ? 1f : 0f, 18f);
            g.method_51433(field_22793, "x", fx + cw - 10, fy + 5, fade(lerp(th.faint, 0xFFD04848, hx), a), false);
            // The closure holds the name, not the index, so removal targets that entry.
            hits.add(new Hit(fx + cw - 14, fy, 14, ch, () -> {
                c.friends.remove(n);
                AldaNixConfig.save();
                click();
            }));
        }
    }

    private void addFriendFromInput() {
        addFriend(friendInput.trim());
        // Input and focus are cleared even when the name was blank or already a friend.
        friendInput = "";
        friendFocus = false;
    }

    private void addFriend(String n) {
        // Blank names and names isFriendRaw already reports are ignored, so nothing is saved for
        // them.
        if (n == null || n.isBlank() || c.isFriendRaw(n))
            return;
        c.friends.add(n);
        AldaNixConfig.save();
    }

    private void previewKillSound() {
        // DING and BELL come through a holder and need its value. Any other setting plays no
        // sound.
        class_3414 s = switch (c.killSound) {
        case "DING" -> class_3417.field_14622.comp_349();
        case "BELL" -> class_3417.field_14793.comp_349();
        case "XP" -> class_3417.field_14709;
        case "ANVIL" -> class_3417.field_14833;
        default -> null;
        };
        if (s != null)
            class_310.method_1551().method_1483().method_4873(
                    class_1109.method_4757(s, 1.4f, c.volumeF()));
    }

    // ========= Segmented control =========

    private void segmented(class_332 g, int mx, int my, int x, int y, int w, String[] labels, int sel, float a,
            IntConsumer pick) {
        // Labels are translated first, so widths and animation keys use the shown text.
        labels = Arrays.stream(labels).map(Lang::tr).toArray(String[]::new);
        int h = 16;
        int n = labels.length;
        rect(g, x - 1, y - 1, w + 2, h + 2, fade(th.panelEdge, a));
        rect(g, x, y, w, h, fade(th.bgDark, a));
        // per-segment widths follow the label widths, fitted to the width on offer
        int[] lw = new int[n];
        int sumW = 0;
        for (int i = 0; i < n; i++) {
            lw[i] = field_22793.method_1727(labels[i]) + 14;
            sumW += lw[i];
        }
        int[] edges = new int[n + 1];
        float acc = 0;
        // Segment widths blend even and label-proportional shares. If all labels fit (sumW <= w),
        // each segment sits 60% of the way from the even share toward its proportional share.
        // Otherwise the split is purely proportional. Example: w=120 with label widths 30, 40 and
        // 50 gives 34, 40 and 46.
        for (int i = 0; i < n; i++) {
            float even = w / (float) n;
            float prop = w * lw[i] / (float) sumW;
            acc += sumW <= w ? even + (prop - even) * 0.6f : prop;
            edges[i + 1] = Math.round(acc);
        }
        // Pins the last edge to w so rounding in the running sum never leaves a gap or overhang at
        // the right end.
        edges[n] = w;
        for (int i = 0; i < n; i++) {
            int sx = x + edges[i];
            int sw = edges[i + 1] - edges[i];
            boolean on = i == sel;
            float hv = smooth("seg" + labels[i], inside(mx, my, sx, y, sw, h) ? 1f : 0f, 18f);
            float k = smooth("segon" + labels[i], on ? 1f : 0f, 16f);
            if (k > 0.01f)
                rect(g, sx + 1, y + 1, sw - 2, h - 2,
                        fade(lerp(th.bgDark, accentAt(i / (float) Math.max(1, n - 1)), k), a));
            else if (hv > 0.01f)
                rect(g, sx + 1, y + 1, sw - 2, h - 2, fade(lerp(th.bgDark, th.cardHover, hv), a));
            if (i > 0)
                g.method_25294(sx, y + 3, sx + 1, y + h - 3, fade(th.line, a));
            fitText(g, labels[i], sx + sw / 2, y + 4, sw - 6, fade(on ? th.accentText : lerp(th.muted, th.text, hv), a),
                    true, true, 1f);
            int idx = i;
            hits.add(new Hit(sx, y, sw, h, () -> {
                // Only a change of selection calls pick. It also stamps tabChangedAt, just as a
                // tab switch does.
                if (idx != sel) {
                    pick.accept(idx);
                    tabChangedAt = System.nanoTime();
                    click();
                }
            }));
        }
    }

    // Accent lookup honouring the gradient setting
    private int accentAt(float k) {
        // The second accent is forced opaque. k is clamped, so out-of-range positions use an end
        // colour.
        return c.uiGradient
                ? lerp(th.accent, 0xFF000000 | c.uiAccent2, class_3532.method_15363(k, 0f, 1f))
                : th.accent;
    }

    // Horizontal accent strip - flat accent or a live gradient
    private void gradStrip(class_332 g, int x, int y, int w, int h, float a) {
        if (!c.uiGradient) {
            g.method_25294(x, y, x + w, y + h, fade(th.accent, a));
            return;
        }
        int seg = 4;
        // Each 4 px slice takes the colour at its start. The last slice is clipped to w, and w=0
        // draws nothing.
        for (int i = 0; i < w; i += seg)
            g.method_25294(x + i, y, x + Math.min(w, i + seg), y + h,
                    fade(accentAt(i / (float) w), a));
    }

    // Row label always painted before the control, so the two can never collide
    private void settingRow(class_332 g, int x, int y, String label, String hint, float a) {
        // The old label is always flushed at full width here, because a new row means no control
        // followed it.
        flushRow(g, Integer.MAX_VALUE, y); // paint any label still waiting
        // Label and hint are translated when queued. A null hint later selects the single-line
        // layout.
        pendingRow = new Object[] { x, y, tr(label), tr(hint), a };
    }

    private void flushRow(class_332 g, int ctlX, int ctlY) {
        if (pendingRow == null)
            return;
        // Cleared before drawing, so a queued label is printed exactly once.
        Object[] r = pendingRow;
        pendingRow = null;
        int x = (int) r[0], y = (int) r[1];
        String label = (String) r[2];
        String hint = (String) r[3];
        float alpha = (float) r[4];
        int edge = x0 + 114 + 396 - 4;
        // A control counts as belonging to this row only if it starts more than 60 px right of the
        // label and within 18 px vertically. Otherwise the label may run to the panel edge.
        if (ctlX <= x + 60 || Math.abs(ctlY - y) > 18)
            ctlX = edge; // this row has no control
        // Keeps an 8 px gap before the control. It is capped at the panel edge, so the MAX_VALUE
        // passed by settingRow yields the full width.
        int avail = Math.min(ctlX - 8, edge) - x;
        // Without a hint the label is centred in the row (y+5). With one, it moves up and the hint
        // sits below at 75% scale.
        fitText(g, label, x, y + (hint == null ? 5 : 1), avail, fade(th.text, alpha), false, c.uiShadow, 1f);
        if (hint != null)
            fitText(g, hint, x, y + 12, avail, fade(th.faint, alpha), false, false, 0.75f);
    }

    // Text that never paints over its neighbours - shrinks down to 70% of `base`
    // scale and ellipsizes (...) only once shrinking stops helping. maxW is what the
    // row has to offer; scale is applied around the anchor point.
    private void fitText(class_332 g, String s, int x, int y, int maxW, int col, boolean centred, boolean shadow,
            float base) {
        if (s == null || maxW <= 4)
            return;
        s = tr(s);
        float sc = base;
        int w = field_22793.method_1727(s);
        // Shrinks no further than 70% of base. Example: w=100 and maxW=80 gives sc=0.8, which
        // fits. With maxW=50, sc stops at 0.7 and the text is ellipsized.
        if (w * sc > maxW)
            sc = Math.max(base * 0.7f, (float) maxW / w);
        if (w * sc > maxW) {
            // still too wide: ellipsize, keeping every character that fits
            String dots = "...";
            int end = s.length();
            // Drops one character at a time until text plus dots fits at the chosen scale. If
            // nothing fits, only the dots remain.
            while (end > 0 && field_22793.method_1727(s.substring(0, end) + dots) * sc > maxW)
                end--;
            s = s.substring(0, end).stripTrailing() + dots;
            // Re-measures the shortened string so centring below uses its real width.
            w = field_22793.method_1727(s);
        }
        // scaling happens about the top-left, so recentre vertically what downsizing moved
        float dy = (1f - sc / base) * 4f * base;
        g.method_51448().pushMatrix();
        g.method_51448().translate(centred ? x - w * sc / 2f : x, y + dy);
        g.method_51448().scale(sc, sc);
        g.method_51433(field_22793, s, 0, 0, col, shadow);
        g.method_51448().popMatrix();
    }

    // Small section header with an accent underlined rule
    private void section(class_332 g, int x, int y, String s, float a) {
        s = tr(s);
        text(g, s, x, y, fade(th.text, a));
        int w = tw(s);
        // The strip runs 4 px past the text, then a 4 px tail in the end colour at 60% alpha.
        gradStrip(g, x, y + 10, w + 4, 1, a);
        g.method_25294(x + w + 4, y + 11, x + w + 8, y + 12, fade(accentAt(1f), a * 0.6f));
    }

    private static String tr(String s) {
        return Lang.tr(s);
    }

    private void label(class_332 g, int x, int y, String s, float a) {
        text(g, s, x, y, fade(th.muted, a));
    }

    /** Translated drawing, with the configured text shadow. */
    private void text(class_332 g, String s, int x, int y, int col) {
        s = tr(s);
        // Draws without shadow when no config is loaded.
        g.method_51433(field_22793, s, x, y, col, c != null && c.uiShadow);
    }

    private void card(class_332 g, int x, int y, int w, int h, int fill, boolean sel, float a) {
        // A null style draws as BEVEL. An unknown style gets only the base rectangle.
        String style = c.uiStyle == null ? "BEVEL" : c.uiStyle;
        if (style.equals("OUTLINE")) {
            // Hollow - translucent interior, edges only
            rect(g, x, y, w, h, fade(fill & 0x60FFFFFF, a));
            int o = fade(sel ? th.accent : (th.line | 0x40000000), a);
            g.method_25294(x, y, x + w, y + 1, o);
            g.method_25294(x, y + h - 1, x + w, y + h, o);
            g.method_25294(x, y, x + 1, y + h, o);
            g.method_25294(x + w - 1, y, x + w, y + h, o);
            return;
        }
        rect(g, x, y, w, h, fade(fill, a)); // FLAT and BEVEL share this base
        if (style.equals("BEVEL")) {
            g.method_25294(x, y, x + w, y + 1, fade(0x14FFFFFF, a));
            g.method_25294(x, y + h - 1, x + w, y + h, fade(0x40000000, a));
        }
    }

    private void thumb(class_332 g, String id, int x, int y, int w, int h, float a) {
        if (id.equals("random")) {
            rect(g, x, y, w, h, fade(th.bgDark, a));
            g.method_25300(field_22793, "?", x + w / 2, y + (h - 8) / 2, fade(th.accent, a));
        } else {
            // The 480x270 texture is stretched into w by h. "random" gets a question-mark tile
            // instead.
            g.method_25293(class_10799.field_56883, thumbTex(id),
                    x, y, 0.0F, 0.0F, w, h, 480, 270, 480, 270, fade(0xFFFFFFFF, a));
        }
        g.method_25294(x, y + h, x + w, y + h + 1, fade(th.lo, a));
    }

    private int chip(class_332 g, int mx, int my, int x, int y, String label, boolean on, float a, Runnable act) {
        flushRow(g, x, y); // paint any pending label beside this control
        label = tr(label);
        int w = tw(label) + 12;
        int h = 14;
        float hv = smooth("chip" + label, inside(mx, my, x, y, w, h) ? 1f : 0f, 18f);
        rect(g, x, y, w, h, fade(on ? th.accent : lerp(th.card, th.cardHover, hv), a));
        g.method_51433(field_22793, label, x + 6, y + 3, fade(on ? th.accentText : lerp(th.muted, th.text, hv), a),
                false);
        hits.add(new Hit(x, y, w, h, () -> {
            act.run();
            click();
        }));
        // Returns the right edge so callers can place the next chip. Unlike toggle and cycler,
        // chips do not save the config.
        return x + w;
    }

    private int smallChip(class_332 g, int mx, int my, int x, int y, String label, boolean on, float a, Runnable act) {
        flushRow(g, x, y); // paint any pending label beside this control
        label = tr(label);
        int w = tw(label) + 8;
        int h = 12;
        float hv = smooth("schip" + label, inside(mx, my, x, y, w, h) ? 1f : 0f, 18f);
        rect(g, x, y, w, h, fade(on ? th.accent : lerp(th.bgDark, th.cardHover, hv), a));
        g.method_51433(field_22793, label, x + 4, y + 2, fade(on ? th.accentText : lerp(th.faint, th.text, hv), a),
                false);
        hits.add(new Hit(x, y, w, h, () -> {
            act.run();
            click();
        }));
        // Returns the right edge for chaining. The action is responsible for saving.
        return x + w;
    }

    // ========= Widgets =========

    private void sideTab(class_332 g, int mx, int my, int i, String label, Tab t, int[] icon, float a) {
        int x = x0 + 10;
        int y = y0 + 72 + i * 24;
        int w = 92;
        int h = 20;
        boolean on = tab == t;
        float hv = smooth("tab" + t, inside(mx, my, x, y, w, h) ? 1f : 0f, 18f);
        float sel = smooth("tabsel" + t, on ? 1f : 0f, 16f);
        rect(g, x, y, w, h, fade(lerp(lerp(th.bg & 0xFFFFFF, th.cardHover, hv), th.cardSel, sel), a));
        // The selection bar grows from the row's vertical centre as the selection animates in.
        int bar = Math.round(sel * h);
        if (bar > 0)
            g.method_25294(x, y + (h - bar) / 2, x + 2, y + (h - bar) / 2 + bar, fade(th.accent, a));
        drawPixels(g, icon, x + 8, y + 6, fade(on ? th.accent : lerp(th.faint, th.muted, hv), a));
        fitText(g, label, x + 21 + Math.round(hv * 2), y + 6, w - 25,
                fade(on ? th.text : lerp(th.muted, th.text, hv), a), false, c.uiShadow, 1f);
        hits.add(new Hit(x, y, w, h, () -> {
            if (tab != t) {
                tab = t;
                // Remembers the last tab per side page. Page 0 holds the kill-effect tabs.
                if (sidePage == 0)
                    lastKillTab = t;
                else
                    lastClientTab = t;
                tabChangedAt = System.nanoTime();
                click();
            }
        }));
    }

    private void button(class_332 g, int mx, int my, int x, int y, int w, String label, boolean primary, float a,
            Runnable action) {
        flushRow(g, x, y); // paint any pending label beside this control
        label = tr(label);
        int h = 20;
        boolean hover = inside(mx, my, x, y, w, h);
        float hv = smooth("btn" + label, hover ? 1f : 0f, 20f);
        int face = primary ? lerp(th.accentDark, th.accent, 0.55f + 0.45f * hv) : lerp(th.card, th.cardHover, hv);
        // The face drops 1 px only while hovered with the mouse held and no drag in progress. The
        // bottom shade line stays put.
        int press = hover && dragging == null && mouseDown ? 1 : 0;
        rect(g, x - 1, y - 1, w + 2, h + 2, fade(th.panelEdge, a));
        rect(g, x, y + press, w, h - press, fade(face, a));
        if (!"FLAT".equals(c.uiStyle)) {
            g.method_25294(x, y + press, x + w, y + press + 1, fade(0x30FFFFFF, a));
            g.method_25294(x, y + h - 1, x + w, y + h, fade(0x50000000, a));
        }
        int tc = primary ? th.accentText : th.text;
        g.method_25300(field_22793, ellipsize(label, w - 6), x + w / 2, y + 6 + press, fade(tc, a));
        hits.add(new Hit(x, y, w, h, () -> {
            // The click sound plays before the action, which may leave the screen, as Preview
            // does.
            click();
            action.run();
        }));
    }

    private void toggle(class_332 g, int x, int y, String id, boolean on, float a, Runnable flip) {
        flushRow(g, x, y); // paint any pending label beside this control
        float k = smooth("tog" + id, on ? 1f : 0f, 18f);
        int w = 22;
        int h = 11;
        rect(g, x - 1, y - 1, w + 2, h + 2, fade(th.panelEdge, a));
        rect(g, x, y, w, h, fade(lerp(th.bgDark, th.accentDark, k), a));
        // The 8 px knob travels 12 px (w-10) across the 22 px track.
        int kx = x + 1 + Math.round(k * (w - 10));
        rect(g, kx, y + 1, 8, h - 2, fade(lerp(th.faint, th.accent, k), a));
        g.method_25294(kx, y + 1, kx + 8, y + 2, fade(0x40FFFFFF, a));
        // The hit box extends 2 px beyond the track on every side, making the small switch easier
        // to hit.
        hits.add(new Hit(x - 2, y - 2, w + 4, h + 4, () -> {
            flip.run();
            AldaNixConfig.save();
            click();
        }));
    }

    private void cycler(class_332 g, int mx, int my, int x, int y, int w, String value, float a, Runnable next,
            Runnable prev) {
        flushRow(g, x, y); // paint any pending label beside this control
        value = tr(value);
        int h = 15;
        rect(g, x - 1, y - 1, w + 2, h + 2, fade(th.panelEdge, a));
        rect(g, x, y, w, h, fade(th.bgDark, a));
        // Hover keys use position, so two cyclers showing the same value animate separately.
        float hl = smooth("cl" + x + "_" + y, inside(mx, my, x, y, 14, h) ? 1f : 0f, 18f);
        float hr = smooth("cr" + x + "_" + y, inside(mx, my, x + w - 14, y, 14, h) ? 1f : 0f, 18f);
        g.method_51433(field_22793, "<", x + 4, y + 4, fade(lerp(th.faint, th.accent, hl), a), false);
        g.method_51433(field_22793, ">", x + w - 9, y + 4, fade(lerp(th.faint, th.accent, hr), a), false);
        g.method_25300(field_22793, ellipsize(value, w - 30), x + w / 2, y + 4, fade(th.text, a));
        // The left 14 px steps back. Everything else, including the right arrow, steps forward.
        // Both save at once.
        hits.add(new Hit(x, y, 14, h, () -> {
            prev.run();
            AldaNixConfig.save();
            click();
        }));
        hits.add(new Hit(x + 14, y, w - 14, h, () -> {
            next.run();
            AldaNixConfig.save();
            click();
        }));
    }

}
