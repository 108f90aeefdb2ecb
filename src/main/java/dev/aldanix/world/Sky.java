/*
 * Draws a replacement sky around the camera each frame and manages the picture used by its image
 * mode. render reads the config, returns early in vanilla mode or unsupported views, then emits
 * the dome (a painted image or a colour gradient) followed by aurora, stars, sun and moon, each
 * through its own render type. The helpers domeV, auroraV and sprite all send their vertices
 * through vtx. The sun angle, the day and rain factors and the wall-clock time are computed once
 * per frame and drive every layer. Picking and decoding pictures run on daemon threads that hand
 * results back through execute, and imageTexture, load and choose share the loaded, pending and
 * ready fields to decide whether the custom texture or the built-in nebula is shown.
 */
package dev.aldanix.world;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.aldanix.AldaNix;
import dev.aldanix.config.AldaNixConfig;
import dev.aldanix.config.Theme;
import dev.aldanix.mixin.GameRendererAccessor;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Random;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_12249;
import net.minecraft.class_156;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5636;
import net.minecraft.class_758;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Custom sky: gradient dome or sky image, sun, moon, stars and aurora drawn on a big spherical
 * shell around the camera. Every layer carries its own colour tint and fades with the time of
 * day and with rain.
 */
public final class Sky {
    private Sky() {}

    /**
     * Builds an identifier in the aldanix namespace pointing at textures/sky/<n>.png, so
     * tex("sun") names textures/sky/sun.png.
     */
    private static class_2960 tex(String n) {
        return class_2960.method_60655("aldanix", "textures/sky/" + n + ".png");
    }
    private static final class_2960 WHITE = tex("white");
    private static final class_2960 SUN = tex("sun");
    private static final class_2960 MOON = tex("moon");
    private static final class_2960 STAR = tex("star");
    private static final class_2960 AURORA = tex("aurora");
    /** Built-in image used when no custom sky picture is available. */
    public static final class_2960 NEBULA = tex("nebula");
    /**
     * Not a file on disk: load registers the decoded picture under this identifier at run time,
     * and imageTexture returns it only once that has succeeded.
     */
    public static final class_2960 CUSTOM = class_2960.method_60655("aldanix", "dynamic/sky_image");

    // ----- colour presets ----------------------------------------------------
    /** Day/night skies: {dayTop, dayHorizon, nightTop, nightHorizon}. */
    public record Preset(String name, int dayTop, int dayHorizon, int nightTop, int nightHorizon) {}

    public static final Preset[] PRESETS = {
            new Preset("Clear", 0x3A7BFF, 0xA8D4FF, 0x050A1E, 0x1A2A55),
            new Preset("Sunset", 0x2B2E83, 0xFF7A3D, 0x0B0620, 0x5A1E4A),
            new Preset("Candy", 0xFF7AD9, 0xFFD1EC, 0x2A0B3D, 0x7A2A8F),
            new Preset("Ocean", 0x003B5C, 0x37E3D6, 0x00111C, 0x0B3B4A),
            new Preset("Toxic", 0x0F3D1A, 0x8CFF5A, 0x020A04, 0x1B4A12),
            new Preset("Blood", 0x3D0000, 0xFF3B3B, 0x0A0000, 0x400808),
            new Preset("Gold", 0xFF9F1C, 0xFFE8A3, 0x1C1205, 0x5C3A0A),
            new Preset("Void", 0x000000, 0x1A1A2E, 0x000000, 0x0A0A14),
    };

    // ----- star field --------------------------------------------------------
    private static final float[][] STARS = new float[2000][4];   // x, y, z, seed
    static {
        // A fixed seed gives the same star field on every launch, so stars keep their places and
        // the first n stars stay the same when the amount setting changes.
        Random r = new Random(1234);
        for (float[] s : STARS) {
            // Height lies in [-0.15, 1.0), so almost all stars start in the upper half before
            // rotation, with a thin band just below the horizon.
            double z = r.nextDouble() * 1.15 - 0.15;     // biased upward
            double th = r.nextDouble() * Math.PI * 2;
            // Radius of the horizontal circle at that height, which puts each star on the unit
            // sphere; sprite relies on that unit length for its basis.
            double rr = Math.sqrt(1 - z * z);
            s[0] = (float) (rr * Math.cos(th));
            s[1] = (float) z;
            s[2] = (float) (rr * Math.sin(th));
            // Per-star random value in [0,1), later used for size and twinkle speed.
            s[3] = r.nextFloat();
        }
    }

