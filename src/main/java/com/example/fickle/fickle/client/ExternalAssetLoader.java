package com.example.fickle.fickle.client;

import com.example.fickle.fickle.Fickle;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Loads external assets (OBJ models, textures) from the Minecraft directory.
 * This allows users to drop plushie models directly onto the filesystem
 * without modifying the mod.
 *
 * Directory structure:
 *   .minecraft/
 *   └── plushies/
 *       ├── my_plushie/
 *       │   ├── model.obj      (3D model)
 *       │   ├── texture.png    (Texture image)
 *       │   └── squish.png     (Optional: squished state texture)
 *       └── another_plushie/
 *           └── ...
 *
 * In PlushieDefinition JSON, use the "file:" prefix for external paths:
 *   "modelPath": "file:plushies/my_plushie/model"
 *   "texturePath": "file:plushies/my_plushie/texture"
 */
@SideOnly(Side.CLIENT)
public class ExternalAssetLoader {

    /**
     * The check is case-insensitive, so "FILE:" and "File:" also count as external, but the prefix
     * is stripped by length alone.
     */
    public static final String FILE_PREFIX = "file:";

    // Cache for loaded external textures
    private static final Map<String, ResourceLocation> TEXTURE_CACHE = new ConcurrentHashMap<>();
    /**
     * The counter is a plain static int, not atomic, while the cache beside it is concurrent; it
     * only feeds the texture name suffix.
     */
    private static int textureCounter = 0;

    /**
     * Check if a path is an external file path (starts with "file:")
     */
    public static boolean isExternalPath(String path) {
        // A null path is treated as internal here, so getTextureLocation passes null on to the
        // ResourceLocation constructor.
        return path != null && path.toLowerCase().startsWith(FILE_PREFIX);
    }

    /**
     * Get the Minecraft root directory
     */
    public static Path getMinecraftRoot() {
        return Minecraft.func_71410_x().field_71412_D.toPath();
    }

    /**
     * Resolve an external path to a file
     * @param externalPath The path with "file:" prefix (e.g., "file:plushies/my_plushie/model")
     * @param extension File extension to add (e.g., ".obj", ".png")
     * @return The resolved File, or null if the path is not an external path
     */
    @Nullable
    public static File resolveExternalFile(String externalPath, String extension) {
        // Returning null here lets callers tell "not an external path" apart from "file missing",
        // which they check separately with exists().
        if (!isExternalPath(externalPath)) {
            return null;
        }

        // Remove "file:" prefix
        String relativePath = externalPath.substring(FILE_PREFIX.length());

        // Add extension if not present
        if (extension != null && !relativePath.toLowerCase().endsWith(extension.toLowerCase())) {
            // The extension is appended only when missing, compared case-insensitively, so "model"
            // and "model.OBJ" both resolve to one file name ending in the given extension.
            relativePath = relativePath + extension;
        }

        // Resolve relative to Minecraft root
        Path resolved = getMinecraftRoot().resolve(relativePath);
        // No check keeps the resolved path inside the Minecraft directory; ".." segments or an
        // absolute path after the prefix resolve wherever they point.
        return resolved.toFile();
    }

    /**
     * Open an external file as an InputStream
     * @param externalPath The path with "file:" prefix
     * @param extension File extension
     * @return InputStream, or null if file not found
     */
    @Nullable
    public static InputStream openExternalFile(String externalPath, String extension) {
        File file = resolveExternalFile(externalPath, extension);
        // A null file means the path lacked the prefix, which is logged the same way as a missing
        // file with "null" as the resolved location.
        if (file == null || !file.exists()) {
            Fickle.LOGGER.warn("External file not found: {} (resolved to: {})",
                externalPath, file != null ? file.getAbsolutePath() : "null");
            return null;
        }

        try {
            Fickle.LOGGER.debug("Loading external file: {}", file.getAbsolutePath());
            // The caller owns the returned stream and must close it.
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Fickle.LOGGER.error("Failed to open external file: {}", file.getAbsolutePath());
            return null;
        }
    }

