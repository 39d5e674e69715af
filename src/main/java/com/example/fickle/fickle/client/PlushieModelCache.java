/*
 * Loads plushie models on the client, builds each into an OpenGL display list, and caches them by
 * plushie id in a concurrent map. preloadModels fills the map once from the registry's
 * definitions, getModel loads a missing entry on demand, and clearCache frees every display list
 * before emptying the map and the external asset cache. Each CachedModel parses OBJ text itself or
 * hands glTF/GLB data to GltfModelLoader, then compiles its display list inside the constructor,
 * so building one issues GL calls. reloadModels runs clearCache and then preloadModels.
 */
package com.example.fickle.fickle.client;

import com.example.fickle.fickle.Fickle;
import com.example.fickle.fickle.config.PlushieDefinition;
import com.example.fickle.fickle.config.PlushieRegistry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.resources.IResource;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

/**
 * Client-Side Plushie Model Cache
 * 
 * Handles loading and caching of plushie models from:
 * - Minecraft resource paths (e.g., "fickle:plush/aya.obj", resolved under "models/")
 * - External file paths (e.g., "file:///path/to/model.obj" or Windows paths)
 * 
 * External file paths do NOT need to be included during compilation.
 * They are loaded at runtime from the specified location.
 */
@SideOnly(Side.CLIENT)
public class PlushieModelCache {
    
    // Cache of loaded models keyed by plushie ID
    private static final Map<String, CachedModel> MODEL_CACHE = new ConcurrentHashMap<>();
    
    // Preloaded flag
    private static boolean preloaded = false;
    
    /**
     * Pre-load all plushie models.
     */
    public static void preloadModels() {
        // Only clearCache resets this flag, so later calls do nothing until the cache is cleared.
        if (preloaded) return;
        
        Fickle.LOGGER.info("Preloading plushie models...");
        
        // Preload all models
        for (PlushieDefinition def : PlushieRegistry.getAllDefinitions()) {
            try {
                // loadModel catches its own exceptions, so this catch is only reached by errors
                // thrown outside its try, such as a failing getModelPath.
                loadModel(def);
            } catch (Exception e) {
                Fickle.LOGGER.error("Failed to preload model for plushie '{}': {}", def.getId(), e.getMessage());
            }
        }
        
        preloaded = true;
        // The count is the map size, not the number of definitions; definitions with no model path
        // add no entry.
        Fickle.LOGGER.info("Preloaded {} plushie models", MODEL_CACHE.size());
    }
    
    /**
     * Get a cached model by plushie ID
     */
    @Nullable
    public static CachedModel getModel(String plushieId) {
        // A model whose file failed with an IOException is still cached with isValid false, so it
        // is returned here and not retried. One whose parse threw another exception, such as a bad
        // number, never entered the map and is retried on every call.
        CachedModel cached = MODEL_CACHE.get(plushieId);
        
        if (cached == null) {
            // Try to load it
            PlushieDefinition def = PlushieRegistry.getDefinition(plushieId);
            // Ids unknown to the registry return null without any load attempt.
            if (def != null) {
                try {
                    loadModel(def);
                    // Read back from the map because loadModel returns nothing; this stays null
                    // when the path was empty or construction threw.
                    cached = MODEL_CACHE.get(plushieId);
                } catch (Exception e) {
                    Fickle.LOGGER.error("Failed to load model for plushie '{}': {}", plushieId, e.getMessage());
                }
            }
        }
        
        return cached;
    }
    
    /**
     * Load a model for a plushie definition.
     * Handles both resource paths and external file paths.
     */
    private static void loadModel(PlushieDefinition def) {
        String modelPath = def.getModelPath();
        // Nothing is cached for a missing path, so getModel tries again on each call and logs this
        // warning each time.
        if (modelPath == null || modelPath.isEmpty()) {
            Fickle.LOGGER.warn("No model path specified for plushie '{}'", def.getId());
            return;
        }
        
        try {
            // Construction does all the reading, parsing and GL compiling; any exception it throws
            // skips the put below.
            CachedModel model = new CachedModel(modelPath);
            // A model this replaces releases its display list.
            CachedModel old = MODEL_CACHE.put(def.getId(), model);
            // The new model is stored before the old list is freed, so a reader of the map never
            // gets a model whose list was already deleted.
            if (old != null) {
                old.cleanup();
            }
            Fickle.LOGGER.debug("Loaded model for plushie '{}' from {}", def.getId(), modelPath);
        } catch (Exception e) {
            Fickle.LOGGER.error("Error loading model for '{}': {}", def.getId(), e.getMessage());
        }
    }
    
    /**
     * Clear all cached models
     */
    public static void clearCache() {
        // Each display list is freed before the map is emptied; after clear() the models can no
        // longer be reached to release them.
        for (CachedModel model : MODEL_CACHE.values()) {
            model.cleanup();
        }
        MODEL_CACHE.clear();
        // Resetting the flag lets the next preloadModels run again.
        preloaded = false;
        ExternalAssetLoader.clearCache();
        Fickle.LOGGER.info("Cleared plushie model cache");
    }
    
