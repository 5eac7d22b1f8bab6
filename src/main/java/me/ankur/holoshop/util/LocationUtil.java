/*
 * Converts locations to and from text, and yaw angles to block faces.
 */
package me.ankur.holoshop.util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;

public class LocationUtil {

    /**
     * Faces in order of growing yaw, a quarter turn apart, starting at SOUTH for yaw 0; RADIAL
     * adds the eighth turns between them.
     */
    private static final BlockFace[] AXIS = {BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST};
    private static final BlockFace[] RADIAL = {BlockFace.SOUTH, BlockFace.SOUTH_WEST, BlockFace.WEST,
            BlockFace.NORTH_WEST, BlockFace.NORTH, BlockFace.NORTH_EAST, BlockFace.EAST, BlockFace.SOUTH_EAST};

    /**
     * "world;x;y;z;yaw;pitch", read back exactly by stringToLoc.
     */
    public static String locToString(Location loc) {
        return loc.getWorld().getName() + ";" + loc.getX() + ";" + loc.getY() + ";" + loc.getZ() + ";"
                + loc.getYaw() + ";" + loc.getPitch();
    }

    public static Location stringToLoc(String s) {
        String[] parts = s.split(";");
        return new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]),
                Double.parseDouble(parts[3]), Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
    }

    /**
     * Math.round rounds halves up, so -2.5 shows as -2 and 64.6 as 65.
     */
    public static String roundLocToString(Location loc) {
        return loc.getWorld().getName() + ", " + Math.round(loc.getX()) + ", " + Math.round(loc.getY()) + ", "
                + Math.round(loc.getZ());
    }

    /**
     * The face a yaw looks at: yaw 0 faces SOUTH, 90 WEST, 180 NORTH and 270 EAST. With subCardinal
     * the four faces in between are given too.
     */
    public static BlockFace yawToFace(float yaw, boolean subCardinal) {
        BlockFace[] faces = subCardinal ? RADIAL : AXIS;
        float step = 360f / faces.length;
        // The double modulo maps any yaw, negative ones too, into 0 to 360; the last modulo wraps
        // the topmost rounding back to the first face. Yaw -100 becomes 260, and 260 / 90 rounds
        // to 3, EAST; yaw 350 gives 3.89, which rounds to 4 and wraps to 0, SOUTH.
        return faces[Math.round((yaw % 360 + 360) % 360 / step) % faces.length];
    }
}
