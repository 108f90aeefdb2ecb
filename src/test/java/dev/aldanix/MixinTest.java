package dev.aldanix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/** Mixin is not applied by the stand-in, so the hooks are checked against the classes they target. */
class MixinTest {
    @Test
    void everyMixinIsListedAndEveryHookTargetExists() throws Exception {
        String config;
        try (InputStream in = MixinTest.class.getResourceAsStream("/aldanix.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().get("client").toString();
        }
        List<String> bad = new ArrayList<>();
        for (File f : new File(MixinTest.class.getResource("/dev/aldanix/mixin").toURI()).listFiles()) {
            String name = f.getName().replace(".class", "");
            if (name.contains("$")) continue;
            if (!config.contains("\"" + name + "\"")) bad.add(name + " not listed");
            ClassNode mixin = node("dev/aldanix/mixin/" + name);
            AnnotationNode at = annotation(mixin.invisibleAnnotations, mixin.visibleAnnotations, "Mixin");
            ClassNode target = node(((Type) ((List<?>) value(at, "value")).get(0)).getInternalName());
            for (MethodNode h : mixin.methods) {
                AnnotationNode inject = annotation(h.invisibleAnnotations, h.visibleAnnotations, "Inject");
                AnnotationNode accessor = annotation(h.invisibleAnnotations, h.visibleAnnotations, "Accessor");
                AnnotationNode invoker = annotation(h.invisibleAnnotations, h.visibleAnnotations, "Invoker");
                if (accessor != null && target.fields.stream().noneMatch(fd -> fd.name.equals(value(accessor, "value"))
                        && fd.desc.equals(Type.getReturnType(h.desc).getDescriptor()))) bad.add(name + " field " + value(accessor, "value"));
                if (invoker != null && target.methods.stream().noneMatch(m -> m.name.equals(value(invoker, "value"))
                        && m.desc.equals(h.desc))) bad.add(name + " invoker " + value(invoker, "value"));
                if (inject == null) continue;
                // The handler takes the target's arguments, then CallbackInfo (void target) or
                // CallbackInfoReturnable.
                Type[] args = Type.getArgumentTypes(h.desc);
                int ci = args.length - 1;
                while (!args[ci].getClassName().contains(".callback.CallbackInfo")) ci--;
                String params = Type.getMethodDescriptor(Type.VOID_TYPE, Arrays.copyOf(args, ci)).replace(")V", ")");
                boolean returns = args[ci].getClassName().endsWith("Returnable");
                for (Object o : (List<?>) value(inject, "method")) {
                    String sel = (String) o;
                    int p = sel.indexOf('(');
                    String mName = p < 0 ? sel : sel.substring(0, p);
                    boolean found = target.methods.stream().anyMatch(m -> m.name.equals(mName)
                            && (p < 0 || m.desc.equals(sel.substring(p))) && m.desc.startsWith(params)
                            && returns != m.desc.endsWith(")V") && (m.access & 8) == (h.access & 8));
                    if (!found) bad.add(name + "." + h.name + " -> " + target.name + "." + sel);
                }
            }
        }
        assertTrue(bad.isEmpty(), bad.toString());
    }

    private static ClassNode node(String internalName) throws IOException {
        ClassNode n = new ClassNode();
        try (InputStream in = MixinTest.class.getResourceAsStream("/" + internalName + ".class")) {
            new ClassReader(in).accept(n, ClassReader.SKIP_CODE);
        }
        return n;
    }

    /** Mixin's annotations are kept in the class file, some of them hidden from reflection. */
    private static AnnotationNode annotation(List<AnnotationNode> hidden, List<AnnotationNode> shown, String simpleName) {
        for (List<AnnotationNode> list : Arrays.asList(hidden, shown))
            if (list != null) for (AnnotationNode a : list) if (a.desc.endsWith("/" + simpleName + ";")) return a;
        return null;
    }

    private static Object value(AnnotationNode a, String key) {
        for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
        return null;
    }
}
