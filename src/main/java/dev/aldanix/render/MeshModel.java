/*
 * Reads a model from the classpath under /assets/aldanix/models/: first an optional json giving a
 * texture id and per-part pivots, then the obj, whose faces are fan-triangulated and grouped by
 * their o or g name. Each group becomes a Part whose interleaved positions are shifted by that
 * part's pivot, ready for MeshRenderer.drawPart. Exceptions are logged rather than thrown, so a
 * broken file yields a model with fewer or no parts.
 */
package dev.aldanix.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.aldanix.AldaNix;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

import org.joml.Vector3f;

/** A triangle-soup model loaded from an .obj into per-part arrays the
 * {@link MeshRenderer} draws; the optional {@code .json} carries a texture
 * override and the part pivots. */
public final class MeshModel {
    /** {@code [x,y,z, u,v, nx,ny,nz]} per vertex, three vertices per triangle, relative to the part pivot. */
    public static final class Part {
        public final String name;
        public final float[] data;
        public final Vector3f pivot;
        Part(String name, float[] data, Vector3f pivot) { this.name = name; this.data = data; this.pivot = pivot; }
        /**
         * Eight floats per vertex and three vertices per triangle make 24 floats each, so a
         * 48-float array holds 2 triangles.
         */
        public int triangleCount() { return data.length / 24; }
    }

    public final class_2960 texture;
    public final Map<String, Part> parts;

    private MeshModel(class_2960 texture, Map<String, Part> parts) {
        this.texture = texture;
        this.parts = parts;
    }

    public Part part(String name) { return parts.get(name); }

    public static MeshModel load(String name) {
        String base = "/assets/aldanix/models/" + name;
        // Example: "shark" defaults to aldanix:textures/entity/shark.png unless the json names a
        // texture.
        class_2960 texture = class_2960.method_60655("aldanix", "textures/entity/" + name + ".png");

        // Optional texture override and part pivots.
        Map<String, Vector3f> pivots = new HashMap<>();
        // A missing json is not an error; on a parse failure, the texture override and the pivots
        // read before it are kept.
        try (InputStream in = MeshModel.class.getResourceAsStream(base + ".json")) {
            if (in != null) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                if (json.has("texture")) texture = class_2960.method_60654(json.get("texture").getAsString());
                if (json.has("parts")) {
                    for (var e : json.getAsJsonObject("parts").entrySet()) {
                        // Each part entry needs a pivot array of at least three numbers; parts
                        // absent from this map get a zero pivot below.
                        JsonArray pv = e.getValue().getAsJsonObject().getAsJsonArray("pivot");
                        pivots.put(e.getKey(), new Vector3f(pv.get(0).getAsFloat(), pv.get(1).getAsFloat(), pv.get(2).getAsFloat()));
                    }
                }
            }
        } catch (Exception ex) {
            AldaNix.LOG.error("Bad model json for {}", name, ex);
        }

        // Parse the OBJ: positions/uvs/normals pools plus per-part interleaved triangles.
        List<float[]> positions = new ArrayList<>();
        List<float[]> uvs = new ArrayList<>();
        List<float[]> normals = new ArrayList<>();
        Map<String, List<Float>> partData = new LinkedHashMap<>();
        String current = "default";

