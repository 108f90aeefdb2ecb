// Stand-in for Minecraft's ChatHud (class_338): keeps the backlog, prints each added line as [chat].
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Trace;

public class class_338 {
    /** messages: the backlog, newest first */
    private final List<class_303> field_2061 = new ArrayList<>();
    /** visibleMessages, rebuilt from the backlog */
    private final List<class_303> field_2064 = new ArrayList<>();
    private int tick;

    /** addMessage(Text) */
    public void method_1812(class_2561 msg) { method_44811(msg, null, null); }

    /** addMessage(message, signature, indicator) */
    public void method_44811(class_2561 msg, class_7469 sig, class_7591 tag) {
        Trace.event("chat", withLinks(msg));
        field_2061.add(0, new class_303(tick++, msg, sig, tag));
        while (field_2061.size() > 100) field_2061.remove(field_2061.size() - 1);
        method_44813();
    }

    /** The line's text with each click-to-open link shown after the text it is on: "text <url>". */
    private static String withLinks(class_2561 msg) {
        StringBuilder sb = new StringBuilder();
        class_2558[] on = {null};
        msg.method_30937().accept((i, st, cp) -> {
            if (on[0] != st.method_10970() && on[0] instanceof class_2558.class_10608 u) sb.append(" <").append(u.uri()).append(">");
            on[0] = st.method_10970();
            sb.appendCodePoint(cp);
            return true;
        });
        if (on[0] instanceof class_2558.class_10608 u) sb.append(" <").append(u.uri()).append(">");
        return sb.toString();
    }

    /** refresh(): rebuilds the visible lines */
    public void method_44813() {
        field_2064.clear();
        field_2064.addAll(field_2061);
    }

    /** Vanilla chat element: the newest 10 lines above the hotbar. */
    public void draw(class_332 g, class_327 font) {
        for (int i = 0; i < Math.min(10, field_2064.size()); i++)
            g.method_51439(font, field_2064.get(i).content(), 4, g.method_51443() - 40 - i * 9, 0xFFFFFFFF, true);
    }
}