    /**
     * Reload all models (also clears external texture cache)
     */
    public static void reloadModels() {
        // Order matters: preloadModels returns at once while the preloaded flag is still set, and
        // clearCache is what resets it.
        clearCache();
        preloadModels();
    }
    
    /**
     * Cached OBJ Model
     * 
     * Supports both Minecraft resource paths and external file paths:
     * - "fickle:plush/aya.obj" - Minecraft resource (resolved under "models/")
     * - "file:///C:/Models/model.obj" - External file (URI format)
     * - "C:/Models/model.obj" - Windows path (auto-detected)
     * - "/home/user/models/model.obj" - Unix path (auto-detected)
     */
    public static class CachedModel {
        private final String modelPath;
        private final boolean isExternal;
        /**
         * -1 means no display list exists: parsing found no faces, or cleanup already freed it.
         */
        private int displayList = -1;
        /**
         * valid becomes true only after parsing and compiling finish, and cleanup sets it back to
         * false; loaded is never reset.
         */
        private boolean valid = false;
        private boolean loaded = false;
        
        // Parsed OBJ data
        private final List<float[]> vertices = new ArrayList<>();
        /**
         * Each entry is {u, v} as read; v is flipped when the list is compiled.
         */
        private final List<float[]> texCoords = new ArrayList<>();
        private final List<float[]> normals = new ArrayList<>();
        /**
         * Each face holds one {vertex, texcoord, normal} triple per corner, as 1-based OBJ indices
         * with 0 meaning the index was left out.
         */
        private final List<int[][]> faces = new ArrayList<>();
        
        public CachedModel(String path) {
            this.modelPath = path;
            this.isExternal = ExternalAssetLoader.isExternalPath(path);
            loadOBJ();
        }
        
        private void loadOBJ() {
            try {
                InputStream stream;
                // glTF models are read by GltfModelLoader into the same buffers, with no .obj added.
                String lowerPath = modelPath.toLowerCase();
                // Decided by file extension alone, in any letter case.
                boolean isGltf = lowerPath.endsWith(".gltf") || lowerPath.endsWith(".glb");
                
                if (isExternal) {
                    // Load from external file (no compilation needed)
                    stream = ExternalAssetLoader.openExternalFile(modelPath, isGltf ? null : ".obj");
                    if (stream == null) {
                        Fickle.LOGGER.warn("Could not open external OBJ model: {}", modelPath);
                        valid = false;
                        return;
                    }
                    Fickle.LOGGER.debug("Loading external OBJ model: {}", modelPath);
                } else {
                    // Load from Minecraft resources
                    ResourceLocation modelLocation = new ResourceLocation(modelPath);
                    // Resource paths are read under "models/": "fickle:plush/aya" becomes
                    // namespace "fickle" with path "models/plush/aya.obj", while ".gltf" and
                    // ".glb" paths keep their own extension.
                    String objPath = "models/" + modelLocation.func_110623_a();
                    if (!isGltf && !objPath.endsWith(".obj")) {
                        objPath += ".obj";
                    }
                    ResourceLocation objLocation = new ResourceLocation(
                        modelLocation.func_110624_b(),
                        objPath
                    );
                    
                    // A missing resource surfaces here as an IOException, which the outer catch
                    // turns into an invalid model.
                    IResource resource = Minecraft.func_71410_x().func_110442_L().func_110536_a(objLocation);
                    stream = resource.func_110527_b();
                    Fickle.LOGGER.debug("Loading resource OBJ model: {}", objLocation);
                }
                
                // The reader is opened for glTF too, so try-with-resources closes the underlying
                // stream in both cases.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                    String line;
                    if (isGltf) {
                        // The glTF loader reads the raw stream and fills the same four lists, and
                        // the !isGltf test below then skips the text loop.
                        GltfModelLoader.loadGltfToBuffers(stream, lowerPath.endsWith(".glb"), vertices, texCoords, normals, faces);
                    }
                    while (!isGltf && (line = reader.readLine()) != null) {
                        line = line.trim();
                        
                        // Blank lines and "#" comments are skipped before splitting.
                        if (line.isEmpty() || line.startsWith("#")) {
                            continue;
                        }
                        
                        String[] parts = line.split("\\s+");
                        if (parts.length == 0) continue;
                        
                        // Keywords other than v, vt, vn and f, such as groups or materials, are
                        // ignored, and lines with too few numbers add nothing.
                        switch (parts[0]) {
                            case "v":
                                if (parts.length >= 4) {
                                    vertices.add(new float[] {
                                        Float.parseFloat(parts[1]),
                                        Float.parseFloat(parts[2]),
                                        Float.parseFloat(parts[3])
                                    });
                                }
                                break;
                                
                            case "vt":
                                if (parts.length >= 3) {
                                    texCoords.add(new float[] {
                                        Float.parseFloat(parts[1]),
                                        Float.parseFloat(parts[2])
                                    });
                                }
                                break;
                                
                            case "vn":
                                if (parts.length >= 4) {
                                    normals.add(new float[] {
                                        Float.parseFloat(parts[1]),
                                        Float.parseFloat(parts[2]),
                                        Float.parseFloat(parts[3])
                                    });
                                }
                                break;
                                
                            case "f":
                                parseFace(parts);
                                break;
                        }
                    }
                    
                    Fickle.LOGGER.debug("Parsed OBJ: {} vertices, {} texcoords, {} normals, {} faces",
                            vertices.size(), texCoords.size(), normals.size(), faces.size());
                    
                    // When there are no faces, the model is still marked valid and loaded but
                    // keeps displayList at -1, so render draws nothing.
                    compileDisplayList();
                    valid = true;
                    loaded = true;
                    Fickle.LOGGER.debug("Successfully loaded OBJ model: {}", modelPath);
                }
            } catch (IOException e) {
                Fickle.LOGGER.warn("Could not load OBJ model from {}: {}", modelPath, e.getMessage());
                valid = false;
            }
        }
        
