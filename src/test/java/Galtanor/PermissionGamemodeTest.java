package Galtanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

/**
 * Starts the plug-in through the game server stand-in and types commands as the console and as
 * players, checking what each sender receives.
 */
class PermissionGamemodeTest {
	/**
	 * Three messages, each prefixed with Alice's name, that the plug-in sends for a malformed /gm;
	 * the argument tests expect them as a block.
	 */
	static final String USAGE = "[Alice] §cUsage: /gm <mode> [player] or /gamemode <mode> [player]\n"
			+ "[Alice] §cModes: survival s 0, creative c 1, adventure a 2, spectator sp 3\n"
			+ "[Alice] §cOr: /gms /gm0 /gmc /gm1 /gma /gm2 /gmsp /gm3 [player]\n";
	/**
	 * Four-line reply when the console gives a mode without naming a player, since the console
	 * itself has no game mode.
	 */
	static final String CONSOLE_TARGET = "[CONSOLE] You cannot set the gamemode of console.\n"
			+ "[CONSOLE] If you want to change the DEFAULT gamemode, Look in the server.properties.\n"
			+ "[CONSOLE] You are allowed to change the gamemode of players through console.\n"
			+ "[CONSOLE] use /gm for help.\n";
	@TempDir
	Path plugins;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	GameServer server;