        try (InputStream in = MeshModel.class.getResourceAsStream(base + ".obj")) {
            if (in == null) { AldaNix.LOG.error("Missing model {}.obj", name); return new MeshModel(texture, Map.of()); }
            BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] tok = line.split("\\s+");
                switch (tok[0]) {
                    // A later o or g with the same stripped name adds to the same part through
                    // computeIfAbsent; a bare o or g switches back to default.
                    case "o", "g" -> current = tok.length > 1 ? stripBlenderSuffix(tok[1]) : "default";
                    case "v" -> positions.add(new float[]{parseFloat(tok[1]), parseFloat(tok[2]), parseFloat(tok[3])});
                    // V is flipped: 0.25 in the file is stored as 0.75.
                    case "vt" -> uvs.add(new float[]{parseFloat(tok[1]), 1.0f - parseFloat(tok[2])});
                    case "vn" -> normals.add(new float[]{parseFloat(tok[1]), parseFloat(tok[2]), parseFloat(tok[3])});
                    case "f" -> {
                        List<Float> out = partData.computeIfAbsent(current, k -> new ArrayList<>());
                        int n = tok.length - 1;
                        int[][] verts = new int[n][];
                        // Indices resolve against the pools read so far, which lets negative
                        // relative indices reach the latest entries.
                        for (int i = 0; i < n; i++) verts[i] = parseFaceVertex(tok[i + 1], positions.size(), uvs.size(), normals.size());
                        // Fan triangulation around the first vertex: a quad 1 2 3 4 gives
                        // triangles 1 2 3 and 1 3 4, and a face of fewer than three vertices emits
                        // nothing.
                        for (int i = 1; i + 1 < n; i++) emit(out, verts[0], verts[i], verts[i + 1], positions, uvs, normals);
                    }
                    default -> {}
                }
            }
        } catch (Exception ex) {
            // Parts parsed before an error are still built by the loop below.
            AldaNix.LOG.error("Failed to load model {}", name, ex);
        }

        Map<String, Part> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<Float>> e : partData.entrySet()) {
            // The pivot is subtracted only from each vertex's position floats, leaving UVs and
            // normals alone; pivot (0,1,0) moves a vertex at y 1.5 to 0.5.
            Vector3f pivot = pivots.getOrDefault(e.getKey(), new Vector3f());
            List<Float> src = e.getValue();
            float[] data = new float[src.size()];
            for (int i = 0; i < data.length; i++) data[i] = src.get(i);
            for (int i = 0; i < data.length; i += 8) {
                data[i]     -= pivot.x;
                data[i + 1] -= pivot.y;
                data[i + 2] -= pivot.z;
            }
            out.put(e.getKey(), new Part(e.getKey(), data, pivot));
        }
        AldaNix.LOG.info("Loaded model '{}' with parts {}", name, out.keySet());
        return new MeshModel(texture, out);
    }

    /**
     * The face normal is (b-a)×(c-a), so vertex order sets its direction; it serves only vertices
     * without a normal index, and a near-zero cross product is left unnormalised.
     */
    private static void emit(List<Float> out, int[] a, int[] b, int[] c,
                             List<float[]> pos, List<float[]> uvs, List<float[]> nrm) {
        float[] pa = pos.get(a[0]);
        float[] pb = pos.get(b[0]);
        float[] pc = pos.get(c[0]);
        float ux = pb[0] - pa[0], uy = pb[1] - pa[1], uz = pb[2] - pa[2];
        float vx = pc[0] - pa[0], vy = pc[1] - pa[1], vz = pc[2] - pa[2];
        float nx = uy * vz - uz * vy;
        float ny = uz * vx - ux * vz;
        float nz = ux * vy - uy * vx;
        float mag = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (mag > 1e-8f) { nx /= mag; ny /= mag; nz /= mag; }

        for (int[] v : new int[][]{a, b, c}) {
            float[] p = pos.get(v[0]);
            // Vertices without a UV index get 0,0.
            float[] t = v[1] >= 0 ? uvs.get(v[1]) : new float[]{0f, 0f};
            float[] n = v[2] >= 0 ? nrm.get(v[2]) : new float[]{nx, ny, nz};
            out.add(p[0]); out.add(p[1]); out.add(p[2]);
            out.add(t[0]); out.add(t[1]);
            out.add(n[0]); out.add(n[1]); out.add(n[2]);
        }
    }

    /**
     * Splits v/vt/vn: 3/1/2 gives {2,0,1}, 3//2 gives {2,-1,1}, and a lone 3 gives {2,-1,-1}, with
     * -1 marking a missing index.
     */
    private static int[] parseFaceVertex(String tok, int nPos, int nUv, int nNrm) {
        String[] parts = tok.split("/");
        int pi = idx(parts[0], nPos);
        int ui = parts.length > 1 && !parts[1].isEmpty() ? idx(parts[1], nUv) : -1;
        int ni = parts.length > 2 && !parts[2].isEmpty() ? idx(parts[2], nNrm) : -1;
        return new int[]{pi, ui, ni};
    }

    /**
     * Positive indices are 1-based and negative ones relative: 5 becomes 4, and -1 with 10 entries
     * read becomes 9.
     */
    private static int idx(String s, int count) {
        int i = Integer.parseInt(s);
        return i < 0 ? count + i : i - 1;
    }

    private static float parseFloat(String s) { return Float.parseFloat(s); }

    /**
     * Cuts at the first dot past index 0, so Body.001 becomes Body, while a name starting with a
     * dot is kept whole.
     */
    private static String stripBlenderSuffix(String s) {
        int dot = s.indexOf('.');
        return dot > 0 ? s.substring(0, dot) : s;
    }
}
