package com.twitter.g25kubi.skywars.utilities;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

public class Utils {

    /**
     * Converts a location to a string
     * @param location
     * @return returns string
     */
    public static String toLocation(Location location) {
        // Fields are joined by single spaces in the order getLocation reads them: world name, x,
        // y, z, yaw, pitch. A world name containing a space would shift every field.
        return location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ() + " " + location.getYaw() + " " + location.getPitch();
    }

    /**
     * Gets a location from a string
     * @param path
     * @return the location, or null if the string has too few parts
     */
    public static Location getLocation(String path) {
        String[] split = path.split(" ");
        // Fewer than six parts returns null, and parts past the sixth are ignored. If the world is
        // not loaded, Bukkit.getWorld gives null and the Location has no world.
        if(split.length < 6) return null;
        return new Location(Bukkit.getWorld(split[0]), Double.parseDouble(split[1]), Double.parseDouble(split[2]), Double.parseDouble(split[3]), Float.parseFloat(split[4]), Float.parseFloat(split[5]));
    }
    /**
     * Turns number into min:sec format <br>
     *     example: 110 -> 1:50 <br>
     *     or 20 -> 00:20
     *
     * @param seconds
     * @return returns format string
     */
    public static String toFormat(int seconds ) {

        int minutes = 0;
        String finalText = "00:00";

        // Takes away whole minutes until under 60 seconds remain. Examples: 110 gives "1:50", 65
        // gives "1:05", 20 gives "00:20" and 5 gives "00:05". Minutes are never zero-padded once
        // they are at least one.
        while(true) {
            if(seconds >= 60 ) {
                seconds -= 60;
                minutes++;
            } else {
                if(seconds < 10 && minutes > 0){
                    finalText =  minutes + ":" + "0" + seconds;
                    break;
                }

                if(seconds >= 10 && minutes > 0){
                    finalText = minutes + ":" + seconds;
                    break;
                }
                if(seconds >= 10 && minutes < 1){
                    finalText = "00:" + seconds;
                    break;
                }

                if(seconds < 10 && minutes < 1){
                    finalText = "00:" + "0" + seconds;
                    break;
                }

            }
        }

        return finalText;
    }

    /**
     * Converts an object to a json string
     * @param object
     * @param clazz
     * @return the json string
     */
    public static String toJson(Object object , Class<?> clazz) {
        return new Gson().toJson(object , clazz);
    }

    /**
     * Converts a string to an object
     * @param string
     * @param clazz
     * @return an object
     */
    public static <T> T fromJson(String string , Class<?> clazz) {
        // The cast is unchecked, so the caller's T must match clazz or the failure shows up later
        // at the use site.
        return (T) new Gson().fromJson(string , clazz);
    }

    /**
     * Gets random between 2 numbers
     *
     * @param min
     * @param max
     * @return returns the random value
     */
    public static int getRandomValue(int min, int max) {
        // Both ends are inclusive because nextInt excludes its bound. For min 2 and max 5,
        // nextInt(4) gives 0 to 3, so the result is 2 to 5. max must be at least min, or nextInt
        // throws.
        return ThreadLocalRandom.current().nextInt(max - min + 1) + min;
    }

    /**
     * Gets the side of the players direction
     *
     * @param side location
     * @param distance
     * @return location of side
     */
    public static Location getFixedSide(Location side, double distance) {
        // The offset is horizontal because y is 0. It is normalized, so its length is exactly
        // distance, and cloning leaves the caller's location unchanged.
        double fixed = side.getYaw() / 60;
        fixed += 5.1;
        return side.clone().subtract(new Vector(Math.cos(fixed), 0, Math.sin(fixed)).normalize().multiply(distance));
    }

    /**
     * Encodes a string to base64 for heads
     * @param string
     * @return the encoded string
     */
    public static String encodeString(String string) {

        // The input must be base64 of a JSON object. Only its "textures" member is re-encoded,
        // wrapped as {"textures":...}, and other top-level members are dropped.
        String texture = Base64Coder.decodeString(string);

        /** Gets value of textures **/
        JsonElement textureProperty = new JsonParser().parse(texture).getAsJsonObject().get("textures");

        return Base64Coder.encodeString("{\"textures\":" + textureProperty.toString() + "}");
    }

    /**
     * Finds a class inside a jar file that is assignable to the given class
     *
     * @param file
     * @param clazz
     * @return the first matching class, or null if none is found
     * @throws Exception
     */
    public static <T> Class<? extends T> findClass(File file, Class<T> clazz) throws Exception {
        final URL url = file.toURI().toURL();
        final List<String> classes = Lists.newArrayList();
        final List<Class<? extends T>> loadedClasses = Lists.newArrayList();
        // The parent loader is clazz's loader, so clazz resolves to the same Class inside the jar
        // and isAssignableFrom can match.
        final JarInputStream inputStream = new JarInputStream(url.openStream());
        final URLClassLoader loader = new URLClassLoader(new URL[]{url}, clazz.getClassLoader());

        while (true) {
            final JarEntry entry = inputStream.getNextJarEntry();
            if (entry == null) {
                break;
            }
            final String name = entry.getName();
            if (name.endsWith(".class")) {
                // "a/b/Foo.class" becomes "a.b.Foo". Nested classes such as "Foo$Bar" are included
                // too.
                classes.add(name.substring(0, name.lastIndexOf('.')).replace('/', '.'));
            }
        }
        inputStream.close();

        for (String className : classes) {
            // Every class is initialized, including ones that do not match, so their static
            // initializers run. The first match in jar entry order is returned.
            final Class<?> c = Class.forName(className, true, loader);
            if (clazz.isAssignableFrom(c)) {
                loadedClasses.add(c.asSubclass(clazz));
            }
        }

        return loadedClasses.isEmpty() ? null : loadedClasses.get(0);
    }
}
