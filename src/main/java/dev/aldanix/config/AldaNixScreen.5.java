package dev.aldanix.config;

import dev.aldanix.AldaNix;
import dev.aldanix.anim.AnimationManager;
import dev.aldanix.cosmetics.Hats;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

/**
 * The config screen. A side switch chooses the Kill FX or Client page, and each page has its own
 * tabs.
 */
public final class AldaNixScreen extends class_437 {
	// 0 = kill FX, 1 = client
	private int sidePage = 0;
	// the tab each side page comes back to
	private Tab lastKillTab = Tab.ABOUT;
	private Tab lastClientTab = Tab.CROSSHAIR;

	private Tab tab = Tab.ABOUT;
	// The Media page's current sub-section
	private int mediaPage = 0;
	private int x0;
	private int y0;
	private Theme th;
	private AldaNixConfig c;
	private final long openedAt = System.nanoTime();
	private long tabChangedAt = 0L;
	// GUI is built render-time: we lay everything out as we draw it,
	// collecting clickable hit areas as we go.
	private final List<Hit> hits = new ArrayList<>();

	/**
	 * One clickable area recorded during rendering, which runs its action when the point falls
	 * inside.
	 */
	private record Hit(int x, int y, int w, int h, Runnable action) {
		/**
		 * The check is half-open, so a point on the right or bottom edge belongs to the next area
		 * and two touching hits never both match.
		 */
		boolean in(double mx, double my) {
			return mx >= x && my >= y && mx < x + w && my < y + h;
		}
	}