    /**
     * Linear blend per RGB channel after clamping t to [0,1]; alpha bits of the inputs are
     * dropped. Example: lerpC(0x000000, 0xFFFFFF, 0.5f) gives round(127.5) = 128 per channel, so
     * 0x808080.
     */
    private static int lerpC(int a, int b, float t) {
        t = Math.max(0, Math.min(1, t));
        int ar = a >> 16 & 255, ag = a >> 8 & 255, ab = a & 255;
        int br = b >> 16 & 255, bg = b >> 8 & 255, bb = b & 255;
        return Math.round(ar + (br - ar) * t) << 16 | Math.round(ag + (bg - ag) * t) << 8 | Math.round(ab + (bb - ab) * t);
    }

    /**
     * Rotates the hue by the fraction by of a full turn through Theme's HSV conversion, keeping
     * saturation and value.
     */
    private static int hueShift(int rgb, float by) {
        float[] h = Theme.toHsv(rgb);
        return Theme.hsv((h[0] + by) % 1f, h[1], h[2]);
    }

    /**
     * Smoothstep: 0 at or below e0, 1 at or above e1, eased in between. Example: smooth(-0.18,
     * 0.22, 0.02) has t = 0.5 and returns 0.5.
     */
    private static float smooth(float e0, float e1, float x) {
        float t = Math.max(0, Math.min(1, (x - e0) / (e1 - e0)));
        return t * t * (3 - 2 * t);
    }

    /**
     * Alpha is clamped to 0..255, so callers may pass raw products, while rgb is split into
     * channels with its top byte ignored; the normal is fixed to (0,1,0) for all sky geometry.
     */
    private static void vtx(class_4588 c, class_4587.class_4665 pose, float x, float y, float z, int rgb, int a, float u, float v) {
        c.method_56824(pose, x, y, z).method_1336(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, Math.max(0, Math.min(255, a)))
                .method_22913(u, v).method_22922(class_4608.field_21444).method_60803(0xF000F0).method_60831(pose, 0, 1, 0);
    }

    /**
     * Draws a square of half-size s centred at the direction (dx,dy,dz) scaled by d, lying
     * perpendicular to the line from the origin. The direction must be unit length. A helper axis
     * is crossed with the direction to give the right vector r, and direction × r gives the up
     * vector u. That axis is world up unless the direction is within about 8 degrees of vertical,
     * in which case it is the x axis.
     */
    private static void sprite(class_4588 c, class_4587.class_4665 pose, float dx, float dy, float dz, float d, float s, int rgb, int a) {
        // Switching axes near the poles keeps the cross product from shrinking to zero length,
        // which would divide by zero in the normalisation below.
        float ax = Math.abs(dy) < 0.99f ? 0 : 1, ay = Math.abs(dy) < 0.99f ? 1 : 0;
        float rx = ay * dz, ry = -ax * dz, rz = ax * dy - ay * dx;
        float rl = (float) Math.sqrt(rx * rx + ry * ry + rz * rz);
        rx /= rl; ry /= rl; rz /= rl;
        float ux = dy * rz - dz * ry, uy = dz * rx - dx * rz, uz = dx * ry - dy * rx;
        float cx = dx * d, cy = dy * d, cz = dz * d;
        // Corners go top-left, bottom-left, bottom-right, top-right, with matching UVs, so the
        // texture maps once onto the quad.
        vtx(c, pose, cx - rx * s + ux * s, cy - ry * s + uy * s, cz - rz * s + uz * s, rgb, a, 0, 0);
        vtx(c, pose, cx - rx * s - ux * s, cy - ry * s - uy * s, cz - rz * s - uz * s, rgb, a, 0, 1);
        vtx(c, pose, cx + rx * s - ux * s, cy + ry * s - uy * s, cz + rz * s - uz * s, rgb, a, 1, 1);
        vtx(c, pose, cx + rx * s + ux * s, cy + ry * s + uy * s, cz + rz * s + uz * s, rgb, a, 1, 0);
    }

