/* Stand-in of the Bukkit API. */
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;

/**
 * Declares only four of the many methods of Bukkit's Player.
 */
public interface Player extends CommandSender {
	GameMode getGameMode();

	void setGameMode(GameMode mode);

	void setAllowFlight(boolean flight);

	void setFlying(boolean value);
}
