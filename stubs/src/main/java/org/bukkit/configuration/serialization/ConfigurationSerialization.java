// Stand-in for the server API: the aliases under which serializable classes are saved and read back.
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";

    private static final Map<String, Class<? extends ConfigurationSerializable>> aliases = new HashMap<>();

    static {
        registerClass(ItemStack.class, "ItemStack");
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz, String alias) {
        aliases.put(alias, clazz);
    }

    public static String getAlias(Class<?> clazz) {
        for (Map.Entry<String, Class<? extends ConfigurationSerializable>> e : aliases.entrySet()) {
            if (e.getValue() == clazz) return e.getKey();
        }
        SerializableAs as = clazz.getAnnotation(SerializableAs.class);
        return as != null ? as.value() : clazz.getName();
    }

    /**
     * Only a Map constructor is tried and failure throws; Bukkit also tries static deserialize and
     * valueOf methods and returns null on failure.
     */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        String alias = (String) args.get(SERIALIZED_TYPE_KEY);
        try {
            Class<?> clazz = aliases.containsKey(alias) ? aliases.get(alias) : Class.forName(alias);
            return (ConfigurationSerializable) clazz.getConstructor(Map.class).newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read back " + alias, e);
        }
    }
}