	/**
	 * The Media page. A master switch sits above three sub-sections chosen by mediaPage.
	 */
	private void renderMedia(class_332 g, int mx, int my, float a) {
		int lx = x0 + 114 + 4;
		int right = x0 + 114 + 396 - 4;
		int y = y0 + 50;
		int step = 24;

		// master switch: a calm bar while on, a pulsing warning outline while off
		boolean mediaOn = c.mediaEnabled;
		float k = smooth("mediaMaster", mediaOn ? 1f : 0f, 14f);
		int bh = 30;
		rect(g, lx - 1, y - 1, right - lx + 2, bh + 2, fade(lerp(th.panelEdge, accentAt(0f), k), a));
		rect(g, lx, y, right - lx, bh, fade(lerp(th.bgDark, th.cardSel, k), a));
		g.method_25294(lx, y, lx + 3, y + bh, fade(lerp(th.faint, accentAt(0f), k), a));
		if (mediaOn) {
			text(g, "Media is ON", lx + 10, y + 6, fade(th.text, a));
		} else {
			// The sine swings 0..1 four radians per second of screen time; with animation off the
			// outline stays at full warning colour.
			float pulse = anim() ? 0.5f + 0.5f * class_3532
					.method_15374(since(openedAt) * 4f) : 1f;
			int warn = lerp(th.text, accentAt(0f), pulse);
			int ow = right - lx;
			// These four 1px fills draw the top, bottom, left and right edges of the outline just
			// outside the bar.
			g.method_25294(lx - 1, y - 1, lx + ow + 1, y, fade(warn, a));
			g.method_25294(lx - 1, y + bh, lx + ow + 1, y + bh + 1, fade(warn, a));
			g.method_25294(lx - 1, y - 1, lx, y + bh + 1, fade(warn, a));
			g.method_25294(lx + ow, y - 1, lx + ow + 1, y + bh + 1, fade(warn, a));
			// Width ow-74 stops the warning at right-64, clear of the toggle, which starts at
			// right-50.
			fitText(g, "PLEASE TOGGLE THIS IF YOU ARE RECORDING", lx + 10, y + 4, ow - 74, fade(warn, a), false, true, 1.25f);
		}
		g.method_51448().pushMatrix();
		g.method_51448().translate(lx + 10, y + 18);
		g.method_51448().scale(0.75f, 0.75f);
		// Drawn at 0,0 under the translate, so the 0.75 scale shrinks it toward the bar's inner
		// corner.
		g.method_51433(field_22793, tr(mediaOn
				? "replay, slow-mo, camera, clean screen, flash and the tag are all live"
				: "everything below is switched off - turn it on when you're recording clips"),
				0, 0, fade(th.faint, a), false);
		g.method_51448().popMatrix();
		int tw = 44, tht = 20;
		int tx = right - tw - 6, ty = y + 5;
		rect(g, tx - 1, ty - 1, tw + 2, tht + 2, fade(th.panelEdge, a));
		rect(g, tx, ty, tw, tht, fade(lerp(th.bg, th.accentDark, k), a));
		// k runs 0..1, so the 16px knob slides from tx+2 to tx+26, which leaves 2px on each side
		// of the 44px track.
		int knob = tx + 2 + Math.round(k * (tw - 20));
		rect(g, knob, ty + 2, 16, tht - 4, fade(lerp(th.faint, accentAt(1f), k), a));
		g.method_25294(knob, ty + 2, knob + 16, ty + 3, fade(0x40FFFFFF, a));
		g.method_25300(field_22793, mediaOn ? "ON" : "OFF", mediaOn ? tx + 12 : tx + tw - 12, ty + 6, fade(mediaOn ? th.accentText : th.faint, a));
		// The hit covers the whole bar, the toggle included, so clicking anywhere on it flips
		// media and saves at once.
		hits.add(new Hit(lx, y, right - lx, bh, () -> {
			c.mediaEnabled = !c.mediaEnabled;
			AldaNixConfig.save();
			click();
		}));

		y += bh + 8;

		// everything below is the feature - dimmed while it's off
		float a0 = a;
		a *= mediaOn ? 1f : 0.35f;
		// Every hit added from here to the end of the method belongs to the dimmed sections. This
		// index lets them be dropped while media is off, and the master switch's hit above is
		// kept.
		int hitMark = hits.size();
		segmented(g, mx, my, lx, y, right - lx, new String[]{"Recording", "Camera", "Watermark"}, mediaPage, a, i -> mediaPage = i);

		y += 24;
		if (mediaPage == 0) {
		// replay the last kill, on demand
		String key = AldaNix.REPLAY_KEY.method_16007().getString();
		settingRow(g, lx, y, "Replay last kill", tr("or press") + " " + key + " " + tr("any time (works on tests too)"), a);
		button(g, mx, my, right - 90, y, 90, "Replay", true, a, () -> {
			// save first, then close the screen
			AldaNixConfig.save();
			method_25419();
			AnimationManager.requestReplay(class_310.method_1551());
		});
		y += step;
		// countdown before the replay starts - time to hit record
		int[] delays = {0, 3, 5};
		settingRow(g, lx, y, "Replay countdown", "time to hit record", a);
		cycler(g, mx, my, right - 140, y + 1, 140, c.mediaReplayDelay == 0 ? "Off"
				: c.mediaReplayDelay + " " + tr("seconds"), a,
				() -> c.mediaReplayDelay = stepOf(delays, c.mediaReplayDelay, 1),
				() -> c.mediaReplayDelay = stepOf(delays, c.mediaReplayDelay, -1));
		y += step;

		// effect speed - slow motion for clips
		int[] speeds = {25, 50, 75, 100};
		settingRow(g, lx, y, "Effect speed", "slow motion for dramatic clips", a);
		cycler(g, mx, my, right - 140, y + 1, 140, c.mediaSpeed == 100 ? "Normal"
				: c.mediaSpeed + "% (slow-mo)", a,
				() -> c.mediaSpeed = stepOf(speeds, c.mediaSpeed, -1),
				() -> c.mediaSpeed = stepOf(speeds, c.mediaSpeed, 1));
		y += step;

		// kill flash - a quick flash when an effect starts
		String[] flashes = {"OFF", "WHITE", "ACCENT"};
		String[] flashN = {"Off", "White", "Your colour"};
		int fi = indexOf(flashes, c.mediaFlash);
		settingRow(g, lx, y, "Kill flash", "a quick flash when an effect starts", a);
		cycler(g, mx, my, right - 140, y + 1, 140, flashN[fi], a,
				() -> c.mediaFlash = flashes[(fi + 1) % 3],
				() -> c.mediaFlash = flashes[(fi + 2) % 3]);
		y += step;

		// what to drop out of frame while an effect plays
		String[][] rows = {
				{"Clean screen",  "hide the HUD while an effect plays"},
				{"Hide your hand", "while an effect plays"},
				{"Hide chat",     "while an effect plays"},
		};
		boolean[] vals = {c.mediaCleanHud, c.mediaHideHand, c.mediaHideChat};
		Runnable[] flips = {
				() -> c.mediaCleanHud = !c.mediaCleanHud,
				() -> c.mediaHideHand = !c.mediaHideHand,
				() -> c.mediaHideChat = !c.mediaHideChat,
		};
		for (int i = 0; i < rows.length; i++) {
			settingRow(g, lx, y, rows[i][0], rows[i][1], a);
			toggle(g, right - 22, y + 3, "med" + i, vals[i], a, flips[i]);
			y += step;
		}
		} else if (mediaPage == 1) {
			String[] cams = {"OFF", "ORBIT", "LOW", "SIDE", "TOP"};
			String[] camN = {"Off", "Orbit", "Low angle", "Side on", "Top down"};
			int ci = indexOf(cams, c.mediaCam);
			settingRow(g, lx, y, "Cinematic camera", "films normal effects like a cutscene", a);
			cycler(g, mx, my, right - 140, y + 1, 140, camN[ci], a,
				() -> c.mediaCam = cams[(ci + 1) % cams.length],
				() -> c.mediaCam = cams[(ci + cams.length - 1) % cams.length]);
			y += step;
			// Rows that depend on the camera are only dimmed while it is OFF; they stay clickable.
			float on = "OFF".equals(c.mediaCam) ? 0.45f : 1f;
			settingRow(g, lx, y, "Distance", "how far the camera sits", a * on);
			slider(g, mx, my, right - 140, y + 4, 140, "camdist",
				(c.mediaCamDist - 3) / 7f, c.mediaCamDist + "m", a * on,
				v -> c.mediaCamDist = 3 + Math.round(v * 7f));
			y += step;
			String[] spd = {"SLOW", "NORMAL", "FAST"};
			String[] spdN = {"Slow", "Normal", "Fast"};
			int si = indexOf(spd, c.mediaCamSpeed);
			settingRow(g, lx, y, "Camera speed", "how fast it moves round them", a * on);
			cycler(g, mx, my, right - 140, y + 1, 140, spdN[si], a * on,
				() -> c.mediaCamSpeed = spd[(si + 1) % 3],
				() -> c.mediaCamSpeed = spd[(si + 2) % 3]);
			y += step;
			settingRow(g, lx, y, "Letterbox bars", null, a * on);
			toggle(g, right - 22, y + 3, "cambars", c.mediaCamBars, a * on, () -> c.mediaCamBars = !c.mediaCamBars);
			y += step;
			settingRow(g, lx, y, "Effect name", "shown in the bottom bar", a * on);
			toggle(g, right - 22, y + 3, "camcap", c.mediaCamCaption, a * on, () -> c.mediaCamCaption = !c.mediaCamCaption);
			y += step + 6;
			drawWrapped(g, "Cutscene effects (like Smite or Bullet Time) always use their own camera. "
				+ "The camera gives your view back early if you move far away, change world or die.",
				lx, y, right - lx, 3, 0.85f, fade(th.faint, a));
		} else {
			String[] modes = {"OFF", "KILL", "DURING", "ALWAYS"};
			String[] modeN = {"Off", "Pops up on kills", "While effects play", "Always"};
			int mi = indexOf(modes, c.watermark);
			settingRow(g, lx, y, "Inters Kill FX tag", "a small tag in the corner of your screen", a);
			cycler(g, mx, my, right - 140, y + 1, 140, modeN[mi], a,
				() -> c.watermark = modes[(mi + 1) % 4],
				() -> c.watermark = modes[(mi + 3) % 4]);
			y += step;
			float on = "OFF".equals(c.watermark) ? 0.45f : 1f;
			String[] corners = {"TL", "TR", "BL", "BR"};
			String[] cornerN = {"Top left", "Top right", "Bottom left", "Bottom right"};
			int co = indexOf(corners, c.watermarkCorner);
			settingRow(g, lx, y, "Corner", null, a * on);
			cycler(g, mx, my, right - 140, y + 1, 140, cornerN[co], a * on,
				() -> c.watermarkCorner = corners[(co + 1) % 4],
				() -> c.watermarkCorner = corners[(co + 3) % 4]);
			y += step;
			String[] sizes = {"SMALL", "NORMAL", "BIG"};
			String[] sizeN = {"Small", "Normal", "Big"};
			int sz = indexOf(sizes, c.watermarkSize);
			settingRow(g, lx, y, "Size", null, a * on);
			cycler(g, mx, my, right - 140, y + 1, 140, sizeN[sz], a * on,
				() -> c.watermarkSize = sizes[(sz + 1) % 3],
				() -> c.watermarkSize = sizes[(sz + 2) % 3]);
			y += step;
			settingRow(g, lx, y, "Opacity", null, a * on);
			slider(g, mx, my, right - 140, y + 4, 140, "wmop",
				(c.watermarkOpacity - 10) / 90f, c.watermarkOpacity + "%", a * on,
				v -> c.watermarkOpacity = 10 + Math.round(v * 90f));
			y += step;
			settingRow(g, lx, y, "Show the effect's name", null, a * on);
			toggle(g, right - 22, y + 3, "wmname", c.watermarkEffectName, a * on, () -> c.watermarkEffectName = !c.watermarkEffectName);
			y += step;
			settingRow(g, lx, y, "Kill counter", "kills this session", a * on);
			toggle(g, right - 22, y + 3, "wmkills", c.watermarkKillCount, a * on, () -> c.watermarkKillCount = !c.watermarkKillCount);
		}
		// while media is off, the sections below the master switch take no clicks
		if (!mediaOn) while (hits.size() > hitMark) hits.remove(hits.size() - 1);
	}

