/*
 * Runs the plug-in end to end on the stub server. Each test loads the compiled classes from
 * target/classes, optionally over an edited copy of the default config, and joins alice at the
 * origin and bob about a hundred blocks away on each axis. It then drives totems, chat, moves,
 * portal entries and ticks, and checks messages, block types and cancelled events. Time advances
 * only through explicit server ticks, so scheduled work runs at a known tick. Locations are
 * compared through the stub's plain "x y z" text.
 */
package com.example.totemofnull;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TotemOfNullPluginTest {
    /**
     * Resolved against the working directory, so the tests expect to run from the project root.
     */
    private static final Path DEFAULT_CONFIG = Path.of("src/main/resources/config.yml");

    /**
     * A fresh folder for each test serves as the server's plugins folder. Config written in one
     * test never reaches another, but a second start() in the same test sees the first one's file.
     */
    @TempDir
    File plugins;
    private Server server;
    private World world;
    private Player alice;
    private Player bob;

    /** Loads the plug-in as the start does; replacements, in pairs, edit the default config written before. */
    private void start(String... replacements) throws Exception {
        // With no replacements nothing is written, so config.yml must come from the plug-in's own
        // enable step, as the first test checks.
        if (replacements.length > 0) {
            String config = Files.readString(DEFAULT_CONFIG);
            // Arguments come as (old, new) pairs; an odd count throws at i + 1. Each old text must
            // match the default file exactly, such as "max-radius: 15", or the edit silently does
            // nothing.
            for (int i = 0; i < replacements.length; i += 2) {
                config = config.replace(replacements[i], replacements[i + 1]);
            }
            // The data folder does not exist before the plug-in's first load, so it is created
            // before writing.
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), config);
        }
        // Each call builds a new server, world and players, so a second start() in one test begins
        // with untouched blocks.
        server = new Server(plugins);
        server.loadPlugin(new File("target/classes"));
        world = server.getWorld("world");
        alice = server.join("alice", 0.5, 64, 0.5);
        // Bob stands in the centre of block (100, 64, 100), on the stone that fills everything
        // below y 64, which is why distances are measured from 100.5.
        bob = server.join("bob", 100.5, 64, 100.5);
    }

    private Path configFile() {
        return plugins.toPath().resolve("TotemOfNull/config.yml");
    }

    /** Uses a totem and types the target's name; returns where the player is placed. */
    private Location choose(Player player, String target) {
        server.useTotem(player);
        server.chat(player, target);
        // One tick runs before the location is read, so work the plug-in schedules for the next
        // tick is included.
        server.tick(1);
        return player.getLocation();
    }

    private static String lastMessage(Player player) {
        List<String> messages = player.getReceivedMessages();
        // Throws if the player has received nothing, so callers use it only after an expected
        // reply.
        return messages.get(messages.size() - 1);
    }

    /** Checks the 4x5 area around the centre a player is placed at, passing over bedrock. */
    private void assertPortal(Location center, Material frame, Material interior) {
        // The area spans four columns, centre x - 2 to centre x + 1, and five rows, centre y - 1
        // to centre y + 3, in the plane of the centre's z. Cells with x 0 or 3 or y 0 or 4 must be
        // frame, and the 2 by 3 inside must be interior. For example, centre 102.0 65.5 100.5
        // covers x 100..103 and y 64..68 at z 100.
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 5; y++) {
                Material type = world.getBlockAt(center.getBlockX() - 2 + x, center.getBlockY() - 1 + y,
                        center.getBlockZ()).getType();
                if (type != Material.BEDROCK) {
                    // The message names the failing cell by its column and row within the area.
                    assertEquals(x % 3 == 0 || y % 4 == 0 ? frame : interior, type, x + ", " + y);
                }
            }
        }
    }

    @Test
    void enablingWritesOrKeepsTheConfigAndDisablingForgetsEverything() throws Exception {
        start();
        assertEquals(Files.readString(DEFAULT_CONFIG), Files.readString(configFile()));
        // The second start keeps the edited file, so this shows the plug-in does not overwrite an
        // existing config.
        start("portal-block-lifetime-seconds: 180", "portal-block-lifetime-seconds: 0");
        assertTrue(Files.readString(configFile()).contains("portal-block-lifetime-seconds: 0"));

        choose(alice, "bob");
        server.useTotem(bob);
        // One pending task before disabling and none after shows that disabling cancels the
        // plug-in's scheduled work. The chat and portal checks then show that bob's open selection
        // and alice's restriction are gone too.
        assertEquals(1, server.getScheduler().getPendingTasks().size());
        server.disablePlugins();
        assertTrue(server.getScheduler().getPendingTasks().isEmpty());
        assertFalse(server.chat(bob, "alice").isCancelled());
        assertFalse(server.enterPortal(alice).isCancelled());
    }

    @Test
    void onlyATotemThatSavesAPlayerOpensTargetSelection() throws Exception {
        start();
        EntityResurrectEvent noTotem = new EntityResurrectEvent(alice);
        // A cancelled event stands for a death with no totem held. The MONITOR handler ignores
        // cancelled events, so no prompt is sent and chat is not captured.
        noTotem.setCancelled(true);
        server.getPluginManager().callEvent(noTotem);
        assertTrue(alice.getReceivedMessages().isEmpty());
        assertFalse(server.chat(alice, "hello").isCancelled());

        server.useTotem(alice);
        assertEquals(List.of("Your totem hums. Type an online player's name in chat, or cancel."),
                alice.getReceivedMessages());
        assertTrue(server.chat(alice, "hello").isCancelled());
    }

    @Test
    void choosingATargetBuildsAPortalNearItAndPlacesThePlayerInside() throws Exception {
        start();
        Location center = choose(alice, "bob");
        assertPortal(center, Material.OBSIDIAN, Material.NETHER_PORTAL);
        // The centre sits on the line between the two interior columns, so 0.3 west of it falls in
        // column centre x - 1, which must be portal.
        assertEquals(Material.NETHER_PORTAL, center.clone().add(-0.3, 0, 0).getBlock().getType());
        double distance = Math.hypot(center.getX() - 100.5, center.getZ() - 100.5);
        // Accepts 3 to 17 blocks from bob: the default radii 5 and 15, each widened by 2.
        assertTrue(distance >= 5 - 2 && distance <= 15 + 2, "distance " + distance);
        assertEquals("A portal opens near bob.", lastMessage(alice));
        assertEquals("100.5 64.0 100.5", bob.getLocation().toString());
    }

    @Test
    void travelIsCancelledOnlyFromThePlayersOwnPortal() throws Exception {
        start();
        Location center = choose(alice, "bob");
        assertTrue(server.enterPortal(alice).isCancelled());
        // Carol stands on exactly the same spot, so cancellation depends on whose portal it is,
        // not on where the player stands.
        Player carol = server.join("carol", center.getX(), center.getY(), center.getZ());
        assertFalse(server.enterPortal(carol).isCancelled());

        // A portal block at (50, 64, 50) that the plug-in did not build does not restrict alice.
        world.getBlockAt(50, 64, 50).setType(Material.NETHER_PORTAL, false);
        alice.teleport(new Location(world, 50.5, 64, 50.5));
        assertFalse(server.enterPortal(alice).isCancelled());
    }

    @Test
    void steppingOutQuittingOrTheTimeoutEndsTheRestriction() throws Exception {
        // With the timeout set to 0, the one-minute tick run below is enough to end bob's
        // restriction. Carol joins so that bob has someone to choose.
        start("restriction-timeout-seconds: 300", "restriction-timeout-seconds: 0");
        server.join("carol", -100.5, 64, -100.5);
        Location center = choose(alice, "bob");
        // A small move inside the same portal block keeps the restriction.
        server.move(alice, center.clone().add(0.4, 0.3, 0.4));
        assertTrue(server.enterPortal(alice).isCancelled());
        // Stepping one block along z leaves the portal's plane and ends the restriction. The
        // stub's teleport fires no move event, so going back does not restore it.
        server.move(alice, center.clone().add(0, 0, 1));
        alice.teleport(center);
        assertFalse(server.enterPortal(alice).isCancelled());

        choose(alice, "bob");
        server.quit(alice);
        assertFalse(server.enterPortal(alice).isCancelled());

        choose(bob, "carol");
        assertTrue(server.enterPortal(bob).isCancelled());
        // Both a short real-time wait and 1200 ticks, one minute at 20 ticks a second, pass before
        // the check.
        Thread.sleep(5);
        server.tick(1200);
        assertFalse(server.enterPortal(bob).isCancelled());
    }

    @Test
    void portalBlocksVanishAfterTheirLifetimeUnlessItIsZero() throws Exception {
        start();
        Location center = choose(alice, "bob");
        // 180 s at 20 ticks a second is 3600 ticks. At 3599 the blocks remain, and the 3600th tick
        // turns every frame and interior cell to air.
        server.tick(180 * 20 - 1);
        assertPortal(center, Material.OBSIDIAN, Material.NETHER_PORTAL);
        server.tick(1);
        assertPortal(center, Material.AIR, Material.AIR);

        start("portal-block-lifetime-seconds: 180", "portal-block-lifetime-seconds: 0");
        center = choose(alice, "bob");
        // With lifetime 0 the portal is still intact after twice the default lifetime, 7200 ticks.
        server.tick(180 * 20 * 2);
        assertPortal(center, Material.OBSIDIAN, Material.NETHER_PORTAL);
    }

    @Test
    void chatInputRejectsSelfAndUnknownNamesAndEndsOnCancel() throws Exception {
        start();
        server.useTotem(alice);
        // The stub looks players up ignoring case, so "ALICE" finds alice herself and is refused
        // as a self-choice.
        assertTrue(server.chat(alice, "ALICE").isCancelled());
        assertEquals("You cannot choose yourself.", lastMessage(alice));
        assertTrue(server.chat(alice, "").isCancelled());
        assertEquals("No online player has that name. Try again, or type cancel.", lastMessage(alice));
        // The cancel word is matched ignoring case.
        assertTrue(server.chat(alice, "CaNcEl").isCancelled());
        assertEquals("Totem of Null cancelled.", lastMessage(alice));

        // Once the session has ended, a player's name is ordinary chat, and alice stays where she
        // is after the tick.
        assertFalse(server.chat(alice, "bob").isCancelled());
        server.tick(1);
        assertEquals("0.5 64.0 0.5", alice.getLocation().toString());
    }

    @Test
    void withNoSearchAttemptsTheSpotIsCarvedOnAStoneFloor() throws Exception {
        start("max-search-attempts: 40", "max-search-attempts: 0");
        for (int x = 80; x <= 120; x++) {
            for (int z = 80; z <= 120; z++) {
                // Water replaces the ground in an 81 by 81 square centred on bob, and no spot is
                // searched for.
                world.getBlockAt(x, 63, z).setType(Material.WATER, false);
            }
        }
        Location center = choose(alice, "bob");
        assertPortal(center, Material.OBSIDIAN, Material.NETHER_PORTAL);
        // Checks the two floor blocks under the left frame column and the first interior column,
        // which must have been filled with stone.
        for (int x = center.getBlockX() - 2; x < center.getBlockX(); x++) {
            assertEquals(Material.STONE, world.getBlockAt(x, 63, center.getBlockZ()).getType());
        }
    }

    @Test
    void protectedBlocksSurviveBuildingAndCleanupAndStayOutOfThePortal() throws Exception {
        // Radii 0 and no search attempts fix the centre near bob, so the two bedrock blocks lie
        // inside the portal area.
        start("min-radius: 5", "min-radius: 0", "max-radius: 15", "max-radius: 0",
                "max-search-attempts: 40", "max-search-attempts: 0");
        world.getBlockAt(102, 65, 100).setType(Material.BEDROCK, false);
        world.getBlockAt(103, 66, 100).setType(Material.BEDROCK, false);
        Location center = choose(alice, "bob");
        // From this centre, the bedrock at (102, 65, 100) is an interior cell and (103, 66, 100)
        // is a frame cell. assertPortal skips both.
        assertEquals("102.0 65.5 100.5", center.toString());
        assertPortal(center, Material.OBSIDIAN, Material.NETHER_PORTAL);
        // Her centre falls on the bedrock at (102, 65, 100), so this checks that standing there is
        // not treated as her portal.
        assertFalse(server.enterPortal(alice).isCancelled());
        server.tick(180 * 20);
        assertPortal(center, Material.AIR, Material.AIR);
        assertEquals(Material.BEDROCK, world.getBlockAt(102, 65, 100).getType());
        assertEquals(Material.BEDROCK, world.getBlockAt(103, 66, 100).getType());
    }
}
