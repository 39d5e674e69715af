package com.example.fickle.fickle.config;

import com.example.fickle.fickle.Fickle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * Registry for managing all plushie definitions.
 * Handles registration, lookup, and metadata-to-ID mappings.
 */
public class PlushieRegistry {

    /** Map of plushie ID to definition */
    private static final Map<String, PlushieDefinition> DEFINITIONS = new ConcurrentHashMap<>();

    /** Plushie IDs in registration order; the index is the metadata value */
    private static final List<String> ID_ORDER = Collections.synchronizedList(new ArrayList<>());

    /** Default plushie ID used as fallback */
    public static final String DEFAULT_PLUSHIE_ID = "default";

    /** Maximum number of plushie types allowed */
    public static final int MAX_PLUSHIE_TYPES = 256;

    /**
     * Register a plushie definition.
     *
     * @param definition The plushie definition to register
     * @return true if registration succeeded, false if duplicate or invalid
     */
    public static boolean register(PlushieDefinition definition) {
        // A null definition is rejected before getId is called, so the log line cannot show an ID
        // for it.
        if (definition == null || !definition.validate()) {
            Fickle.LOGGER.warn("Attempted to register invalid plushie definition");
            return false;
        }

        String id = definition.getId();

        // The check and the later put are separate steps, so two threads registering the same ID
        // at once could both pass; registration is meant to run from one thread.
        if (DEFINITIONS.containsKey(id)) {
            Fickle.LOGGER.warn("Plushie with ID '{}' already registered, skipping duplicate", id);
            return false;
        }

        // The cap keeps every index in 0..255, the metadata range; the 257th registration is
        // refused with an error.
        if (ID_ORDER.size() >= MAX_PLUSHIE_TYPES) {
            Fickle.LOGGER.error("Maximum plushie type limit ({}) reached, cannot register '{}'",
                    MAX_PLUSHIE_TYPES, id);
            return false;
        }

        // Both collections must change together: the map answers ID lookups and the list position
        // is the metadata, so meta = size - 1 after the add.
        DEFINITIONS.put(id, definition);
        ID_ORDER.add(id);

        Fickle.LOGGER.debug("Registered plushie: {} (meta={})", id, ID_ORDER.size() - 1);
        return true;
    }

    /**
     * Get a plushie definition by ID.
     *
     * @param id The plushie ID
     * @return The plushie definition, or null if not found
     */
    @Nullable
    public static PlushieDefinition getDefinition(String id) {
        return DEFINITIONS.get(id);
    }

    /**
     * Get a plushie definition by metadata value.
     *
     * @param meta The metadata value (0-255)
     * @return The plushie definition, or null if not found
     */
    @Nullable
    public static PlushieDefinition getDefinitionByMeta(int meta) {
        // Bounds are checked before get because the list throws on an out-of-range index instead
        // of returning null.
        if (meta < 0 || meta >= ID_ORDER.size()) {
            return null;
        }
        return DEFINITIONS.get(ID_ORDER.get(meta));
    }

    /**
     * Get the metadata value assigned to a plushie ID.
     *
     * @param id The plushie ID
     * @return The metadata value, or -1 if not found
     */
    public static int getMetaForId(String id) {
        // Linear search through the list; returns -1 for an unknown or null ID.
        return ID_ORDER.indexOf(id);
    }

    /**
     * Get the plushie ID for a metadata value.
     *
     * @param meta The metadata value
     * @return The plushie ID, or null if not found
     */
    @Nullable
    public static String getIdForMeta(int meta) {
        if (meta < 0 || meta >= ID_ORDER.size()) {
            return null;
        }
        return ID_ORDER.get(meta);
    }

    /**
     * Check if a plushie ID is registered.
     *
     * @param id The plushie ID to check
     * @return true if the ID is registered
     */
    public static boolean isRegistered(String id) {
        return DEFINITIONS.containsKey(id);
    }

    /**
     * Get all registered plushie definitions.
     *
     * @return Collection of all plushie definitions
     */
    public static Collection<PlushieDefinition> getAllDefinitions() {
        return Collections.unmodifiableCollection(DEFINITIONS.values());
    }

    /**
     * Get all registered plushie IDs.
     *
     * @return List of all IDs in registration order
     */
    public static List<String> getAllIds() {
        // Copied before wrapping so callers can iterate without holding the list's lock and
        // without seeing later registrations.
        return Collections.unmodifiableList(new ArrayList<>(ID_ORDER));
    }

    /**
     * Get the number of registered plushie types.
     *
     * @return The count of registered plushies
     */
    public static int getDefinitionCount() {
        return DEFINITIONS.size();
    }

    /**
     * Clear all registered definitions.
     */
    public static void clear() {
        // Clearing resets metadata numbering, so IDs registered afterwards may get different meta
        // values than before.
        DEFINITIONS.clear();
        ID_ORDER.clear();
        Fickle.LOGGER.debug("Cleared plushie registry");
    }

    /**
     * Validate all registered definitions.
     * Logs warnings for any invalid definitions.
     */
    public static void validateDefinitions() {
        int valid = 0;
        int invalid = 0;

        // Invalid entries are only counted and logged; they stay registered.
        for (PlushieDefinition def : DEFINITIONS.values()) {
            if (def.validate()) {
                valid++;
            } else {
                invalid++;
                Fickle.LOGGER.warn("Invalid plushie definition: {}", def.getId());
            }
        }

        Fickle.LOGGER.info("Plushie validation complete: {} valid, {} invalid", valid, invalid);
    }

    /**
     * Get a plushie definition, falling back to default or first available.
     *
     * @param id The requested plushie ID
     * @return The plushie definition, or fallback, or null if registry is empty
     */
    public static PlushieDefinition getDefinitionOrDefault(String id) {
        PlushieDefinition def = DEFINITIONS.get(id);
        if (def != null) {
            return def;
        }

        // Try default
        def = DEFINITIONS.get(DEFAULT_PLUSHIE_ID);
        if (def != null) {
            return def;
        }

        // Return first available
        if (!DEFINITIONS.isEmpty()) {
            // The map is a ConcurrentHashMap, so the first value is in hash order, not
            // registration order; use getFirstId for a stable choice.
            return DEFINITIONS.values().iterator().next();
        }

        return null;
    }

    /**
     * Get the first registered plushie ID.
     * Used for item stack default values.
     *
     * @return The first registered ID, or DEFAULT_PLUSHIE_ID if none registered
     */
    public static String getFirstId() {
        // With an empty registry this returns "default" even though no such definition exists.
        if (ID_ORDER.isEmpty()) {
            return DEFAULT_PLUSHIE_ID;
        }
        return ID_ORDER.get(0);
    }
}