	// ---- cosmetics page --------------------------------------------------------

	// A grid of hat cards, then the style controls for the hat you're wearing.
	private void renderCosmetics(class_332 g, int mx, int my, float a) {
		int lx = x0 + 114 + 4;
		int right = x0 + 114 + 396 - 4;
		int y = y0 + 50;
		section(g, lx, y, "Hats", a);
		// the toggle sits at a FIXED spot on the right, the hint fills the
		// space between
		int fxX = right - 30 - tw("In effects");
		text(g, "In effects", fxX, y + 1, fade(th.muted, a));
		int hintX = lx + tw("Hats") + 16;
		fitText(g, "only you see it - F5 to look", hintX,
				y + 1, fxX - 10 - hintX, fade(th.faint, a), false, false, 1f);
		toggle(g, right - 22, y, "hatfx", c.hatInEffects, a,
				() -> c.hatInEffects = !c.hatInEffects);
		y += 18;

		List<Hats.Hat> hats = Hats.ALL;
		int cols = 6, gap = 4;
		// 388px of content less five 4px gaps, split six ways, gives tiles 61px wide (the
		// remainder is dropped). This local int sits beside the tw(String) method; calls with a
		// string argument still reach the method.
		int tw = (right - lx - gap * (cols - 1)) / cols, tht = 52;
		String cur = Hats.current();
		for (int i = 0; i < hats.size(); i++) {
			var h = hats.get(i);
			int tx = lx + (i % cols) * (tw + gap), ty = y + (i / cols) * (tht + gap);
			boolean on = h.id().equals(cur);
			float hv = smooth("hat" + h.id(), inside(mx, my, tx, ty, tw, tht) ? 1f : 0f, 18f);
			int lift = Math.round(hv * 2f);
			card(g, tx, ty - lift, tw, tht, on ? th.cardSel : lerp(th.card, th.cardHover, hv), on, a);
			if (on) g.method_25294(tx, ty + tht - 2 - lift, tx + tw, ty + tht - lift,
					fade(accentAt(i / (float) hats.size()), a));
			// the hat icon: a 128px texture drawn at 40px
			int ts = 40;
			g.method_25293(class_10799.field_56883, hatTex(h.id()),
					tx + (tw - ts) / 2, ty + 1 - lift, 0f, 0f, ts, ts, 128, 128, 128, 128, fade(-1, a));
			g.method_51448().pushMatrix();
			g.method_51448().translate(tx + tw / 2f, ty + 42 - lift);
			g.method_51448().scale(0.75f, 0.75f);
			g.method_25300(field_22793, h.name(), 0, 0,
					fade(on ? th.text : lerp(th.muted, th.text, hv), a));
			g.method_51448().popMatrix();
			String pick = h.id();
			hits.add(new Hit(tx, ty, tw, tht, () -> {
				c.hat = pick;
				AldaNixConfig.save();
				click();
			}));
		}
		// This reserves room for exactly three rows of cards, 18 hats at six columns; any further
		// rows would be drawn over the divider and controls below.
		y += 3 * (tht + gap) + 2;
		g.method_25294(lx, y, right, y + 1, fade(th.line, a));
		y += 6;
		// "none" means no hat is worn, so there is no style to edit and the builder is skipped.
		if ("none".equals(cur)) {
			text(g, "Pick a hat to change its colour, make it glow or animate it.",
					lx, y + 8, fade(th.faint, a));
			return;
		}
		// the look builder, for this hat - one style per hat
		var st = c.hatStyle(cur);
		int labW = Math.max(tw("Colour"), tw("Motion")) + 10;
		label(g, lx, y + 2, "Colour", a);
		int sx = lx + labW;
		// Slot 0 is the untouched original and slot n-1 is rainbow; slot i in between shows
		// Theme.PRESETS[i-1].
		int n = Theme.PRESETS.length + 2; // original, rainbow, + swatches
		for (int i = 0; i < n; i++) {
			int bx = sx + i * 14;
			// tint is the RGB colour, -1 the untouched original
			final boolean original = i == 0, rainbow = i == n - 1;
			final int col = (original || rainbow) ? 0 : Theme.PRESETS[i - 1];
			// A negative tint marks the original. The preset match masks off the top byte so that
			// only RGB is compared.
			boolean on = original ? st.tint < 0 && !st.rainbow
					: rainbow ? st.rainbow
					: !st.rainbow && (st.tint & 0xFFFFFF) == col && st.tint >= 0;
			float hv = smooth("hs" + i, inside(mx, my, bx, y, 12, 12) ? 1f : 0f, 18f);
			int lift = Math.round(hv);
			rect(g, bx - 1, y - 1 - lift, 14, 14, fade(on ? th.text : th.panelEdge, a));
			if (original) {
				rect(g, bx, y - lift, 12, 12, fade(th.bgDark, a));
				g.method_25300(field_22793, "o", bx + 6, y + 2 - lift, fade(th.muted, a));
			} else if (rainbow) {
				// Twelve 1px columns, each a step of 1/12 around the hue wheel.
				for (int k = 0; k < 12; k++) g.method_25294(bx + k, y - lift, bx + k + 1, y + 12 - lift,
						fade(0xFF000000 | Color.HSBtoRGB(k / 12f, 0.8f, 1f), a));
			} else {
				rect(g, bx, y - lift, 12, 12, fade(0xFF000000 | col, a));
			}
			// Copies into effectively final locals so the click lambda captures this slot's
			// values.
			int idx = i, pc = col;
			hits.add(new Hit(bx, y - 1, 13, 14, () -> {
				st.rainbow = idx == n - 1;
				st.tint = (idx == 0 || idx == n - 1) ? -1 : pc;
				AldaNixConfig.save();
				click();
			}));
		}
		text(g, "Glow", right - 30 - tw("Glow"), y + 2, fade(th.muted, a));
		// The toggle's animation key includes the hat id, so switching hats doesn't carry the old
		// hat's toggle state.
		toggle(g, right - 22, y + 1, "hatglow" + cur, st.glow, a, () -> st.glow = !st.glow);
		y += 18;
		String[] mo = {"NONE", "BOB", "SPIN", "WOBBLE", "PULSE"};
		String[] moN = {"Still", "Bob", "Spin", "Wobble", "Pulse"};
		int mi = indexOf(mo, st.motion);
		label(g, lx, y + 4, "Motion", a);
		cycler(g, mx, my, lx + labW, y, 110, moN[mi], a,
				() -> st.motion = mo[(mi + 1) % mo.length],
				() -> st.motion = mo[(mi + mo.length - 1) % mo.length]);
		// reset - a faint tag rather than a button
		int rw = tw("reset style");
		float hr = smooth("hatreset", inside(mx, my, right - rw - 4, y, rw + 4, 15) ? 1f : 0f, 18f);
		text(g, "reset style", right - rw, y + 4, fade(lerp(th.faint, th.text, hr), a));
		hits.add(new Hit(right - rw - 4, y, rw + 4, 15, () -> {
			// This drops only this hat's style entry, and the other hats keep theirs.
			c.hatStyles.remove(cur);
			AldaNixConfig.save();
			click();
		}));
	}

