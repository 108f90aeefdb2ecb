// Stand-in for Minecraft's EntityRenderDispatcher (class_898): picks each entity's renderer.
package net.minecraft;

import net.minecraft.client.main.Trace;

public class class_898 {
    private final class_897 entities = new class_897();
    private final class_922 living = new class_922();
    private final class_1007 players = new class_1007();

    /** shouldRender(entity, frustum, x, y, z): every entity is in view in the stand-in */
    public <E extends class_1297> boolean method_3950(E entity, class_4604 frustum, double x, double y, double z) {
        return true;
    }

    /** Stand-in only: fills the entity's render state and records the draw, its name tag and a player's cape. */
    public void draw(class_1297 entity, float tickDelta) {
        class_10017 state = entity instanceof class_742 ? new class_10055() : new class_10017();
        if (entity instanceof class_742 p) players.method_62604(p, (class_10055) state, tickDelta);
        else (entity instanceof class_1309 ? living : entities).method_62354(entity, state, tickDelta);
        Trace.world("entity " + entity.method_5477().getString()
                + (state.field_53337 == null ? "" : " name tag \"" + state.field_53337.getString() + "\""));
        if (state instanceof class_10055 ps && ps.skin.comp_1627() != null)
            Trace.world(String.format(java.util.Locale.ROOT, "cape %s flap %.1f lean %.1f side %.1f",
                    ps.skin.comp_1627().comp_3627(), ps.field_53536, ps.field_53537, ps.field_53538));
    }
}