    /**
     * Called once per world render; it draws nothing when the mode is VANILLA or any guard fails.
     * Layers go in the order dome, aurora, stars, sun, moon, and each calls method_22994 with its
     * own render type before the next begins.
     */
    public static void render(WorldRenderContext ctx) {
        AldaNixConfig c = AldaNixConfig.get();
        // A missing mode string counts as VANILLA.
        String mode = c.skyMode == null ? "VANILLA" : c.skyMode;
        if (mode.equals("VANILLA")) return;
        class_310 mc = class_310.method_1551();
        // The consumers must be this buffer-source type because each layer is ended through
        // method_22994 on it.
        if (mc.field_1687 == null || ctx.matrices() == null || !(ctx.consumers() instanceof class_4597.class_4598 bufferSource)) return;
        // Unless skyAllDims is set, only the dimension equal to class_1937.field_25179 gets the
        // custom sky.
        if (!c.skyAllDims && mc.field_1687.method_27983() != class_1937.field_25179) return;
        // Skips drawing when the camera's method_19334 value differs from class_5636.field_27888.
        if (mc.field_1773.method_19418().method_19334() != class_5636.field_27888) return;

        // The partial tick is added to the world time below so the sun moves smoothly between
        // ticks.
        float pt = mc.method_61966().method_60637(false);
        // Shell radius: the option value (at least 2) times 16 times 1.45, capped at 85% of
        // method_32796. Example: a value of 12 gives 278.4 when under the cap.
        float R = Math.min(Math.max(2, mc.field_1690.method_38521()) * 16f * 1.45f, mc.field_1773.method_32796() * 0.85f);
        // Wall-clock seconds, wrapped every 3600 s to keep float precision; the animations jump
        // once per hour.
        float now = System.nanoTime() % 3_600_000_000_000L / 1e9f;
        // Fraction of the 24000-tick day. Example: time 6000 gives 0.25, so sunAng = π/2, sunY = 1
        // and the sun is overhead.
        float dayT = ((mc.field_1687.method_8532() % 24000L) + pt) / 24000f;
        float sunAng = dayT * (float) Math.PI * 2f;          // 0 = sunrise
        float sunX = (float) Math.cos(sunAng), sunY = (float) Math.sin(sunAng);  // sunY>0 = above horizon
        // When following time, day is 0 while sunY ≤ -0.18 and 1 once sunY ≥ 0.22; otherwise the
        // sky stays in its day state.
        float day = c.skyFollowTime ? smooth(-0.18f, 0.22f, sunY) : 1f;
        float night = 1f - day;
        float rain = mc.field_1687.method_8430(pt);
        float opacity = c.skyOpacity / 100f;
        // A skySpin of 100 turns the sky 6 degrees per second.
        float spin = c.skySpin / 100f * now * 6f;            // sky rotation in degrees

        // The current shader fog is saved and replaced for the sky draw, then restored in the
        // finally block even if drawing throws.
        GpuBufferSlice oldFog = RenderSystem.getShaderFog();
        class_758 fr = ((GameRendererAccessor) mc.field_1773).aldanix$fogRenderer();
        RenderSystem.setShaderFog(fr.method_71109(class_758.class_4596.field_60101));

        class_4587 matrices = ctx.matrices();
        try {
            matrices.method_22903();
            class_4587.class_4665 pose = matrices.method_23760();

            // =====================================================================
            // IMAGE MODE - one painted dome, tinted darker at night and in rain.
            // =====================================================================
            if (mode.equals("IMAGE")) {
                // While a custom picture is loading or after it failed, imageTexture hands back
                // the nebula instead.
                class_2960 img = imageTexture();
                if (img != null) {
                    class_1921 rt = class_12249.method_76002(img);
                    class_4588 iv = bufferSource.method_73477(rt);
                    // Brightness runs from 35% at night to 100% by day and is cut by up to 40% in
                    // rain. Example: night without rain gives round(89.25) = 89; full day in full
                    // rain gives 153.
                    int bright = Math.round(255 * (0.35f + 0.65f * (c.skyFollowTime ? Math.max(day, 0f) : 1f)) * (1f - 0.4f * rain));
                    int tint = bright << 16 | bright << 8 | bright;
                    int LON = 64, LAT = 32;
                    float off = (float) Math.toRadians(spin);
                    for (int i = 0; i < LAT; i++) {
                        // Latitude runs from +90° on the first row to -90° on the last, so v goes
                        // from 0 at the zenith to 1 at the nadir and the picture wraps as an
                        // equirectangular panorama; spin shifts longitude only.
                        float la0 = (float) (Math.PI / 2 - Math.PI * i / LAT), la1 = (float) (Math.PI / 2 - Math.PI * (i + 1) / LAT);
                        for (int j = 0; j < LON; j++) {
                            float lo0 = (float) (Math.PI * 2 * j / LON) + off, lo1 = (float) (Math.PI * 2 * (j + 1) / LON) + off;
                            float u0 = (float) j / LON, u1 = (float) (j + 1) / LON, v0 = (float) i / LAT, v1 = (float) (i + 1) / LAT;
                            int a = Math.round(255 * opacity);
                            vtx(iv, pose, R * cos(la0) * cos(lo0), R * sin(la0), R * cos(la0) * sin(lo0), tint, a, u0, v0);
                            vtx(iv, pose, R * cos(la1) * cos(lo0), R * sin(la1), R * cos(la1) * sin(lo0), tint, a, u0, v1);
                            vtx(iv, pose, R * cos(la1) * cos(lo1), R * sin(la1), R * cos(la1) * sin(lo1), tint, a, u1, v1);
                            vtx(iv, pose, R * cos(la0) * cos(lo1), R * sin(la0), R * cos(la0) * sin(lo1), tint, a, u1, v0);
                        }
                    }
                    bufferSource.method_22994(rt);
                }
            } else {
                // =====================================================================
                // GRADIENT MODE - coloured dome from horizon to zenith
                // =====================================================================
                int top = lerpC(c.skyNightTop, c.skyDayTop, day);
                // Both dome colours blend from the night to the day config colours by the day
                // factor.
                int hor = lerpC(c.skyNightHorizon, c.skyDayHorizon, day);
                if (c.skyRainbow) {
                    // Rainbow mode cycles the hue once about every 33 seconds (0.03 turns per
                    // second).
                    float h = now * 0.03f % 1f;
                    top = hueShift(top, h);
                    hor = hueShift(hor, h);
                }
                // Rain pulls both colours up to 60% of the way to fixed grays, with the darker
                // gray at the top.
                if (rain > 0) {
                    int gray = 0x55606A;
                    top = lerpC(top, gray, rain * 0.6f);
                    hor = lerpC(hor, 0x7A848C, rain * 0.6f);
                }
                int glowCol = 0xFF8A3D;
                // Glow strength is 1 with the sun on the horizon and falls linearly to 0 once
                // |sunY| reaches 0.32.
                float glowAmt = c.skyGlow ? Math.max(0, 1f - Math.abs(sunY) / 0.32f) : 0;
                class_1921 rt = class_12249.method_76002(WHITE);
                class_4588 v = bufferSource.method_73477(rt);
                int LON = 48, LAT = 24;
                // skyFade 0 gives a 4° band and fadeLow 1, meaning no fade; 100 gives a 30° band
                // that reaches full transparency at the horizon. Example: 50 gives 17° and a
                // horizon alpha factor of 0.5.
                float fadeDeg = 4 + 26 * c.skyFade / 100f;     // width of the horizon fade band in degrees
                float fadeLow = 1f - c.skyFade / 100f;
                // latitude bands from the bottom of the dome to the top
                for (int i = 0; i < LAT; i++) {
                    // Band edges in degrees from -90 to 90: 24 bands of 7.5° each.
                    float e0 = -90 + 180f * i / LAT, e1 = -90 + 180f * (i + 1) / LAT;
                    for (int j = 0; j < LON; j++) {
                        float lo0 = (float) (Math.PI * 2 * j / LON), lo1 = (float) (Math.PI * 2 * (j + 1) / LON);
                        // The order upper/lo0, lower/lo0, lower/lo1, upper/lo1 matches the winding
                        // of the image dome.
                        domeV(v, pose, R, e1, lo0, top, hor, glowCol, glowAmt, sunX, sunY, opacity, fadeDeg, fadeLow);
                        domeV(v, pose, R, e0, lo0, top, hor, glowCol, glowAmt, sunX, sunY, opacity, fadeDeg, fadeLow);
                        domeV(v, pose, R, e0, lo1, top, hor, glowCol, glowAmt, sunX, sunY, opacity, fadeDeg, fadeLow);
                        domeV(v, pose, R, e1, lo1, top, hor, glowCol, glowAmt, sunX, sunY, opacity, fadeDeg, fadeLow);
                    }
                }
                bufferSource.method_22994(rt);
            }

            // Rain fades aurora, stars, sun and moon together through this factor.
            float clear = 1f - rain;

            // Aurora ribbons
            float auroraA = c.skyAurora ? (c.skyFollowTime ? night : 1f) * clear : 0;
            // Layers fainter than about 2% are skipped, so they emit no geometry.
            if (auroraA > 0.02f) {
                class_1921 rt = class_12249.method_76002(AURORA);
                class_4588 v = bufferSource.method_73477(rt);
                int col = c.skyAuroraColor;
                for (int band = 0; band < 3; band++) {
                    // Three ribbons: the config colour, then copies hue-shifted by +0.08 and -0.1
                    // turns.
                    int bc = band == 1 ? hueShift(col, 0.08f) : band == 2 ? hueShift(col, -0.1f) : col;
                    // Bands sit at base elevations of 14°, 21° and 28° with heights of 20°, 25°
                    // and 30°, so they overlap.
                    float baseEl = 14 + band * 7, hgt = 20 + band * 5;
                    int N = 40;
                    for (int k = 0; k < N; k++) {
                        // Each ribbon spans azimuth -75° to 75° in 40 segments of 3.75°.
                        float az0 = (float) Math.toRadians(-75 + 150f * k / N), az1 = (float) Math.toRadians(-75 + 150f * (k + 1) / N);
                        // A vertical wave of ±6° runs along the ribbon, drifting with time and
                        // offset per band.
                        float w0 = (float) Math.sin(az0 * 3 + now * 0.4f + band) * 6, w1 = (float) Math.sin(az1 * 3 + now * 0.4f + band) * 6;
                        // The taper is 0 at both ends and 1 in the middle, so ribbons fade out
                        // rather than stop abruptly.
                        float edge0 = (float) Math.sin(Math.PI * k / N), edge1 = (float) Math.sin(Math.PI * (k + 1) / N);
                        // Flicker ranges from 0.2 to 1.0 at each segment edge.
                        float fl0 = 0.6f + 0.4f * (float) Math.sin(now * 1.3f + k * 0.5f + band), fl1 = 0.6f + 0.4f * (float) Math.sin(now * 1.3f + (k + 1) * 0.5f + band);
                        int a0 = Math.round(170 * auroraA * edge0 * fl0), a1 = Math.round(170 * auroraA * edge1 * fl1);
                        // The shells are nested: dome at R, stars at 0.98R, aurora at 0.97R, sun
                        // and moon at 0.95R.
                        float d = R * 0.97f;
                        auroraV(v, pose, d, az0, baseEl + hgt + w0, bc, a0, 0, 0);
                        auroraV(v, pose, d, az0, baseEl + w0, bc, a0, 0, 1);
                        auroraV(v, pose, d, az1, baseEl + w1, bc, a1, 1, 1);
                        auroraV(v, pose, d, az1, baseEl + hgt + w1, bc, a1, 1, 0);
                    }
                }
                bufferSource.method_22994(rt);
            }

            // Stars - only where above the horizon, rotate with time, twinkle
            String sm = c.skyStars == null ? "NIGHT" : c.skyStars;
            // OFF gives 0; ALWAYS, or time not followed, gives full strength; otherwise stars fade
            // in as night goes from 0.25 to 0.85. A missing setting counts as NIGHT.
            float starA = sm.equals("OFF") ? 0 : (sm.equals("ALWAYS") || !c.skyFollowTime ? 1f : smooth(0.25f, 0.85f, night)) * clear;
            // In gradient mode stars show whenever they are bright enough; in image mode they also
            // need skyImageStars.
            if (starA > 0.02f && !mode.equals("IMAGE") || (mode.equals("IMAGE") && starA > 0.02f
                    && c.skyImageStars)) {
                class_1921 rt = class_12249.method_76002(STAR);
                class_4588 v = bufferSource.method_73477(rt);
                // skyStarAmount is a percentage of the 2000 stored stars; for example, 50 draws
                // the first 1000.
                int n = Math.round(STARS.length * c.skyStarAmount / 100f);
                // Stars turn with the sun's angle plus the spin, rotating about the z axis within
                // the x-y plane the sun travels in.
                float rot = sunAng + (float) Math.toRadians(spin);
                float cr = (float) Math.cos(rot), sr = (float) Math.sin(rot);
                float base = R * 0.0022f * (0.6f + c.skyStarSize / 100f);
                for (int k = 0; k < n; k++) {
                    float[] s = STARS[k];
                    float x = s[0] * cr - s[1] * sr, y = s[0] * sr + s[1] * cr, z = s[2];
                    // Stars more than slightly below the horizon are skipped; the alpha below
                    // fades the rest in between y = -0.08 and about y = 0.087.
                    if (y < -0.08f) continue;                       // under the horizon
                    // The twinkle factor ranges from 0.1 to 1.0, at 1.5 to 4.5 rad/s from the
                    // star's seed, with k as its phase.
                    float tw = c.skyTwinkle ? 0.55f + 0.45f * (float) Math.sin(now * (1.5f + s[3] * 3) + k) : 1f;
                    int a = Math.round(255 * starA * tw * Math.min(1f, (y + 0.08f) * 6f));
                    // Size varies from 0.6× to 1.8× the base with the seed.
                    sprite(v, pose, x, y, z, R * 0.98f, base * (0.6f + s[3] * 1.2f), c.skyStarColor, a);
                }
                bufferSource.method_22994(rt);
            }

            // Sun
            if (c.skySun && sunY > -0.2f) {
                class_1921 rt = class_12249.method_76002(SUN);
                class_4588 v = bufferSource.method_73477(rt);
                // The sun sits at 0.95R along (sunX, sunY, 0) with a half-size of 7.5% of R at
                // size 100, faded by rain; it is drawn while sunY > -0.2, so it sinks below the
                // horizon rather than vanishing at it.
                sprite(v, pose, sunX, sunY, 0, R * 0.95f, R * 0.075f * c.skySunSize / 100f, c.skySunColor, Math.round(255 * clear));
                bufferSource.method_22994(rt);
            }

            // Moon - opposite the sun
            if (c.skyMoon && -sunY > -0.2f) {
                class_1921 rt = class_12249.method_76002(MOON);
                class_4588 v = bufferSource.method_73477(rt);
                // The moon uses the negated sun direction, so it shows while sunY < 0.2, with a
                // half-size of 6% of R scaled by skySunSize.
                sprite(v, pose, -sunX, -sunY, 0, R * 0.95f, R * 0.06f * c.skySunSize / 100f, c.skyMoonColor, Math.round(255 * clear));
                bufferSource.method_22994(rt);
            }

            // Pairs with the method_22903 call at the start of the try.
            matrices.method_22909();
        } finally {
            RenderSystem.setShaderFog(oldFog);
        }
    }

