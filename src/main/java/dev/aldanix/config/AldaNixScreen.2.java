package dev.aldanix.config;
import dev.aldanix.anim.Effects;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_5481;

public final class AldaNixScreen extends class_437 {

	/** The mod version, shown in the About tab badge. */
	private static final String VERSION =
		FabricLoader.getInstance().getModContainer("aldanix")
			.map(m -> m.getMetadata().getVersion().getFriendlyString().replaceAll("-beta.*|\\+.*", ""))
			.orElse("0.1.0");

	private enum Tab { ABOUT, EFFECTS, THEME, SETTINGS, MEDIA, COSMETICS, FRIENDS, CROSSHAIR, COMBAT, LOOKS, HUD, SKY }
	private enum Filter { ALL, STARRED, SHUFFLE }

	private Tab tab = Tab.ABOUT;
	private Filter filter = Filter.ALL;
	/** The chosen effect category, or {@code null} for every category. */
	private String category = null;
	/** The type-to-search text. */
	private String search = "";
	private boolean searchFocus = false;

	/** The guided-tour step. */
	private int tourStep = 0;

	/** The effect shown in the detail panel. */
	private String selected;

	/** Top-left corner of the panel. */
	private int x0, y0;
	private Theme th;
	private AldaNixConfig c;
	private final long openedAt = System.nanoTime();
	/** When the tab last changed. */
	private long tabChangedAt = 0;
	/** When the effect list last changed, so its rows can trickle in. */
	private long listChangedAt = 0;
	/** Seconds since the last frame, for framerate-independent easing. */
	private float dt;

	/** Current and target scroll for the effect list. */
	private float scroll = 0, scrollTarget = 0;

	/** A hit-space entry: a screen rectangle and what a click there does. */
	private record Hit(int x, int y, int w, int h, Runnable action) {
		/**
		 * Half-open on the right and bottom, so adjacent targets never both match one point.
		 */
		boolean in(double mx, double my) {
			return mx >= x && my >= y && mx < x + w && my < y + h;
		}
	}
	private final List<Hit> hits = new ArrayList<>();
	/** A short note shown for a few seconds in the About tab, and when it was set. */
	private String noteText;
	private long noteAt;

	/** A magnifier, for the search bar. */
	private static final int[] ICON_SEARCH = {
		0b0111000,
		0b1000100,
		0b1000100,
		0b1000100,
		0b0111000,
		0b0000110,
		0b0000011
	};
	/** A small filled heart, for the About tab sign-off. */
	private static final int[] ICON_HEART = {
		0b0110110,
		0b1111111,
		0b1111111,
		0b1111111,
		0b0111110,
		0b0011100,
		0b0001000
	};
	/** A small star, lit when an effect is a favourite. */
	private static final int[] ICON_STAR = {
		0b0001000,
		0b0011100,
		0b1111111,
		0b0111110,
		0b0011100,
		0b0110110,
		0b0100010
	};

	private static final String ABOUT_4 =
		"Thank you for using this mod. Even with AI it's taken around 3 days to make.";