	private static class_2960 hatTex(String id) {
		return class_2960.method_60655("aldanix", "textures/gui/hat_" + id + ".png");
	}

	// the Kill FX / Client switch - each page returns to its own last tab
	private void pageSwitch(class_332 g, int mx, int my, float a) {
		int x = x0 + 10, y = y0 + 50;
		int w = 92, h = 16;
		int half = w / 2;
		rect(g, x, y, w, h, fade(th.bgDark, a));
		String[] names = {"Kill FX", "Client"};
		for (int i = 0; i < 2; i++) {
			int sx = x + i * half;
			// The second half takes what is left of w, so an odd width still covers the bar. At 92
			// both halves are 46.
			int sw = i == 0 ? half : w - half;
			boolean on = sidePage == i;
			float hv = smooth("pg" + i, inside(mx, my, sx, y, sw, h) ? 1f : 0f, 18f);
			if (on) {
				rect(g, sx + 1, y + 1, sw - 2, h - 2, fade(th.accent, a));
			} else if (hv > 0.01f) {
				rect(g, sx + 1, y + 1, sw - 2, h - 2, fade(th.cardHover, a * hv));
			}
			fitText(g, names[i], sx + sw / 2, y + 4, sw - 4,
					fade(on ? th.accentText : lerp(th.muted, th.text, hv), a), true, false, 1f);
			int page = i;
			hits.add(new Hit(sx, y, sw, h, () -> {
				// Clicking the page already shown does nothing: the tab is not reset and no click
				// sounds.
				if (sidePage == page) return;
				sidePage = page;
				// Restores the tab this page last showed rather than a default. The timestamp
				// records the tab change.
				tab = page == 0 ? lastKillTab : lastClientTab;
				tabChangedAt = System.nanoTime();
				click();
			}));
		}
	}

	/**
	 * This array and XH_STYLE_N are parallel, and the label at an index names the style at the
	 * same index.
	 */
	private static final String[] XH_STYLES = {"CROSS", "T", "X", "DOT", "CIRCLE", "SQUARE", "CHEVRON", "BRACKETS"};
	private static final String[] XH_STYLE_N = {"Cross", "T-shape", "X", "Dot", "Circle", "Square", "Chevron",
			"Brackets"};
	/**
	 * Packed RGB values with no alpha byte.
	 */
	private static final int[] PICK_COLOURS = {16777215, 16726843, 3932010, 3926271, 16769083, 16736179, 10181887,
			1118481};
	private Object[] pendingRow;
}
