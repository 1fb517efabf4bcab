// Stand-in for Paper's server start: loads the plug-ins named on the command line, then turns console lines into
// player actions, running one tick after each line.
package com.example.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public final class Main {
    private static final String USAGE = "usage: join NAME X Y Z | quit NAME | totem NAME | chat NAME TEXT"
            + " | move NAME X Y Z | portal NAME | where NAME | block X Y Z [MATERIAL] | tick N | stop";

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server(new File("plugins"));
        for (String jar : args) {
            server.loadPlugin(new File(jar));
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // Time passes only as console lines arrive, whereas a Paper server ticks twenty times a
        // second whether or not anyone types.
        while ((line = console.readLine()) != null && run(server, line.trim())) {
            server.tick(1);
        }
        server.disablePlugins();
    }

    /** Runs one console line; false for stop. */
    static boolean run(Server server, String line) {
        String[] words = line.split("\\s+");
        World world = server.getWorld("world");
        try {
            switch (words[0]) {
                case "join" -> server.join(words[1], number(words[2]), number(words[3]), number(words[4]));
                case "quit" -> server.quit(player(words[1]));
                case "totem" -> server.useTotem(player(words[1]));
                case "chat" -> server.chat(player(words[1]), line.replaceFirst("^chat\\s+\\S+\\s*", ""));
                case "move" -> server.move(player(words[1]),
                        new Location(world, number(words[2]), number(words[3]), number(words[4])));
                case "portal" -> System.out.println(server.enterPortal(player(words[1])).isCancelled()
                        ? "Travel cancelled." : "Travel allowed.");
                case "where" -> System.out.println(player(words[1]).getLocation());
                case "block" -> {
                    Block block = world.getBlockAt((int) number(words[1]), (int) number(words[2]), (int) number(words[3]));
                    if (words.length > 4) {
                        block.setType(Material.valueOf(words[4].toUpperCase(Locale.ROOT)), true);
                    }
                    System.out.println(block.getType());
                }
                case "tick" -> server.tick(Integer.parseInt(words[1]));
                case "stop" -> {
                    return false;
                }
                default -> System.out.println(USAGE);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println(USAGE);
        }
        return true;
    }

    private static double number(String word) {
        return Double.parseDouble(word);
    }

    private static Player player(String name) {
        Player player = Bukkit.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }
}