    private static float cos(float a) { return (float) Math.cos(a); }

    private static float sin(float a) { return (float) Math.sin(a); }

    /**
     * Computes one gradient vertex at elevation elDeg degrees and longitude lon radians. Above the
     * horizon, colour moves from hor to top by elevation/90 raised to 0.55, so 45° goes about 0.68
     * of the way. Below the horizon, colour darkens over 30° toward a 55% blend of hor with black.
     */
    private static void domeV(class_4588 v, class_4587.class_4665 pose, float R, float elDeg, float lon,
                              int top, int hor, int glowCol, float glowAmt, float sunX, float sunY, float opacity, float fadeDeg, float fadeLow) {
        float el = (float) Math.toRadians(elDeg);
        float x = cos(el) * cos(lon), y = sin(el), z = cos(el) * sin(lon);
        int col;
        if (elDeg >= 0) col = lerpC(hor, top, (float) Math.pow(elDeg / 90f, 0.55f));
        else col = lerpC(hor, lerpC(hor, 0x000000, 0.55f), Math.min(1f, -elDeg / 30f));
        // horizon glow around the sun's bearing
        if (glowAmt > 0) {
            // Cosine between this point and the sun's direction; the sun has no z part, so only x
            // and y count, and points facing away get 0.
            float d = Math.max(0, x * sunX + y * sunY);
            // The fifth power narrows the glow to the sun's side, and the glow also fades out by
            // 50° above or below the horizon.
            float g = (float) Math.pow(d, 5) * glowAmt * (1f - Math.min(1, Math.abs(elDeg) / 50f));
            col = lerpC(col, glowCol, g * 0.85f);
        }
        // Inside the fade band, alpha scales from fadeLow at the horizon up to 1 at fadeDeg, on
        // both sides of the horizon.
        float fade = Math.abs(elDeg) < fadeDeg ? (fadeLow + (1f - fadeLow) * smooth(0, fadeDeg, Math.abs(elDeg))) : 1f;
        if (elDeg < 0) fade = Math.max(fade, fadeLow);
        // Every dome vertex samples the texture centre, so the colour comes from the vertex
        // colour.
        vtx(v, pose, x * R, y * R, z * R, col, Math.round(255 * opacity * fade), 0.5f, 0.5f);
    }

