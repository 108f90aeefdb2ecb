// Stand-in for Minecraft's World (class_1937): time, light (sky 15 / block 0), air everywhere, ray casts that miss.
package net.minecraft;

public abstract class class_1937 {
    public static final String field_25179 = "minecraft:overworld"; // OVERWORLD registry key
    protected long timeOfDay = 1000L;

    public String method_27983() { return field_25179; }
    public boolean method_8608() { return true; } // isClient
    public long method_8532() { return timeOfDay; }
    /** Host: the level's time of day, as `time set` sets it. */
    public void setTimeOfDay(long time) { timeOfDay = time; }
    public float method_8430(float delta) { return 0f; } // rain gradient: clear weather
    public int method_8314(class_1944 type, class_2338 pos) { return type == class_1944.field_9284 ? 15 : 0; }
    public class_2680 method_8320(class_2338 pos) { return class_2246.field_10124.method_9564(); }

    /** Ray cast: nothing but air, so it always misses at the end point. */
    public class_3965 method_17742(class_3959 ctx) { return new class_3965(ctx.end); }
}
