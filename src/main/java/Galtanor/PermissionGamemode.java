/*
 * A Bukkit plugin that lets players switch their own or another online player's game mode under
 * per-mode permissions, report a player's current mode, and reload its messages from config.
 * onEnable and the reload command both read every message from config.yml and translate '&' colour
 * codes into fields. onCommand dispatches on the registered command name. For gamemode commands it
 * fills the shared fields mode and target, then checks whether the target is already in that mode
 * and whether the sender has that mode's permission, sends a reply, and sets flight and game mode.
 * The fields target, mode, cmdname, modearg and modeFromArgs are instance state rather than
 * locals, so each command invocation overwrites what the previous one left there.
 */
package Galtanor;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;


public class PermissionGamemode extends JavaPlugin {
	/**
	 * Player whose mode is changed or reported; each gamemode path assigns it before use, and
	 * checkgamemode resets it to null both before its lookup and after replying.
	 */
	Player target = null;
	String mode = null;
	String cmdname = null;
	String modearg = null;
	/**
	 * True when the mode comes from args[0] (/gm, /gamemode); false for shortcut commands whose
	 * name fixes the mode. Reset to true at the start of every gamemode call.
	 */
	Boolean modeFromArgs = true;
	
	//Permissions
	String basePermission = "Example.permissiongamemode";
	String othersPermission = "Example.permissiongamemode.others";
	
	//Config
	String noPermissionGm = "";
	/**
	 * Message templates stay empty until onEnable fills them; the templates may contain %GameMode%
	 * and %Player%, which are replaced per reply.
	 */
	String noPermission = "";
	String invalidGamemode = "";
	String noPermissionOthers = "";
	String playerNotOnline = "" ;
	String alreadyInGm = "";
	String anotherGmUpdate = "";
	String yourGmUpdate = "";
	String youAlreadyInGm = "";
	String CheckMsg = "";
	String noPermissionReload = "";
	String noPermissionCheck = "";
	
	//Misc
    public static final String plprefix = "PermissionGamemode ";
	