    /**
     * Places a vertex at distance d, azimuth az and elevation elDeg; azimuth 0 points toward -z
     * and positive angles turn toward +x.
     */
    private static void auroraV(class_4588 v, class_4587.class_4665 pose, float d, float az, float elDeg, int col, int a, float u, float vv) {
        float el = (float) Math.toRadians(elDeg);
        float x = cos(el) * sin(az), y = sin(el), z = -cos(el) * cos(az);
        vtx(v, pose, x * d, y * d, z * d, col, a, u, vv);
    }

    // ----- custom sky picture ------------------------------------------------
    private static String loaded = "", pending = "";
    /**
     * ready tells whether the picture named by loaded is registered under CUSTOM; loaded names the
     * last picture finished, successfully or not, and pending the one most recently started.
     */
    private static boolean ready = false;
    /**
     * Volatile because the picker thread clears it while other threads read it.
     */
    private static volatile boolean choosing = false;

    /**
     * Returns the skies folder under the config directory, creating it when possible; creation
     * errors are ignored, so the folder may not exist.
     */
    public static Path folder() {
        Path p = FabricLoader.getInstance().getConfigDir().resolve("aldanix").resolve("skies");
        try { Files.createDirectories(p); } catch (Exception ignored) {}
        return p;
    }

    public static boolean choosing() { return choosing; }

