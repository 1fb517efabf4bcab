// Stand-in for Paper's server: one flat world, the players online in it, the plug-ins it loaded, events and ticks.
package org.bukkit;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File pluginsFolder;
    private final World world = new World(this);
    private final Map<String, Player> onlinePlayers = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    /** Each plug-in's data folder is pluginsFolder/NAME. */
    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** The only world is named "world". */
    public World getWorld(String name) {
        return name.equals("world") ? world : null;
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(onlinePlayers.values());
    }

    /** Online players only; the name is matched ignoring case. */
    public Player getPlayerExact(String name) {
        return onlinePlayers.get(name.toLowerCase(Locale.ROOT));
    }

    /** Loads a plug-in jar or class folder as Paper does: plugin.yml's main class, its data folder, onEnable. */
    public JavaPlugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<?, ?> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugins() {
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    public Player join(String name, double x, double y, double z) {
        Player player = new Player(name, new Location(world, x, y, z));
        onlinePlayers.put(name.toLowerCase(Locale.ROOT), player);
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        onlinePlayers.remove(player.getName().toLowerCase(Locale.ROOT));
    }

    /** A totem of undying saves the player. */
    public EntityResurrectEvent useTotem(Player player) {
        EntityResurrectEvent event = new EntityResurrectEvent(player);
        pluginManager.callEvent(event);
        return event;
    }

    /** Shown in chat as "<NAME> TEXT" unless cancelled. */
    public AsyncChatEvent chat(Player player, String text) {
        AsyncChatEvent event = new AsyncChatEvent(player, Component.text(text));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            System.out.println("<" + player.getName() + "> " + text);
        }
        return event;
    }

    /** The player goes there unless the event is cancelled. */
    public PlayerMoveEvent move(Player player, Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.teleport(to);
        }
        return event;
    }

    /** The player is about to travel through the portal where they stand. */
    public PlayerPortalEvent enterPortal(Player player) {
        PlayerPortalEvent event = new PlayerPortalEvent(player, player.getLocation());
        pluginManager.callEvent(event);
        return event;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }
}
