/*
 * Looks up classes and methods of the running server by name, and fails with IllegalStateException
 * when they are absent.
 */
package me.ankur.holoshop.util;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;

/**
 * Reaches the running server's own classes, whose package carries its version.
 */
public class Reflection {

    public static Class<?> getOBCClass(String name) {
        String serverClass = Bukkit.getServer().getClass().getName();
        String pkg = serverClass.substring(0, serverClass.lastIndexOf('.'));
        // Takes the last package segment of the server class, so
        // org.bukkit.craftbukkit.v1_8_R3.CraftServer gives v1_8_R3.
        String version = pkg.substring(pkg.lastIndexOf('.') + 1);
        try {
            return Class.forName("org.bukkit.craftbukkit." + version + "." + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No server class " + name, e);
        }
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        try {
            // getDeclaredMethod finds private methods but not inherited ones; setAccessible lets
            // them be invoked.
            Method method = clazz.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("No method " + name + " in " + clazz.getName(), e);
        }
    }
}