    public static void openFolder() { class_156.method_668().method_60932(folder()); }

    /**
     * Returns the texture for image mode. An empty or missing setting uses the nebula. A name that
     * is neither loaded nor pending starts a load, and CUSTOM is returned only once that exact
     * name is ready. After a failed load the nebula stays, with no retry, until the name changes
     * or choose clears the fields.
     */
    public static class_2960 imageTexture() {
        String img = AldaNixConfig.get().skyImage;
        if (img == null || img.isEmpty()) return NEBULA;
        if (!img.equals(loaded) && !img.equals(pending)) load(img);
        return (ready && img.equals(loaded)) ? CUSTOM : NEBULA;
    }

    /** OS file dialog, copy the picked file into the sky folder, then switch to image mode. */
    public static void choose() {
        // Only one dialog at a time; later calls return while one is open.
        if (choosing) return;
        choosing = true;
        Thread t = new Thread(() -> {
            try (MemoryStack stack = MemoryStack.stackPush()) {
                PointerBuffer filters = stack.mallocPointer(4);
                // Four filter patterns fill the four pointers allocated above, and flip readies
                // the buffer for reading.
                for (String ext : new String[] {"*.png", "*.jpg", "*.jpeg", "*.bmp"}) filters.put(stack.UTF8(ext));
                filters.flip();
                String picked = TinyFileDialogs.tinyfd_openFileDialog(
                        "Choose a sky picture (a wide panorama works best)", "", filters, "Pictures", false);
                // If the dialog is cancelled nothing changes, and finally still clears choosing.
                if (picked == null) return;
                Path src = Path.of(picked);
                Path dst = folder().resolve(src.getFileName().toString());
                // The copy is skipped when the picked file is already that folder entry; otherwise
                // a file with the same name is overwritten.
                if (!src.toAbsolutePath().normalize().equals(dst.toAbsolutePath().normalize())) {
                    Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
                }
                String name = dst.getFileName().toString();
                // Config changes run through execute rather than on this picker thread.
                class_310.method_1551().execute(() -> {
                    AldaNixConfig cfg = AldaNixConfig.get();
                    cfg.skyImage = name;
                    cfg.skyMode = "IMAGE";
                    loaded = pending = ""; // the same name may hold a new picture
                    AldaNixConfig.save();
                });
            } catch (Throwable e) {
                AldaNix.LOG.warn("Could not pick a sky picture", e);
            } finally {
                // Cleared on every path (success, cancel or error) so a new dialog can open.
                choosing = false;
            }
        }, "AldaNix sky picker");
        t.setDaemon(true);
        t.start();
    }