	@BeforeEach
	void start() throws Exception {
		// Each player is written as name:nodes. Alice is op, Bob holds only the creative and
		// adventure nodes, and Carol holds none. Dave's Changed.creative matches no node until
		// pgreloadRereadsConfig renames the prefix.
		server = new GameServer(plugins.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8), "Alice:op",
				"Bob:Example.permissiongamemode.creative,Example.permissiongamemode.adventure", "Carol", "Dave:Changed.creative");
	}

	/** What the senders receive for one typed line. */
	String type(String line) {
		// Clearing here drops output from earlier lines and from enabling, so the returned text
		// belongs to this line alone.
		out.reset();
		server.type(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void enableWritesConfigAndTranslatesMessages() {
		assertTrue(Files.isRegularFile(plugins.resolve("PermissionGamemode/config.yml")));
		// The §c shows that the config's &c was translated, so the config was read during enable.
		assertEquals("[CONSOLE] §cZed is not online.\n", type("checkgamemode Zed"));
	}

	@Test
	void gmSetsOwnAndOthersMode() {
		assertEquals("[Bob] §aYour game mode is now §eCREATIVE§a.\n"
				+ "[Bob] game mode CREATIVE, allow flight true, flying true\n", type("Bob: /gm c"));
		assertEquals("[Alice] §aYou set the game mode of §eBob§a to §eADVENTURE§a.\n"
				+ "[Bob] game mode ADVENTURE, allow flight false, flying false\n", type("Alice: /gamemode 2 Bob"));
		assertEquals("[CONSOLE] §aYou set the game mode of §eCarol§a to §eSPECTATOR§a.\n"
				+ "[Carol] game mode SPECTATOR, allow flight true, flying true\n", type("gm spectator Carol"));
	}

	@Test
	void shortcutsSetTheirMode() {
		String[][] shortcuts = {{"gmc", "CREATIVE"}, {"gma", "ADVENTURE"}, {"gm3", "SPECTATOR"}, {"gms", "SURVIVAL"},
				{"gm1", "CREATIVE"}, {"gm2", "ADVENTURE"}, {"gmsp", "SPECTATOR"}, {"gm0", "SURVIVAL"}};
		// Each mode differs from the one before, starting from the SURVIVAL default. A repeated
		// mode would get the "already in" refusal seen in targetRefusals instead of a change.
		for (String[] shortcut : shortcuts) {
			// Flight is expected only for CREATIVE and SPECTATOR, so gma expects "allow flight
			// false, flying false".
			boolean flight = shortcut[1].equals("CREATIVE") || shortcut[1].equals("SPECTATOR");
			String state = " game mode " + shortcut[1] + ", allow flight " + flight + ", flying " + flight + "\n";
			assertEquals("[Alice] §aYour game mode is now §e" + shortcut[1] + "§a.\n[Alice]" + state, type("Alice: /" + shortcut[0]));
			// Without "Name: " the line runs as the console, and each shortcut takes the target as
			// its one argument.
			assertEquals("[CONSOLE] §aYou set the game mode of §eBob§a to §e" + shortcut[1] + "§a.\n[Bob]" + state,
					type(shortcut[0] + " Bob"));
		}
	}

	@Test
	void checkgamemodeReportsMode() {
		// Moves Bob off the SURVIVAL default so the report shows a mode that was actually set.
		type("gmc Bob");
		assertEquals("[Alice] §eBob§a is in §eCREATIVE§a.\n", type("Alice: /checkgamemode Bob"));
	}

	@Test
	void pgreloadRereadsConfig() throws Exception {
		Path config = plugins.resolve("PermissionGamemode/config.yml");
		// Renaming the node prefix strips Bob's permissions and grants Dave's. The new message
		// wording proves that messages are reread too.
		Files.writeString(config, Files.readString(config).replace("Example.permissiongamemode", "Changed")
				.replace("&e%Player%&a is in", "&e%Player%&a plays"));
		assertEquals("[Alice] Reload Done.\n", type("Alice: /pgreload"));
		// Bob is still SURVIVAL because every test starts a new server.
		assertEquals("[Alice] §eBob§a plays §eSURVIVAL§a.\n", type("Alice: /checkgamemode Bob"));
		// The second line is plugin.yml's usage with <command> replaced by the label gmc, which
		// the server sends when onCommand returns false.
		assertEquals("[Bob] §cYou may not change game modes.\n[Bob] /gmc [player]\n", type("Bob: /gmc"));
		assertTrue(type("Dave: /gmc").startsWith("[Dave] §aYour game mode is now §eCREATIVE"));
	}

	@Test
	void permissionRefusals() {
		assertEquals("[Carol] §cYou may not change game modes.\n[Carol] /gm <mode> [player]\n", type("Carol: /gm c"));
		// Bob has node-level rights only for creative and adventure, so spectator is refused per
		// mode.
		assertEquals("[Bob] §cYou may not set SPECTATOR.\n", type("Bob: /gm sp"));
		// Setting another player's mode needs a further permission that Bob lacks, and both the
		// shortcut and the /gm form check it.
		assertEquals("[Bob] §cYou may not change the game mode of other players.\n", type("Bob: /gmc Carol"));
		assertEquals("[Bob] §cYou may not change the game mode of other players.\n", type("Bob: /gm c Carol"));
		assertEquals("[Carol] §cYou may not check game modes.\n", type("Carol: /checkgamemode Bob"));
		assertEquals("[Carol] §cYou may not reload PermissionGamemode.\n", type("Carol: /pgreload"));
	}

	@Test
	void targetRefusals() {
		assertEquals("[CONSOLE] §cZed is not online.\n", type("gmc Zed"));
		assertEquals("[CONSOLE] §cZed is not online.\n", type("gm c Zed"));
		// A player who already has the requested mode is refused rather than set again.
		assertEquals("[Bob] §cYou are already in SURVIVAL.\n", type("Bob: /gms"));
		assertEquals("[CONSOLE] §cBob is already in SURVIVAL.\n", type("gm 0 Bob"));
		assertEquals(CONSOLE_TARGET, type("gmc"));
		assertEquals(CONSOLE_TARGET, type("gm c"));
	}

	@Test
	void argumentRefusals() {
		// An unrecognised mode word is named back, while a wrong argument count gives the whole
		// USAGE.
		assertEquals("[Alice] §cx is not a game mode.\n", type("Alice: /gm x"));
		assertEquals(USAGE, type("Alice: /gm"));
		assertEquals(USAGE, type("Alice: /gm c Bob x"));
		assertEquals(USAGE, type("Alice: /gmc Bob x"));
	}
}