	/** Draws the guided tour overlay over the panel. */
	private void drawTour(class_332 g, int mx, int my) {
		// Targets added before this call are dropped, so while the tour is drawn only its own
		// controls take clicks.
		hits.clear();
		// Clamps the step so a stale tourStep can never index TOUR out of range.
		int step = Math.max(0, Math.min(TOUR.length - 1, tourStep));

		// Each step switches to the tab holding its highlighted control. tabChangedAt is reset
		// only on a real change, so the tab animation does not restart every frame.
		Tab need = switch (step) {
			case 1, 2 -> Tab.EFFECTS;
			case 3    -> Tab.MEDIA;
			case 4    -> Tab.COSMETICS;
			case 5    -> Tab.FRIENDS;
			case 6    -> Tab.THEME;
			default   -> Tab.ABOUT;
		};
		if (this.tab != need) { this.tab = need; tabChangedAt = System.nanoTime(); }

		int tx = 0, ty = 0, tw = 0, thh = 0;
		switch (step) {
			case 1 -> { tx = x0 + 10; ty = y0 + 72 + 24; tw = 92; thh = 20; }
			case 2 -> { tx = x0 + 296 - 4; ty = y0 + 50 - 4; tw = 222; thh = 240; }
			case 3 -> { tx = x0 + 10; ty = y0 + 72 + 48; tw = 92; thh = 20; }
			case 4 -> { tx = x0 + 10; ty = y0 + 72 + 72; tw = 92; thh = 20; }
			case 5 -> { tx = x0 + 10; ty = y0 + 72 + 96; tw = 92; thh = 20; }
			case 6 -> { tx = x0 + 10; ty = y0 + 72 + 120; tw = 92; thh = 44; }
			default -> { }
		}

		int shade = 0xB0000000;
		// A zero width means the step has no spotlight, and the whole 520x310 panel is shaded.
		if (tw == 0) {
			g.method_25294(x0, y0, x0 + 520, y0 + 310, shade);
		} else {
			// Four bands around the spotlight shade everything but the cutout.
			g.method_25294(x0, y0, x0 + 520, ty, shade);
			g.method_25294(x0, ty + thh, x0 + 520, y0 + 310, shade);
			g.method_25294(x0, ty, tx, ty + thh, shade);
			g.method_25294(tx + tw, ty, x0 + 520, ty + thh, shade);
			// The alpha swings between 65 and 255, so it stays a valid byte for the ARGB shift
			// below.
			int pulse = Math.round(160 + 95 * (float) Math.sin(since(openedAt) * 5f));
			int col = (pulse << 24) | (th.accent & 0xFFFFFF);
			g.method_25294(tx - 2, ty - 2, tx + tw + 2, ty, col);
			g.method_25294(tx - 2, ty + thh, tx + tw + 2, ty + thh + 2, col);
			g.method_25294(tx - 2, ty, tx, ty + thh, col);
			g.method_25294(tx + tw, ty, tx + tw + 2, ty + thh, col);
		}

		boolean last = step == TOUR.length - 1;
		int nbw = Math.max(80, tw(last ? "Let's go" : "Next  >") + 20);
		// The card is wide enough for "skip tour", "back" and the next button with their gaps, and
		// never narrower than 210.
		int cw = Math.max(210, 8 + tw("skip tour") + 14 + tw("back") + 14 + nbw + 8);
		String msg = tr(TOUR[step]);
		List<class_5481> lines = field_22793.method_1728(class_2561.method_43470(msg), cw - 16);
		// 34 px of header, 10 px per wrapped line and 22 px for the buttons; three lines give 86.
		int chh = 34 + lines.size() * 10 + 22;

		int cx, cy;
		if (tw == 0) {
			cx = x0 + (520 - cw) / 2;
			cy = y0 + (310 - chh) / 2;
		} else if (step == 2) {
			cx = x0 + 114 + 4;
			cy = y0 + 50 + 40;
		} else {
			cx = tx + tw + 14;
			// Keeps the card inside the panel. If it is too tall for both limits, the outer max
			// wins and the top edge is kept.
			cy = Math.max(y0 + 50, Math.min(y0 + 310 - chh - 10, ty - 10));
		}
		rect(g, cx - 1, cy - 1, cw + 2, chh + 2, fade(th.accent, 1f));
		rect(g, cx, cy, cw, chh, fade(th.bg, 1f));
		gradStrip(g, cx, cy, cw, 2, 1f);
		text(g, tr("Quick tour") + "  " + (step + 1) + "/" + TOUR.length, cx + 8, cy + 8, th.faint);

		int ly = cy + 22;
		for (class_5481 l : lines) {
			g.method_51430(field_22793, l, cx + 8, ly, th.text, c.uiShadow);
			ly += 10;
		}

		boolean lastStep = step == TOUR.length - 1;
		button(g, mx, my, cx + cw - nbw - 8, cy + chh - 26, nbw,
			lastStep ? "Let's go" : "Next  >", true, 1f, () -> {
				// Finishing saves tourDone and lands on the Effects tab.
				if (lastStep) { c.tourDone = true; AldaNixConfig.save(); this.tab = Tab.EFFECTS; tabChangedAt = System.nanoTime(); }
				else        { tourStep++; }
			});
		if (!lastStep) {
			String s = tr("skip tour");
			float hs = smooth("tourskip", inside(mx, my, cx + 8, cy + chh - 22, tw(s) + 4, 14) ? 1f : 0f, 18f);
			text(g, s, cx + 8, cy + chh - 20, lerp(th.faint, th.text, hs));
			hits.add(new Hit(cx + 6, cy + chh - 24, tw(s) + 6, 16, () -> {
				c.tourDone = true; AldaNixConfig.save(); AldaNixScreen.click();
			}));
		}
		if (step > 0 && !lastStep) {
			String s = tr("back");
			// The back link's position follows the width of the translated skip label.
			int bx = cx + 14 + tw(tr("skip tour")) + 10;
			float hs = smooth("tourback", inside(mx, my, bx, cy + chh - 22, tw(s) + 4, 14) ? 1f : 0f, 18f);
			text(g, s, bx, cy + chh - 20, lerp(th.faint, th.text, hs));
			hits.add(new Hit(bx - 2, cy + chh - 24, tw(s) + 6, 16, () -> {
				tourStep--; AldaNixScreen.click();
			}));
		}
	}