    private static void load(String file) {
        // Set before the thread starts so imageTexture does not start a second load of the same
        // name on the next frame.
        pending = file;
        Thread t = new Thread(() -> {
            try {
                BufferedImage src = ImageIO.read(folder().resolve(file).toFile());
                if (src == null) throw new IllegalArgumentException("not a picture");
                // Scaled to at most 4096 wide with the aspect ratio kept, then the height is
                // clamped to 1..2048. Example: 8000×4000 becomes 4096×2048, and 8000×1000 becomes
                // 4096×512.
                int w = Math.min(4096, src.getWidth());
                int h = Math.max(1, Math.round((float) w / src.getWidth() * src.getHeight()));
                h = Math.min(h, 2048);
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.drawImage(src, 0, 0, w, h, null);
                g.dispose();
                // Decoding and scaling happen on this thread; only the pixel copy and texture
                // registration run inside execute.
                int[] px = img.getRGB(0, 0, w, h, null, 0, w);
                final int fw = w, fh = h;
                class_310.method_1551().execute(() -> {
                    if (!file.equals(pending)) return;       // a newer pick superseded this one
                    class_1011 ni = new class_1011(fw, fh, true);
                    // Every pixel is forced opaque, so any transparency in the file is ignored.
                    for (int y = 0; y < fh; y++)
                        for (int x = 0; x < fw; x++) ni.method_61941(x, y, px[y * fw + x] | 0xFF000000);
                    // Registers the image under CUSTOM, replacing any earlier picture with that
                    // identifier.
                    class_310.method_1551().method_1531().method_4616(CUSTOM, new class_1043(() -> "aldanix sky", ni));
                    loaded = file;
                    ready = true;
                });
            } catch (Throwable e) {
                // On failure the file is recorded as loaded but not ready, so imageTexture keeps
                // the nebula and does not retry; a newer pick leaves that state untouched.
                AldaNix.LOG.warn("Could not load sky picture " + file, e);
                class_310.method_1551().execute(() -> {
                    if (file.equals(pending)) {
                        loaded = file;
                        ready = false;
                    }
                });
            }
        }, "AldaNix sky loader");
        t.setDaemon(true);
        t.start();
    }
}
