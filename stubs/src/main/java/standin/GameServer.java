/*
 * Stand-in of the game server: loads the plug-in named by plugin.yml, puts players online, takes
 * typed commands from the console ("gm c Bob") or a player ("Bob: /gmc") and prints what each
 * sender receives.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class GameServer {
	private static final Pattern PLAYER_LINE = Pattern.compile("(\\S+): (.*)");
	private final PrintStream out;
	private final Map<String, Map<String, String>> commands;
	private final CommandSender console = new Sender("CONSOLE", "op");
	final JavaPlugin plugin;

	/** Players are given as name[:node,node,...]; the node "op" makes one op. */
	public GameServer(File pluginsFolder, PrintStream out, String... players) throws ReflectiveOperationException {
		this.out = out;
		Map<String, Object> description = new Yaml().load(GameServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<String, Map<String, String>>) description.get("commands");
		List<Player> online = new ArrayList<>();
		for (String player : players) {
			String[] nameAndNodes = player.split(":", 2);
			online.add(new OnlinePlayer(nameAndNodes[0], nameAndNodes.length == 1 ? "" : nameAndNodes[1]));
		}
		Bukkit.setOnlinePlayers(online);
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.setDataFolder(new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		GameServer server = new GameServer(new File("plugins"), System.out, args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.type(line);
		}
		server.plugin.onDisable();
	}

	/** Runs one typed line as the console or, after "Name: ", as that online player. */
	public void type(String line) {
		CommandSender sender = console;
		Matcher playerLine = PLAYER_LINE.matcher(line);
		if (playerLine.matches()) {
			sender = Bukkit.getPlayerExact(playerLine.group(1));
			line = playerLine.group(2);
			if (sender == null) {
				out.println(playerLine.group(1) + " is not online.");
				return;
			}
		}
		String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
		String label = words[0];
		if (label.isEmpty()) {
			return;
		}
		// Only the names listed under commands in plugin.yml are found here, whereas a Bukkit
		// server also accepts the aliases declared there.
		String name = label.toLowerCase();
		Map<String, String> command = commands.get(name);
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else if (!plugin.onCommand(sender, new Command(name), label, Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.get("usage").replace("<command>", label));
		}
	}

	private class Sender implements CommandSender {
		private final String name;
		private final Set<String> nodes;

		Sender(String name, String nodes) {
			this.name = name;
			this.nodes = Set.of(nodes.split(","));
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		public boolean hasPermission(String name) {
			// An op passes every node check here, whereas Bukkit withholds from ops the nodes
			// whose default is false.
			return isOp() || nodes.contains(name);
		}

		public boolean isOp() {
			return nodes.contains("op");
		}

		public String getName() {
			return name;
		}
	}

	private class OnlinePlayer extends Sender implements Player {
		private GameMode mode = GameMode.SURVIVAL;
		private boolean allowFlight;
		private boolean flying;

		OnlinePlayer(String name, String nodes) {
			super(name, nodes);
		}

		public GameMode getGameMode() {
			return mode;
		}

		/** Shows the new mode with the flight flags, which the plug-in sets just before it. */
		public void setGameMode(GameMode mode) {
			this.mode = mode;
			sendMessage("game mode " + mode + ", allow flight " + allowFlight + ", flying " + flying);
		}

		public void setAllowFlight(boolean flight) {
			allowFlight = flight;
		}

		public void setFlying(boolean value) {
			flying = value;
		}
	}
}