	private void renderAbout(class_332 g, int mx, int my, float a) {
		int x = x0 + 114 + 4;
		int y = y0 + 50;
		int w = 388;

		g.method_51448().pushMatrix();
		g.method_51448().translate(x, y);
		g.method_51448().scale(2f, 2f);
		g.method_51433(field_22793, "Quill", 0, 0, fade(th.text, a), c.uiShadow);
		g.method_51433(field_22793, "AldaNix", tw("Quill "), 0, fade(th.accent, a), c.uiShadow);
		g.method_51448().popMatrix();
		// The title is drawn at scale 2, so its width doubles. This local hides the tw method
		// below this line.
		int tw = tw("Quill AldaNix") * 2;
		String ver = "BETA  " + VERSION;
		int bx = x + tw + 18;
		int bwid = field_22793.method_1727(ver) + 8;
		rect(g, bx, y + 3, bwid, 12, fade(th.accent, a));
		g.method_51433(field_22793, ver, bx + 4, y + 5, fade(th.accentText, a), false);
		g.method_25294(x, y + 19, x + tw + 6, y + 20, fade(th.accent, a));
		g.method_25294(x + tw + 6, y + 20, x + tw + 12, y + 21, fade(th.accent, a * 0.6f));
		y += 30;

		y = paragraph(g,
			"Hey, I'm Quillwright, also known as Marrowpine. I made this mod in hopes people can use it for TikToks and other media. If not, that's okay.",
			x, y, w, fade(th.text, a)) + 7;
		y = paragraph(g,
			"There is AI used in this mod, just so you know. I'm not going to say I coded it myself, because I didn't. I feel telling you I used AI is better than lying to the people who use this mod and making them believe I did it all myself.",
			x, y, w, fade(th.muted, a)) + 7;
		y = paragraph(g, "If you want a custom kill effect, contact me on Discord:", x, y, w, fade(th.text, a)) + 5;

		boolean have = !"https://profile.example/users/0".isEmpty();
		int bw = 170;
		button(g, mx, my, x, y, bw, have ? "Open my Discord profile" : "Discord link coming soon", have, a, () -> {
			if (have) class_156.method_668().method_670("https://profile.example/users/0");
		});
		button(g, mx, my, x + bw + 6, y, 110, "Report a bug", false, a, () -> {
			field_22787.field_1774.method_1455(Profiles.bugReport());
			note("Report copied - paste it to me on Discord");
			if (have) class_156.method_668().method_670("https://profile.example/users/0");
		});
		// The note stays for 5000 ms after note() sets it.
		if (noteText != null && System.currentTimeMillis() - noteAt < 5000) {
			fitText(g, noteText, x + bw + 122, y + 5, w - bw - 122, fade(th.accent, a), false, false, 0.8f);
		}
		y += 30;

		y = paragraph(g, ABOUT_4, x, y, w, fade(th.muted, a)) + 4;

		g.method_51448().pushMatrix();
		g.method_51448().translate(x, y);
		text(g, "Much thanks ~ ", 0, 0, fade(th.text, a));
		text(g, "Marrowpine", tw("Much thanks ~ "), 0, fade(th.accent, a));
		g.method_51448().popMatrix();
		drawPixels(g, ICON_HEART, x + tw("Much thanks ~ Marrowpine") + 4, y + 1, fade(th.accent, a));

		fitText(g, "(c) 2026 Quillwright. All rights reserved.", x, y0 + 50 + 232 - 14, 174, fade(th.faint, a), false, false, 0.75f);
		// Clears tourDone and rewinds to the first step.
		button(g, mx, my, x0 + 114 + 396 - 214, y0 + 50 + 232 - 20, 98, "Take the tour", false, a, () -> { c.tourDone = false; tourStep = 0; });
		button(g, mx, my, x0 + 114 + 396 - 110, y0 + 50 + 232 - 20, 110, "See the effects  >", false, a, () -> { tab = Tab.EFFECTS; tabChangedAt = System.nanoTime(); });
	}

