// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No OpenGL is called: translate, rotate, scale and list calls are recorded as text in RECORDED,
 * vertices drawn while a list compiles are added to that list's count, and the other state calls
 * are empty.
 */
public class GlStateManager {
    public static final List<String> RECORDED = new ArrayList<>();
    private static final Map<Integer, Integer> LIST_VERTICES = new HashMap<>();
    private static int nextList = 1;
    private static int compiling;

    public static void record(String call) { RECORDED.add(call); }

    static void draw(int vertices) {
        if (compiling != 0) {
            LIST_VERTICES.merge(compiling, vertices, Integer::sum);
        } else {
            record("draw " + vertices + " vertices");
        }
    }

    public static int func_187442_t(int range) {
        LIST_VERTICES.put(nextList, 0);
        return nextList++;
    }

    public static void func_187423_f(int list, int mode) { compiling = list; }

    public static void func_187415_K() { compiling = 0; }

    public static void func_179148_o(int list) { record("call list " + list + ": " + LIST_VERTICES.get(list) + " vertices"); }

    public static void func_187449_e(int list, int range) { LIST_VERTICES.remove(list); }

    public static void func_179094_E() {
    }

    public static void func_179121_F() {
    }

    public static void func_179123_a() {
    }

    public static void func_179099_b() {
    }

    public static void func_179137_b(double x, double y, double z) { record(String.format("translate %.3f %.3f %.3f", x, y, z)); }

    public static void func_179109_b(float x, float y, float z) { func_179137_b(x, y, z); }

    public static void func_179114_b(float angle, float x, float y, float z) {
        record(String.format("rotate %.1f around %.0f %.0f %.0f", angle, x, y, z));
    }

    public static void func_179152_a(float x, float y, float z) { record(String.format("scale %.3f %.3f %.3f", x, y, z)); }

    public static void func_179139_a(double x, double y, double z) { func_179152_a((float) x, (float) y, (float) z); }

    public static void func_179091_B() {
    }

    public static void func_179101_C() {
    }

    public static void func_179147_l() {
    }

    public static void func_179084_k() {
    }

    public static void func_187401_a(SourceFactor source, DestFactor dest) {
    }

    public static void func_179131_c(float red, float green, float blue, float alpha) {
    }

    public static void func_179145_e() {
    }

    public static void func_179140_f() {
    }

    public static void func_179089_o() {
    }

    public static void func_179129_p() {
    }

    public enum SourceFactor { SRC_ALPHA }

    public enum DestFactor { ONE_MINUS_SRC_ALPHA }
}
