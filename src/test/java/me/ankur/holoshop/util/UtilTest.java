/*
 * Tests LocationUtil in two ways: text made from a location must read back to the same world,
 * coordinates, yaw and pitch, and yawToFace must map yaws, including negative ones and ones near
 * 360, to the game's faces.
 */
package me.ankur.holoshop.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_8_R3.StandInServer;
import org.junit.Test;

public class UtilTest {

    @Test
    public void locationRoundTripsExactly() {
        // Constructing the server registers it with Bukkit, which the world lookup below needs;
        // its output goes to a buffer that is never read.
        new StandInServer(new java.io.File("."), true, new PrintStream(new ByteArrayOutputStream()));
        Location loc = new Location(Bukkit.getWorld("world"), 0.1 + 0.2, -64.5, 1e-7, -91.25f, 12.5f);
        Location back = LocationUtil.stringToLoc(LocationUtil.locToString(loc));
        // Pitch is appended because Location.toString leaves it out.
        assertEquals(loc.toString() + loc.getPitch(), back.toString() + back.getPitch());
        assertEquals("world", back.getWorld().getName());
    }

    @Test
    public void yawToFaceUsesTheGamesConvention() {
        assertEquals(BlockFace.SOUTH, LocationUtil.yawToFace(0, false));
        assertEquals(BlockFace.WEST, LocationUtil.yawToFace(90, false));
        assertEquals(BlockFace.NORTH, LocationUtil.yawToFace(-170, false));
        assertEquals(BlockFace.EAST, LocationUtil.yawToFace(-90, false));
        assertEquals(BlockFace.SOUTH, LocationUtil.yawToFace(359, false));
        assertEquals(BlockFace.NORTH_EAST, LocationUtil.yawToFace(225, true));
        assertEquals(BlockFace.SOUTH_WEST, LocationUtil.yawToFace(44, true));
    }
}