	/** Draws wrapped text and returns the y below it. */
	private int paragraph(class_332 g, String txt, int x, int y, int w, int col) {
		for (class_5481 line : field_22793.method_1728(class_2561.method_43470(tr(txt)), w)) {
			g.method_51430(field_22793, line, x, y, col, c.uiShadow);
			y += 10;
		}
		return y;
	}

	/** The effect ids that pass the current filter, category, search and sort. */
	private List<String> visibleIds() {
		List<String> ids = new ArrayList<>();
		for (Effects.Info i : Effects.ALL) {
			boolean ok = switch (filter) {
				case ALL     -> true;
				case STARRED -> c.favourites.contains(i.id());
				case SHUFFLE -> c.randomPool.contains(i.id());
			};
			if (ok && category != null && !category.equals(Effects.category(i.id()))) ok = false;
			if (ok && !search.isBlank()) {
				String q = search.toLowerCase(Locale.ROOT).trim();
				ok = i.name().toLowerCase(Locale.ROOT).contains(q)
					|| i.tagline().toLowerCase(Locale.ROOT).contains(q)
					|| Effects.category(i.id()).toLowerCase(Locale.ROOT).contains(q);
			}
			if (ok) ids.add(i.id());
		}
		ids.sort((p, q) -> Integer.compare(Effects.CATEGORIES.indexOf(Effects.category(p)),
			Effects.CATEGORIES.indexOf(Effects.category(q))));
		// Two sorts in a row give the final order, because List.sort is stable: favourites first,
		// each group ordered by category position, and ties keep Effects.ALL order. A category
		// missing from CATEGORIES gets index -1 and sorts ahead of the rest.
		ids.sort((p, q) -> Boolean.compare(c.favourites.contains(q), c.favourites.contains(p)));
		// The "random" entry is added after sorting, so it is always last, and it appears only
		// when no filter, category or search narrows the list.
		if (filter == Filter.ALL && category == null && search.isBlank()) ids.add("random");
		return ids;
	}

