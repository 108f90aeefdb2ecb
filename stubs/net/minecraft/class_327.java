// Stand-in for Minecraft's TextRenderer (class_327): 6 px per character, 9 px lines; world text is recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Trace;
import org.joml.Matrix4f;

public class class_327 {
    /** getWidth(String): formatting codes (section sign + char) take no room. */
    public int method_1727(String s) {
        if (s == null) return 0;
        int w = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (cp == '\u00A7') { i += 2; continue; }
            w += 6;
            i += Character.charCount(cp);
        }
        return w;
    }

    /** getWidth(Text) */
    public int method_27525(class_2561 t) { return method_1727(t.getString()); }

    /** wrapLines(text, width): greedy word wrap, styles kept per character. */
    public List<class_5481> method_1728(class_2561 t, int width) {
        List<int[]> cps = new ArrayList<>();
        List<class_2583> styles = new ArrayList<>();
        t.method_30937().accept((i, st, cp) -> { cps.add(new int[]{cp}); styles.add(st); return true; });
        List<class_5481> lines = new ArrayList<>();
        int start = 0, n = cps.size();
        while (start < n) {
            int end = start, lastSpace = -1, w = 0;
            while (end < n) {
                int cp = cps.get(end)[0];
                if (cp == '\n') break;
                if (w + 6 > width && end > start) break;
                if (cp == ' ') lastSpace = end;
                w += 6;
                end++;
            }
            int next = end;
            if (end < n && (cps.get(end)[0] == '\n' || cps.get(end)[0] == ' ')) next = end + 1;
            else if (end < n && lastSpace > start) { end = lastSpace; next = lastSpace + 1; }
            final int a = start, b = end;
            lines.add(v -> {
                for (int k = a; k < b; k++) if (!v.accept(k - a, styles.get(k), cps.get(k)[0])) return false;
                return true;
            });
            start = next;
        }
        return lines;
    }

    /** draw(String, x, y, color, shadow, matrix, consumers, layerType, background, light): recorded into the world list. */
    public void method_27521(String s, float x, float y, int color, boolean shadow, Matrix4f m,
                             class_4597 consumers, class_6415 layer, int background, int light) {
        Trace.world(String.format("text \"%s\" %s #%08X", s, layer.name(), color));
    }

    /** TextLayerType */
    public enum class_6415 {
        /** NORMAL */
        field_33993,
        /** POLYGON_OFFSET */
        field_33995
    }
}