    /**
     * Load an external texture as a ResourceLocation
     * @param externalPath The path with "file:" prefix (e.g., "file:plushies/my_plushie/texture")
     * @return ResourceLocation for the loaded texture, or null if failed
     */
    @Nullable
    public static ResourceLocation loadExternalTexture(String externalPath) {
        // Check cache first
        if (TEXTURE_CACHE.containsKey(externalPath)) {
            // A cached null is never stored, so a failed texture is retried on every call instead
            // of being remembered.
            return TEXTURE_CACHE.get(externalPath);
        }

        // Resolve to actual file
        File file = resolveExternalFile(externalPath, ".png");
        if (file == null || !file.exists()) {
            Fickle.LOGGER.warn("External texture not found: {}", externalPath);
            return null;
        }

        try {
            // Load the image
            BufferedImage image = ImageIO.read(file);
            // ImageIO.read returns null rather than throwing when no reader recognises the format,
            // so this is the path for a non-image file.
            if (image == null) {
                Fickle.LOGGER.error("Failed to read image: {}", file.getAbsolutePath());
                return null;
            }

            // Create a dynamic texture
            DynamicTexture dynamicTexture = new DynamicTexture(image);

            // Generate a unique resource location
            String uniqueName = "fickle_external_" + (textureCounter++);
            // The texture manager registers the dynamic texture under a generated name and returns
            // its location; the counter keeps names distinct until clearCache resets it.
            ResourceLocation location = Minecraft.func_71410_x().func_110434_K()
                .func_110578_a(uniqueName, dynamicTexture);

            // Cache it
            TEXTURE_CACHE.put(externalPath, location);

            Fickle.LOGGER.info("Loaded external texture: {} -> {}", file.getAbsolutePath(), location);
            return location;

        } catch (IOException e) {
            Fickle.LOGGER.error("Error loading external texture from {}: {}", file.getAbsolutePath(), e.getMessage());
            return null;
        }
    }

    /**
     * Get the texture ResourceLocation for a texture path.
     * Handles both internal (modid:path) and external (file:path) paths.
     *
     * For internal paths, returns a ResourceLocation directly.
     * For external paths, loads the texture and returns its location.
     */
    @Nullable
    public static ResourceLocation getTextureLocation(String texturePath) {
        if (isExternalPath(texturePath)) {
            // External textures load from disk on the first call per path, so the first render of
            // a new plushie reads the file.
            return loadExternalTexture(texturePath);
        } else {
            // Internal path - parse as ResourceLocation
            return new ResourceLocation(texturePath);
        }
    }

    /**
     * Clear the texture cache
     */
    public static void clearCache() {
        // Textures already registered are released before their locations are forgotten.
        for (ResourceLocation location : TEXTURE_CACHE.values()) {
            Minecraft.func_71410_x().func_110434_K().func_147645_c(location);
        }
        TEXTURE_CACHE.clear();
        // Resetting the counter reuses names such as "fickle_external_0" on the next load.
        textureCounter = 0;
        Fickle.LOGGER.info("Cleared external texture cache");
    }

    /**
     * Ensure the plushies directory exists, creating it if needed
     */
    public static boolean ensurePlushiesDirectory() {
        Path plushiesDir = getMinecraftRoot().resolve("plushies");

        try {
            // The readme is only written when the directory itself is newly created, so deleting
            // just the readme never brings it back.
            if (!Files.exists(plushiesDir)) {
                Files.createDirectories(plushiesDir);
                Fickle.LOGGER.info("Created plushies directory at: {}", plushiesDir);

                // Create a readme file
                Path readme = plushiesDir.resolve("README.txt");
                if (!Files.exists(readme)) {
                    String content = "Fickle External Plushies Directory\n" +
                        "===================================\n\n" +
                        "Place your external plushie assets here.\n\n" +
                        "Directory Structure:\n" +
                        "  plushies/\n" +
                        "    your_plushie_name/\n" +
                        "      model.obj      - The 3D model file\n" +
                        "      texture.png    - The texture file\n" +
                        "      squish.png     - (Optional) Squish state texture\n\n" +
                        "In your config JSON, use the 'file:' prefix:\n" +
                        "  \"modelPath\": \"file:plushies/your_plushie_name/model\"\n" +
                        "  \"texturePath\": \"file:plushies/your_plushie_name/texture\"\n\n" +
                        "Note: Do not include the file extension in the path.\n";
                    // getBytes uses the platform default charset; the content is plain ASCII so
                    // the result matches across platforms.
                    Files.write(readme, content.getBytes());
                }
            }
            // True is returned both when the directory already existed and when it was just
            // created.
            return true;
        } catch (IOException e) {
            Fickle.LOGGER.error("Failed to create plushies directory: {}", e.getMessage());
            return false;
        }
    }
}