	private void renderEffects(class_332 g, int mx, int my, float a) {
		int lx = x0 + 114;
		int top = y0 + 50;

		int sh = 15;
		float sf = smooth("searchFocus", searchFocus ? 1f : 0f, 18f);
		rect(g, lx - 1, top - 1, 170 + 2, sh + 2, fade(lerp(th.panelEdge, accentAt(0), sf), a));
		rect(g, lx, top, 170, sh, fade(th.bgDark, a));
		drawPixels(g, ICON_SEARCH, lx + 4, top + 4, fade(lerp(th.faint, th.accent, sf), a));
		if (search.isEmpty() && !searchFocus) {
			text(g, "search effects...", lx + 14, top + 4, fade(th.faint, a));
		} else {
			// Show the tail of the string, cursor at the end, so long text stays visible.
			String shown = search;
			while (tw(shown) > 170 - 30 && shown.length() > 1) shown = shown.substring(1);
			text(g, shown, lx + 14, top + 4, fade(th.text, a));
			// The cursor is visible for 55% of each second.
			if (searchFocus && (since(openedAt) % 1f) < 0.55f) {
				g.method_25294(lx + 15 + tw(shown), top + 3, lx + 16 + tw(shown), top + 12, fade(th.accent, a));
			}
		}
		if (!search.isEmpty()) {
			float hx = smooth("searchx", inside(mx, my, lx + 170 - 13, top, 13, sh) ? 1f : 0f, 18f);
			g.method_51433(field_22793, "x", lx + 170 - 9, top + 3, fade(lerp(th.faint, th.text, hx), a), false);
			hits.add(new Hit(lx + 170 - 13, top, 13, sh, () -> { search = ""; listChanged(); click(); }));
		}
		// The field's target stops short of the clear button, so the two never overlap.
		hits.add(new Hit(lx, top, 170 - (search.isEmpty() ? 0 : 13), sh, () -> searchFocus = true));

		int half = (170 - 4) / 2;
		int py = top + 20;
		String[] showN = {"All", "Starred", "Shuffle"};
		// Labels are picked by Filter ordinal, so showN must follow the enum order. Stepping back
		// adds the length first so the modulo never goes negative.
		cycler(g, mx, my, lx, py, half, showN[filter.ordinal()], a,
			() -> setFilter(Filter.values()[(filter.ordinal() + 1) % Filter.values().length]),
			() -> setFilter(Filter.values()[(filter.ordinal() + Filter.values().length - 1) % Filter.values().length]));
		// Slot 0 is "Any type" and slots 1..n map to CATEGORIES index plus one. A category missing
		// from CATEGORIES reads as slot 0.
		int ci = category == null ? 0 : Effects.CATEGORIES.indexOf(category) + 1;
		int cn = Effects.CATEGORIES.size() + 1;
		cycler(g, mx, my, lx + half + 4, py, 170 - half - 4,
			ci == 0 ? "Any type" : category, a,
			() -> pickCategory((ci + 1) % cn),
			() -> pickCategory((ci + cn - 1) % cn));

		int ly = top + 40;
		int lh = 192;
		boolean grid = "GRID".equals(c.uiView);
		List<String> ids = visibleIds();
		int cols = grid ? 2 : 1;
		int cellW = grid ? (170 - 6) / 2 : 170;
		int cellH = grid ? 62 : rowH();
		int gap = grid ? 6 : 3;
		// Ceiling division: 5 ids in two grid columns give 3 rows.
		int rows = (ids.size() + cols - 1) / cols;
		// The last gap is dropped; an empty list gives 0, not a negative height.
		int contentH = Math.max(0, rows * (cellH + gap) - gap);
		float maxScroll = Math.max(0, contentH - lh);
		// Re-clamped every frame because the list can shrink under the current scroll.
		scrollTarget = class_3532.method_15363(scrollTarget, 0, maxScroll);
		// Exponential easing that does not depend on framerate. At 60 fps, dt is about 0.0167 and
		// each frame closes about 28% of the gap.
		scroll = anim() ? scroll + (scrollTarget - scroll) * (1f - (float) Math.exp(-20.0f * dt)) : scrollTarget;
		int sc = Math.round(scroll);

		if (ids.isEmpty()) {
			// An empty list should say why and what to try, not leave a blank box.
			String msg = !search.isBlank() ? "No effects match \"" + search + "\"."
				: filter == Filter.STARRED ? "Nothing starred here yet."
				: filter == Filter.SHUFFLE ? "Nothing here in the shuffle pool."
				: "Nothing in this one yet.";
			String sub = !search.isBlank() ? "Try a shorter word."
				: filter == Filter.STARRED ? "Open an effect and hit the star."
				: filter == Filter.SHUFFLE ? "Turn one on with its shuffle switch."
				: "Try another type.";
			text(g, msg, lx + 4, ly + 10, fade(th.muted, a));
			text(g, sub, lx + 4, ly + 22, fade(th.faint, a));
		}

		g.method_44379(lx, ly, lx + 170, ly + lh);
		// Measured from the later of opening and the last list change, so rows stagger in again
		// after a filter change.
		float enterBase = since(Math.max(openedAt, listChangedAt));
		for (int i = 0; i < ids.size(); i++) {
			String id = ids.get(i);
			int col = i % cols;
			int row = i / cols;
			int cx = lx + col * (cellW + gap);
			int cy = ly + row * (cellH + gap) - sc;
			if (cy + cellH < ly || cy > ly + lh) continue;

			// Hover counts only inside the list box, so rows scrolled past its edge do not light
			// up.
			boolean inView = my >= ly && my < ly + lh;
			boolean hover = inView && inside(mx, my, cx, cy, cellW, cellH);
			boolean sel = id.equals(selected);
			float hv = smooth("cell" + id, hover ? 1f : 0f, 18f);

			// Rows start 0.02 s apart and each takes 0.25 s, scaled by speed(). Row 10 starts
			// moving at 0.2 s.
			float enter = anim() ? outCubic((enterBase * speed() - i * 0.02f) / 0.25f) : 1f;
			int ox = Math.round((1f - enter) * -10);
			float ea = a * enter;

			boolean random = id.equals("random");
			String name = random ? "Random" : Effects.get(id).name();
			boolean fav = c.favourites.contains(id);

			if (grid) {
				card(g, cx + ox, cy, cellW, cellH, sel ? th.cardSel : lerp(th.card, th.cardHover, hv), sel, ea);
				int tw = cellW - 6, tht = 42;
				thumb(g, id, cx + ox + 3, cy + 3, tw, tht, ea);
				text(g, ellipsize(name, cellW - 18), cx + ox + 4, cy + tht + 6, fade(sel ? th.text : lerp(th.muted, th.text, hv), ea));
				if (fav) drawPixels(g, ICON_STAR, cx + ox + cellW - 11, cy + tht + 7, fade(th.accent, ea));
			} else {
				card(g, cx + ox, cy, cellW, cellH, sel ? th.cardSel : lerp(th.card, th.cardHover, hv), sel, ea);
				boolean compact = "COMPACT".equals(c.uiDensity);
				int tx = cx + ox + 8;
				if (c.uiThumbs) {
					if (compact) thumb(g, id, cx + ox + 4, cy + 2, 24, 14, ea);
					else thumb(g, id, cx + ox + 4, cy + 3, 36, 20, ea);
					tx = cx + ox + (compact ? 33 : 46);
				}
				int nameCol = fade(sel ? th.text : lerp(th.muted, th.text, hv), ea);
				if (compact) {
					text(g, ellipsize(name, cx + ox + 170 - 18 - tx), tx, cy + 5, nameCol);
					if (fav) drawPixels(g, ICON_STAR, cx + ox + 170 - 12, cy + 5, fade(th.accent, ea));
					if (id.equals(c.effect)) rect(g, cx + ox + 170 - 19, cy + 7, 4, 4, fade(th.good, ea));
				} else {
					String sub = random ? c.randomPool.size() + " " + tr("in the pool") : tr(Effects.category(id)) + "  " + Effects.get(id).length();
					text(g, ellipsize(name, cx + ox + 170 - 18 - tx), tx, cy + 4, nameCol);
					text(g, sub, tx, cy + 15, fade(th.faint, ea));
					if (fav) drawPixels(g, ICON_STAR, cx + ox + 170 - 12, cy + 4, fade(th.accent, ea));
					if (id.equals(c.effect)) rect(g, cx + ox + 170 - 10, cy + 17, 4, 4, fade(th.good, ea));
				}
			}
			if (sel) g.method_25294(cx + ox, cy + 3, cx + ox + 2, cy + cellH - 3, fade(accentAt(0.15f), ea));

			final String pick = id;
			if (inView) {
				// The click target is cut to the visible part of the cell. Cells with no visible
				// height get no target.
				int hy = Math.max(cy, ly), hh = Math.min(cy + cellH, ly + lh) - hy;
				if (hh > 0) hits.add(new Hit(cx, hy, cellW, hh, () -> select(pick)));
			}
		}
		g.method_44380();

		if (maxScroll > 0) {
			int trackX = lx + 170 + 4;
			g.method_25294(trackX, ly, trackX + 3, ly + lh, fade(th.bgDark, a));
			// Thumb length is proportional to how much of the content fits, with a minimum of 18.
			// An lh of 192 over 384 of content gives 96.
			int th2 = Math.max(18, Math.round(lh * lh / (float) contentH));
			int ty = ly + Math.round((lh - th2) * (scroll / maxScroll));
			g.method_25294(trackX, ty, trackX + 3, ty + th2, fade(th.accentDark, a));
		}

		renderDetail(g, mx, my, a);
	}

	/** Height of one effect row, which the compact density shrinks. */
	private int rowH() {
		// Falls back to the stored config when c is unset, so this works before the screen has its
		// config.
		return "COMPACT".equals(c == null ? AldaNixConfig.get().uiDensity : c.uiDensity) ? 18 : 26;
	}

	/**
	 * Scroll is reset at once so a new list does not ease in from the old offset.
	 */
	private void listChanged() { scrollTarget = 0; scroll = 0; listChangedAt = System.nanoTime(); }
	private void pickCategory(int i) { category = i == 0 ? null : Effects.CATEGORIES.get(i - 1); listChanged(); }

	/**
	 * Choosing the category already selected clears it. cat must not be null.
	 */
	private void setCategory(String cat) { category = cat.equals(category) ? null : cat; scrollTarget = 0; scroll = 0; listChangedAt = System.nanoTime(); }

}