	/**
	 * saveDefaultConfig runs first so that the getString calls below read a config file that
	 * exists. basePermission is read raw without colour translation because it is a permission
	 * node, not chat text.
	 */
	public void onEnable(){
	Logger log = Logger.getLogger("Minecraft");
	log.info("PermissionGamemode By Example Enableing...");
	//Copy config, and add colorcodes
	saveDefaultConfig();
	// Keep this list identical to the reload command's list, which reassigns the same fields from
	// the same keys.
	anotherGmUpdate = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("You_Have_Changed_Anothers_GameMode_MSG"));
	yourGmUpdate = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("Your_Gamemode_Has_Changed_MSG"));
	youAlreadyInGm = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("You_Already_In_Gamemode_MSG"));
	alreadyInGm = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("Already_In_That_GameMode_MSG"));
	playerNotOnline = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("That_Player_is_not_online_MSG"));
	invalidGamemode = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("Invalid_Gamemode_MSG"));
	noPermissionOthers = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("No_Permission_to_change_anothers_Gamemode_MSG"));
	noPermission = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("No_Permission_At_All_MSG"));
	noPermissionGm = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("No_Permission_For_Selected_Gamemode_MSG"));
	basePermission = this.getConfig().getString("Base_Permission");
	noPermissionCheck = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("No_Permission_Check"));
	noPermissionReload = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("No_Permission_Reload"));
	CheckMsg = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("Check_Gamemode_MSG"));
	log.info("PermissionGamemode By Example has been Enabled.");
	} // end on enable.
	
	public void onDisable(){
		Logger log = Logger.getLogger("Minecraft");
		log.info("PermissionGamemode By Example Disabled.");
	}

	/**
	 * Matches on cmd.getName(), the registered command name, not the typed label. Returns false
	 * only when none of the three blocks returns, which tells Bukkit to show the command's usage.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		//######Gamemode command#############
		if (cmd.getName().equalsIgnoreCase("gm") 
			|| cmd.getName().equalsIgnoreCase("gamemode")
			|| cmd.getName().equalsIgnoreCase("gms")
			|| cmd.getName().equalsIgnoreCase("gma")
			|| cmd.getName().equalsIgnoreCase("gm1")
			|| cmd.getName().equalsIgnoreCase("gm2")
			|| cmd.getName().equalsIgnoreCase("gm3")
			|| cmd.getName().equalsIgnoreCase("gm0")
			|| cmd.getName().equalsIgnoreCase("gmsp")
			|| cmd.getName().equalsIgnoreCase("gmc")){
			//check base permission with any arg.
			
			if (sender.hasPermission(basePermission + ".creative")
			|| sender.hasPermission(basePermission + ".survival")
			|| sender.hasPermission(basePermission + ".adventure")
			|| sender.hasPermission(basePermission + ".spectator")
			|| sender.isOp())
			{
				// Entry gate: any one of the four per-mode permissions, or op, is enough to get
				// here; the permission for the specific mode requested is checked later, just
				// before the change.
				modeFromArgs = true; //Default /gamemode or /gm
				if (cmd.getName().equalsIgnoreCase("gms") 
						|| cmd.getName().equalsIgnoreCase("gmc")
						|| cmd.getName().equalsIgnoreCase("gma") 
						|| cmd.getName().equalsIgnoreCase("gm1") 
						|| cmd.getName().equalsIgnoreCase("gm2") 
						|| cmd.getName().equalsIgnoreCase("gm3")
						|| cmd.getName().equalsIgnoreCase("gm0")
						|| cmd.getName().equalsIgnoreCase("gmsp")){ 
					
					//We are using a Specific GameMode.
					modeFromArgs = false;
					
					// With no argument a shortcut targets the sender itself, which only a player
					// can be.
					if (!(sender instanceof Player) && args.length == 0){
						sender.sendMessage("You cannot set the gamemode of console.");
						sender.sendMessage("If you want to change the DEFAULT gamemode, Look in the server.properties.");
						sender.sendMessage("You are allowed to change the gamemode of players through console.");
						sender.sendMessage("use /gm for help.");
						return true;
					}
					
					// Cleared so that a mode left over from an earlier command cannot carry into
					// this one; for example, /gm2 sets ADVENTURE.
					mode = null;
					cmdname = cmd.getName();
					if (cmdname.equalsIgnoreCase("gms") || cmdname.equalsIgnoreCase("gm0")) {mode = "SURVIVAL";}
					if (cmdname.equalsIgnoreCase("gmc") || cmdname.equalsIgnoreCase("gm1")) {mode = "CREATIVE";}
					if (cmdname.equalsIgnoreCase("gma") || cmdname.equalsIgnoreCase("gm2")) {mode = "ADVENTURE";}
					if (cmdname.equalsIgnoreCase("gmsp") || cmdname.equalsIgnoreCase("gm3")) {mode = "SPECTATOR";}
					
						if (mode == null) { 
							sender.sendMessage(invalidGamemode.replace("%GameMode%", cmdname));
							return true;
						}
					//Test the Arg
					if (args.length == 1){
						// single Arg check
						if (sender.hasPermission(basePermission + ".others") || sender.isOp()){
							// Only an online player whose name exactly matches args[0] is found;
							// there is no partial-name match.
							target = Bukkit.getPlayerExact(args[0]);
							if (target == null){
								//Player not online.
								sender.sendMessage(playerNotOnline.replace("%Player%", args[0]));
								return true;
							} //No Player online With Name.
						} else {
							sender.sendMessage(noPermissionOthers);
							return true;
						}
					}  else if (args.length == 0) { 
						// No args, target the sender.
						target = (Player) sender;
					} else if (args.length >= 2) {
						// TooMuchArgs
						List<String> invalidArgs;
						// Each configured line is colour-translated and sent as its own message;
						// an empty list sends nothing.
						invalidArgs = this.getConfig().getStringList("Invalid_Arguments");
						for (String m : invalidArgs){
							m = ChatColor.translateAlternateColorCodes('&', m);
							sender.sendMessage(m);
						}
						return true;
					} // Test Arg Count
				}
				
				//We are using /gm or /gamemode
				if (modeFromArgs) { 
					
					// /gm with only a mode would target the sender, which only a player can be.
					if (!(sender instanceof Player) && args.length == 1) {
						sender.sendMessage("You cannot set the gamemode of console.");
						sender.sendMessage("If you want to change the DEFAULT gamemode, Look in the server.properties.");
						sender.sendMessage("You are allowed to change the gamemode of players through console.");
						sender.sendMessage("use /gm for help.");
						return true;
					}
					//Run Gamemode command based on Args;
					//First check for no args
					if (args.length == 0){
						// /gm with no arguments gives neither a mode nor a target, so the usage
						// lines are shown.
						List<String> invalidArgs;
						invalidArgs = this.getConfig().getStringList("Invalid_Arguments");
						for (String m : invalidArgs){
							m = ChatColor.translateAlternateColorCodes('&', m);
							sender.sendMessage(m);
						}
						return true;
					}
					//Next Check Too much Args.
					if (args.length >= 3){
						// At most two arguments are accepted, a mode and a player name; past this
						// check args.length is 1 or 2.
						List<String> invalidArgs;
						invalidArgs = this.getConfig().getStringList("Invalid_Arguments");
						for (String m : invalidArgs){
							m = ChatColor.translateAlternateColorCodes('&', m);
							sender.sendMessage(m);
						}
						return true;
					} else {
						mode = null;
						// Matching is whole-word and case-insensitive, so "/gm sp Alex" selects
						// SPECTATOR while "s" selects only SURVIVAL; each mode accepts a letter, a
						// digit 0–3 or the full name.
						modearg = args[0];
						//run Through grab Mode
						if (modearg.equalsIgnoreCase("s") || modearg.equalsIgnoreCase("0") || modearg.equalsIgnoreCase("survival")) {mode = "SURVIVAL";}
						if (modearg.equalsIgnoreCase("c") || modearg.equalsIgnoreCase("1") || modearg.equalsIgnoreCase("creative")) { mode = "CREATIVE";}
						if (modearg.equalsIgnoreCase("a") || modearg.equalsIgnoreCase("2") || modearg.equalsIgnoreCase("adventure")) { mode = "ADVENTURE";}
						if (modearg.equalsIgnoreCase("sp") || modearg.equalsIgnoreCase("3") || modearg.equalsIgnoreCase("spectator")) { mode = "SPECTATOR";}
						//if mode is still null the mode argument is invalid.
						
						if (mode == null) {
							sender.sendMessage(invalidGamemode.replace("%GameMode%", args[0]));
							return true;
						} //end invalid mode
						mode.toUpperCase();
						//Next lets check if the arg for player is good.
						if (args.length == 2) {
							// Mode validity is checked before the others-permission check, so an
							// invalid mode is reported even to a sender who may not target others.
							if (sender.hasPermission(basePermission + ".others") || sender.isOp()){
								target = Bukkit.getPlayerExact(args[1]);
								if (target == null){
									sender.sendMessage(playerNotOnline.replace("%Player%", args[1]));
									return true;
								}
							} else { 
								//No permission for player argument
								sender.sendMessage(noPermissionOthers);
								return true;
							} 
							//No Permission to run command on other players, OR the player is not online.
						} else if (args.length == 1) {
							// A console sender with one argument has already returned above, so
							// the sender here is a Player.
							target = (Player) sender; //no other player given, target the sender.
						}
					}}
					// Reached by both branches with mode and target set. It compares against the
					// GameMode enum name, such as "CREATIVE". This check comes before the per-mode
					// permission check, so the already-in-mode reply is sent even without that
					// permission.
					if (mode.equals(target.getGameMode().toString().toUpperCase())) {
						//Player is already in the GameMode
						if (target != sender){
							// target != sender compares references; a player targeting themselves
							// by name gets the same Player object back from the lookup, so they
							// receive the "you" message.
							sender.sendMessage(alreadyInGm.replace("%Player%", target.getName()).replace("%GameMode%", mode));
						} else {
							sender.sendMessage(youAlreadyInGm.replace("%Player%", target.getName()).replace("%GameMode%", mode));
						} return true;
					} else {
						// The node is built from the lowercased mode, for example basePermission +
						// ".creative".
						if (sender.hasPermission(basePermission + "." + mode.toLowerCase()) || sender.isOp()){
							//Player can set to mode.
						} else { 
							sender.sendMessage(noPermissionGm.replace("%GameMode%", mode));
							return true;
						}
					}
				
					//message sender
					if (target == sender){
					// The confirmation is sent before the mode is applied.
					sender.sendMessage(yourGmUpdate.replace("%GameMode%", mode));
					} else {
						sender.sendMessage(anotherGmUpdate.replace("%Player%", target.getName()).replace("%GameMode%", mode));
					}
					// allowFlight is set before setFlying because a player may only be made to fly
					// while flight is allowed. Survival and adventure turn flight off; creative
					// and spectator turn it on and start the player flying.
					if (mode.equals("SURVIVAL")){
						target.setAllowFlight(false);
						target.setFlying(false);
						target.setGameMode(GameMode.SURVIVAL);
						return true;
					} else if (mode.equals("CREATIVE")){
						target.setAllowFlight(true);
						target.setFlying(true);
						target.setGameMode(GameMode.CREATIVE);
						return true;
					} else if (mode.equals("ADVENTURE")){
						target.setAllowFlight(false);
						target.setFlying(false);
						target.setGameMode(GameMode.ADVENTURE);
						return true;
					} else if (mode.equals("SPECTATOR")){
						target.setAllowFlight(true);
						target.setFlying(true);
						target.setGameMode(GameMode.SPECTATOR);
						return true;
					} else {
						mode = null;
					} 
			} else {
				// Reached when the sender holds none of the four mode permissions and is not op.
				sender.sendMessage(noPermission);
			} // end Main gamemode hasPermission
		}
		//######End Gamemode###########
		
		//######Check Command##########
		if (cmd.getName().equalsIgnoreCase("checkgamemode")){
			//Check Gamemode.
			if (sender.hasPermission(basePermission + ".check") || sender.isOp()){
				// When no name is given, %Player% is replaced with an empty string in the
				// not-online message.
				String playername = "";
				target = null;
				if (args.length >= 1){
					target = Bukkit.getPlayerExact(args[0]);
					playername = args[0];
				}
			
				if (target == null){
					if (args.length == 0){playername = "";}
					sender.sendMessage(playerNotOnline.replace("%Player%", playername));
					return true;
				}
				// Reports the GameMode enum name, such as SURVIVAL, which uses the same spelling
				// that the mode strings use.
				sender.sendMessage(CheckMsg.replace("%GameMode%", target.getGameMode().toString().toUpperCase()).replace("%Player%", target.getName()));
				// Cleared so that the shared field does not keep a reference to the reported
				// player after the command ends.
				target = null;
			return true;
			} else {
				sender.sendMessage(noPermissionCheck);
				return true;
			}
		} // End Check Gamemode
		//######End Check Command######
		
		//######Reload Command#########
		if (cmd.getName().equalsIgnoreCase("pgreload")){
			//Reload Config
			if (sender.hasPermission(basePermission + ".reload") || sender.isOp()){
				// reloadConfig rereads the file from disk; the assignments below then refresh
				// every cached message. A changed Base_Permission takes effect for all later
				// permission checks.
				this.reloadConfig();
				//Copy config, and add colorcodes
				anotherGmUpdate = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("You_Have_Changed_Anothers_GameMode_MSG"));
				yourGmUpdate = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("Your_Gamemode_Has_Changed_MSG"));
				youAlreadyInGm = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("You_Already_In_Gamemode_MSG"));
				alreadyInGm = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("Already_In_That_GameMode_MSG"));
				playerNotOnline = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("That_Player_is_not_online_MSG"));
				invalidGamemode = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("Invalid_Gamemode_MSG"));
				noPermissionOthers = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("No_Permission_to_change_anothers_Gamemode_MSG"));
				noPermission = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("No_Permission_At_All_MSG"));
				noPermissionGm = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("No_Permission_For_Selected_Gamemode_MSG"));
				basePermission = this.getConfig().getString("Base_Permission");
				noPermissionCheck = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("No_Permission_Check"));
				noPermissionReload = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("No_Permission_Reload"));
				CheckMsg = ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("Check_Gamemode_MSG"));
				// This reply is fixed text, not a configurable message.
				sender.sendMessage("Reload Done.");
				return true;
			} else {
				sender.sendMessage(noPermissionReload);
				return true;
			}
		}// End RELOAD command
		//######End Reload Command#####
		
		//######Finished Commands######
		return false;
	}	// End Commands Main
}// class
