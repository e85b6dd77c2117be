/* Stand-in of the Bukkit API: the server stand-in puts its online players here. */
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static List<? extends Player> onlinePlayers = List.of();

	private Bukkit() {
	}

	public static void setOnlinePlayers(List<? extends Player> players) {
		onlinePlayers = players;
	}

	/** The online player with that name, ignoring case; null when none. */
	public static Player getPlayerExact(String name) {
		for (Player player : onlinePlayers) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}
}