        private void parseFace(String[] parts) {
            // Fewer than three corners (four tokens with the "f") cannot form a polygon, so the
            // line is dropped.
            if (parts.length < 4) return;
            
            int[][] faceData = new int[parts.length - 1][];
            
            for (int i = 1; i < parts.length; i++) {
                // "3/1/2" gives {3,1,2}, "3//2" gives {3,0,2} and "3" gives {3,0,0}; an empty or
                // missing part stays 0.
                String[] indices = parts[i].split("/");
                
                int[] vertex = new int[3];
                vertex[0] = Integer.parseInt(indices[0]); // vertex index
                
                if (indices.length > 1 && !indices[1].isEmpty()) {
                    vertex[1] = Integer.parseInt(indices[1]); // texcoord index
                }
                
                if (indices.length > 2 && !indices[2].isEmpty()) {
                    vertex[2] = Integer.parseInt(indices[2]); // normal index
                }
                
                faceData[i - 1] = vertex;
            }
            
            faces.add(faceData);
        }
        
        private void compileDisplayList() {
            if (faces.isEmpty()) {
                Fickle.LOGGER.warn("No faces to compile for model {}", modelPath);
                return;
            }
            
            // Allocates one display list id and starts recording into it; nothing is drawn to the
            // screen while recording.
            displayList = GlStateManager.func_187442_t(1);
            GlStateManager.func_187423_f(displayList, GL11.GL_COMPILE);
            
            Tessellator tessellator = Tessellator.func_178181_a();
            BufferBuilder buffer = tessellator.func_178180_c();
            
            for (int[][] face : faces) {
                // Each face is drawn on its own with a mode matching its corner count: 3 gives
                // triangles, 4 gives quads, and any other count is drawn as one polygon.
                if (face.length == 3) {
                    buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181710_j);
                } else if (face.length == 4) {
                    buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181710_j);
                } else {
                    buffer.func_181668_a(GL11.GL_POLYGON, DefaultVertexFormats.field_181710_j);
                }
                
                for (int[] vertexData : face) {
                    // Shifts the 1-based indices to 0-based, so an absent 0 becomes -1 and fails
                    // the range checks below, as do negative relative indices and indices past the
                    // end of a list.
                    int vi = vertexData[0] - 1;
                    int ti = vertexData[1] - 1;
                    int ni = vertexData[2] - 1;
                    
                    // A missing vertex falls back to the origin, a missing texcoord to (0, 0), and
                    // a missing normal to straight up (0, 1, 0).
                    float[] v = (vi >= 0 && vi < vertices.size()) ? vertices.get(vi) : new float[]{0, 0, 0};
                    
                    float u = 0, t = 0;
                    if (ti >= 0 && ti < texCoords.size()) {
                        float[] tc = texCoords.get(ti);
                        u = tc[0];
                        // V is flipped, so an OBJ v of 0.25 is stored as 0.75.
                        t = 1 - tc[1];
                    }
                    
                    float[] n = (ni >= 0 && ni < normals.size()) ? normals.get(ni) : new float[]{0, 1, 0};
                    
                    // Position, then UV, then normal are written in the order the chosen vertex
                    // format expects, and the final call ends the vertex.
                    buffer.func_181662_b(v[0], v[1], v[2])
                          .func_187315_a(u, t)
                          .func_181663_c(n[0], n[1], n[2])
                          .func_181675_d();
                }
                
                tessellator.func_78381_a();
            }
            
            // Stops recording; from here on, render replays the list without touching the parsed
            // data.
            GlStateManager.func_187415_K();
        }
        
        public void render() {
            // Models without a compiled list are skipped without any GL call.
            if (displayList != -1) {
                GlStateManager.func_179148_o(displayList);
            }
        }
        
        public void cleanup() {
            // displayList is set to -1 after freeing, so a second cleanup call does nothing to GL.
            if (displayList != -1) {
                GlStateManager.func_187449_e(displayList, 1);
                displayList = -1;
            }
            valid = false;
        }
        
        public boolean isValid() {
            return valid;
        }
        
        public boolean isLoaded() {
            return loaded;
        }
        
        public String getModelPath() {
            return modelPath;
        }
        
        public boolean isExternal() {
            return isExternal;
        }
    }
}
