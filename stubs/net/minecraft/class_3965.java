// Stand-in for Minecraft's BlockHitResult (class_3965): the stand-in's world is all air, so every hit is a miss.
package net.minecraft;

public class class_3965 extends class_239 {
    public class_3965(class_243 pos) { super(pos); }

    @Override public class_240 method_17783() { return class_240.field_1333; }
}
