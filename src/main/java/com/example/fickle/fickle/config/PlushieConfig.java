/*
 * Loads plushie definitions from JSON files in a config directory into PlushieRegistry, and can
 * write a definition back out. loadPlushieDefinitions first calls ensureDefaultConfigs, which
 * creates the directory if needed and writes fickle.json and _example.json.disabled only when they
 * are absent. It then parses each .json file with the shared Gson instance, validates it and
 * registers it. Per-file problems are logged and counted as failures without stopping the loop,
 * and the totals are logged at the end.
 */
package com.example.fickle.fickle.config;

import com.example.fickle.fickle.Fickle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Handles loading plushie definitions from JSON configuration files.
 */
public class PlushieConfig
{
    /**
     * One configured instance serves reading and writing: pretty printing indents the output of
     * saveDefinition, and disabled HTML escaping writes characters such as <, > and = literally
     * instead of as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();
    
    /**
     * Load all plushie definitions from the config directory.
     * 
     * @param configDir The config/plushies directory
     */
    public static void loadPlushieDefinitions(File configDir)
    {
        // Create the directory and default configs if missing
        ensureDefaultConfigs(configDir);
        
        // This check runs after ensureDefaultConfigs because mkdirs can fail, and it also stops
        // when the path exists but is a plain file.
        if (!configDir.exists() || !configDir.isDirectory())
        {
            Fickle.LOGGER.error("Failed to create plushie config directory: {}", configDir.getAbsolutePath());
            return;
        }
        
        // The suffix test is case-insensitive, so MY.JSON is read, while _example.json.disabled
        // does not end in .json and is skipped; listFiles returns null when the directory cannot
        // be listed, which is treated like finding no files.
        File[] jsonFiles = configDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".json"));
        if (jsonFiles == null || jsonFiles.length == 0)
        {
            Fickle.LOGGER.info("No plushie JSON files found in config directory");
            return;
        }
        
        int loaded = 0;
        int failed = 0;
        
        // listFiles gives no ordering guarantee, so files reach PlushieRegistry.register in
        // whatever order the file system returns.
        for (File jsonFile : jsonFiles)
        {
            try
            {
                PlushieDefinition definition = loadDefinitionFromFile(jsonFile);
                // A null definition short-circuits before register is called; a false return from
                // register counts as a failure just like an invalid file, with no log line of its
                // own here.
                if (definition != null && PlushieRegistry.register(definition))
                {
                    loaded++;
                    Fickle.LOGGER.info("Loaded plushie definition: {} from {}", definition.getId(), jsonFile.getName());
                }
                else
                {
                    failed++;
                }
            }
            catch (Exception e)
            {
                // Syntax and IO errors are already handled inside loadDefinitionFromFile, so this
                // catches other runtime exceptions, such as one thrown by register; with three
                // files of which one fails, the summary reads 2 loaded, 1 failed.
                failed++;
                Fickle.LOGGER.error("Failed to load plushie definition from {}: {}", jsonFile.getName(), e.getMessage());
            }
        }
        
        Fickle.LOGGER.info("Plushie loading complete: {} loaded, {} failed", loaded, failed);
    }
    
    /**
     * Load a single definition from a JSON file.
     */
    private static PlushieDefinition loadDefinitionFromFile(File file)
    {
        // The file is decoded as UTF-8 regardless of the platform default charset, and
        // try-with-resources closes the stream on every return path, including the catch blocks.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
        {
            PlushieDefinition definition = GSON.fromJson(reader, PlushieDefinition.class);
            
            // Gson returns null when the reader holds no JSON value, for example an empty file.
            if (definition == null)
            {
                Fickle.LOGGER.warn("Empty or invalid JSON in file: {}", file.getName());
                return null;
            }
            
            // validate rejects a missing or empty id, modelPath or texturePath and clamps numeric
            // fields in place, so registered definitions already hold clamped values.
            if (!definition.validate())
            {
                Fickle.LOGGER.warn("Plushie definition failed validation in file: {}", file.getName());
                return null;
            }
            
            return definition;
        }
        catch (JsonSyntaxException e)
        {
            Fickle.LOGGER.error("JSON syntax error in {}: {}", file.getName(), e.getMessage());
            return null;
        }
        catch (IOException e)
        {
            Fickle.LOGGER.error("IO error reading {}: {}", file.getName(), e.getMessage());
            return null;
        }
    }
    
    /**
     * Ensure default configuration files exist.
     * Creates:
     * - _example.json.disabled (template for users)
     * - fickle.json (default Fickle plushie)
     */
    public static void ensureDefaultConfigs(File configDir)
    {
        if (!configDir.exists())
        {
            // mkdirs also creates missing parent directories; if it fails, neither default file is
            // attempted.
            if (!configDir.mkdirs())
            {
                Fickle.LOGGER.error("Failed to create plushie config directory: {}", configDir.getAbsolutePath());
                return;
            }
            Fickle.LOGGER.info("Created plushie config directory: {}", configDir.getAbsolutePath());
        }
        
        // Always ensure Fickle config exists
        createFicklePlushieConfig(configDir);
        
        // Create example template
        createExampleTemplate(configDir);
    }
    
    /**
     * Create the default Fickle plushie configuration.
     */
    private static void createFicklePlushieConfig(File configDir)
    {
        File fickleFile = new File(configDir, "fickle.json");
        // An existing fickle.json is left as is, so edits survive every reload, and deleting the
        // file makes the next load regenerate these defaults.
        if (fickleFile.exists())
        {
            return; // Don't overwrite user's Fickle config
        }
        
        // The keys match the @SerializedName names in PlushieDefinition, and the numbers sit
        // inside validate's ranges (squishDuration 12 within 1 to 100, squishAmount 0.35 within 0
        // to 1), so clamping leaves them unchanged.
        String fickleJson = 
            "{\n" +
            "    \"id\": \"fickle\",\n" +
            "    \"displayName\": \"Fickle\",\n" +
            "    \"tooltip\": \"A cute and squishy companion\",\n" +
            "    \n" +
            "    \"modelPath\": \"fickle:plushie/fickle\",\n" +
            "    \"texturePath\": \"fickle:textures/plushie/ficklenew.png\",\n" +
            "    \"squishTexturePath\": \"fickle:textures/plushie/ficklesquishnew.png\",\n" +
            "    \n" +
            "    \"scale\": 1.0,\n" +
            "    \"offsetX\": 0.5,\n" +
            "    \"offsetY\": 0.0,\n" +
            "    \"offsetZ\": 0.5,\n" +
            "    \n" +
            "    \"animated\": true,\n" +
            "    \"squishDuration\": 12,\n" +
            "    \"squishAmount\": 0.35,\n" +
            "    \"squishStyle\": \"bounce\",\n" +
            "    \n" +
            "    \"material\": \"cloth\",\n" +
            "    \"squishSound\": \"fickle:plushie.squish\"\n" +
            "}";
        
        // Written as UTF-8 to match how loadDefinitionFromFile reads it back.
        try (Writer writer = new OutputStreamWriter(
                new FileOutputStream(fickleFile), StandardCharsets.UTF_8))
        {
            writer.write(fickleJson);
            Fickle.LOGGER.info("Generated default Fickle plushie config: {}", fickleFile.getName());
        }
        catch (IOException e)
        {
            Fickle.LOGGER.error("Failed to create Fickle plushie config: {}", e.getMessage());
        }
    }
    
    /**
     * Create an example template file showing all available options.
     */
    private static void createExampleTemplate(File configDir)
    {
        // The .disabled suffix keeps this template out of the .json filter in
        // loadPlushieDefinitions, so its comment lines never reach Gson; a user copies it to a
        // .json name to use it.
        File exampleFile = new File(configDir, "_example.json.disabled");
        if (exampleFile.exists())
        {
            return; // Don't overwrite existing file
        }
        
        String exampleJson = 
            "// ==========================================\n" +
            "// FICKLE PLUSHIE DEFINITION TEMPLATE\n" +
            "// ==========================================\n" +
            "// To create a new plushie:\n" +
            "// 1. Copy this file and rename it (e.g., my_plushie.json)\n" +
            "// 2. Remove the .disabled extension\n" +
            "// 3. Customize the values below\n" +
            "// 4. Use /fickle reload to load your plushie in-game\n" +
            "//\n" +
            "// MODEL PATHS:\n" +
            "//   - \"modid:path/to/model\" for mod resources (OBJ format)\n" +
            "//   - \"file:plushies/folder/model.obj\" for external files\n" +
            "//\n" +
            "// TEXTURE PATHS:\n" +
            "//   - \"modid:textures/path/texture.png\" for mod resources\n" +
            "//   - \"file:plushies/folder/texture.png\" for external files\n" +
            "//\n" +
            "// MATERIALS: cloth, wool, wood, metal, rock, glass, sand, snow, ice, sponge, clay\n" +
            "// SQUISH STYLES: bounce, jiggle, squash, wobble\n" +
            "// ==========================================\n" +
            "\n" +
            "{\n" +
            "    \"id\": \"my_plushie\",\n" +
            "    \"displayName\": \"My Custom Plushie\",\n" +
            "    \"tooltip\": \"A custom plushie description\",\n" +
            "    \n" +
            "    \"modelPath\": \"file:plushies/my_plushie/model.obj\",\n" +
            "    \"texturePath\": \"file:plushies/my_plushie/texture.png\",\n" +
            "    \"squishTexturePath\": \"file:plushies/my_plushie/texture_squish.png\",\n" +
            "    \n" +
            "    \"scale\": 1.0,\n" +
            "    \"offsetX\": 0.5,\n" +
            "    \"offsetY\": 0.0,\n" +
            "    \"offsetZ\": 0.5,\n" +
            "    \n" +
            "    \"animated\": true,\n" +
            "    \"squishDuration\": 10,\n" +
            "    \"squishAmount\": 0.3,\n" +
            "    \"squishStyle\": \"bounce\",\n" +
            "    \n" +
            "    \"material\": \"cloth\"\n" +
            "}";
        
        try (Writer writer = new OutputStreamWriter(
                new FileOutputStream(exampleFile), StandardCharsets.UTF_8))
        {
            writer.write(exampleJson);
            Fickle.LOGGER.info("Created example plushie template: {}", exampleFile.getName());
        }
        catch (IOException e)
        {
            Fickle.LOGGER.error("Failed to create example template: {}", e.getMessage());
        }
    }
    
    /**
     * Save a plushie definition to a JSON file.
     * 
     * @param definition The plushie definition to save
     * @param file The file to save to
     * @return true if successful
     */
    public static boolean saveDefinition(PlushieDefinition definition, File file)
    {
        // FileOutputStream replaces any existing contents. Gson skips the transient cached fields
        // and, since serializeNulls is not enabled, omits fields left null, so defaults are not
        // written out and are applied again by the getters on reload.
        try (Writer writer = new OutputStreamWriter(
                new FileOutputStream(file), StandardCharsets.UTF_8))
        {
            GSON.toJson(definition, writer);
            return true;
        }
        catch (IOException e)
        {
            Fickle.LOGGER.error("Failed to save plushie definition to {}: {}", file.getName(), e.getMessage());
            return false;
        }
    }
    
    /**
     * Get the shared Gson instance.
     */
    public static Gson getGson()
    {
        // Callers get the same pretty-printing, non-escaping configuration used for loading and
        // saving.
        return GSON;
    }
}
