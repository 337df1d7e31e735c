/*
 * Keeps one vote per player, keyed by the player's UUID, for each of four game settings: chest,
 * health, time and weather. Each put method stores a player's first vote on a setting and
 * announces it. Later votes from the same player on that setting are refused with a message. Count
 * methods tally a single option. Winner methods return the option that has strictly more votes
 * than each of the others, and otherwise return NOBODY. remove drops one player's votes from all
 * four maps, and clear empties every map.
 */
package com.twitter.g25kubi.skywars.game;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.enums.ChestType;
import com.twitter.g25kubi.skywars.enums.HealthType;
import com.twitter.g25kubi.skywars.enums.TimeType;
import com.twitter.g25kubi.skywars.enums.WeatherType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameVotes {
	/**
	 * Each map holds at most one vote per player UUID, and the presence of a key is what blocks a
	 * second vote on that setting.
	 */
	private Map<UUID, ChestType> chestTypeMap;
	private Map<UUID, TimeType> timeTypeMap;
	private Map<UUID, WeatherType> weatherTypeMap;
	private Map<UUID, HealthType> healthTypeMap;

	public GameVotes() {
		chestTypeMap = new HashMap<UUID, ChestType>();
		timeTypeMap = new HashMap<UUID, TimeType>();
		weatherTypeMap = new HashMap<UUID, WeatherType>();
		healthTypeMap = new HashMap<UUID, HealthType>();
	}
	
// CHEST 
	public int getCountChest(ChestType chestType) {
		int count = 0;
		for(ChestType chestTypes : chestTypeMap.values()) {
			if(chestTypes == chestType) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Example: votes BASIC, BASIC, INSANE give basic 2, normal 0 and insane 1, so BASIC wins. A
	 * tie at the top, such as 2 BASIC and 2 NORMAL, fails every strict check and gives NOBODY. An
	 * empty map does the same.
	 */
	public ChestType getChestWinner() {
		int basic = 0;
		int normal = 0;
		int insane = 0;
		for(ChestType chestType : chestTypeMap.values()) {
			if(chestType == ChestType.BASIC) {
				basic++;
			}
			else if(chestType == ChestType.NORMAL) {
				normal++;
			}
			else {
				insane++;
			}
		}
		if(basic > normal && basic > insane) { // BASIC WON
			return ChestType.BASIC;
		}
		if(normal > basic && normal > insane) {// NORMAL WON
			return ChestType.NORMAL;
		}
		if(insane > normal && insane > basic) { // INSANE WON
			return ChestType.INSANE;
		}
		return ChestType.NOBODY;// NOBODY WON
	}
	
	/**
	 * Only the first vote is kept, and it stays until remove or clear. A repeat call sends the
	 * already-voted message and leaves the stored vote unchanged.
	 */
	public void putChest(GamePlayer gamePlayer, ChestType chestType) {
		UUID uuid = gamePlayer.getUniqueId();
		
		if(chestTypeMap.containsKey(uuid)) {  
			gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("votes.you-change-vote")); // ALREADY VOTED
			return;
		}
		
		chestTypeMap.put(uuid, chestType);
		// Fills the <player> and <chest> placeholders of the configured message with the voter's
		// name and the chosen chest type's name.
		gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("votes.chest").replaceAll("<player>", gamePlayer.getName()).replaceAll("<chest>", chestType.getName()));
	}
	
// HEART	
	public int getCountHealth(HealthType healthType) {
		int count = 0;
		for(HealthType healthTypes : healthTypeMap.values()) {
			if(healthTypes == healthType) {
				count++;
			}
		}
		return count;
	}
	
	public HealthType getHealthWinner() {
		int h20 = 0;
		int h40 = 0;
		int h60 = 0;
		// Unlike the other winner methods, this loop has no catch-all branch, so a value other
		// than NORMAL, DOUBLE or TRIPLE adds to no count.
		for(HealthType healthType : healthTypeMap.values()) {
			if(healthType == HealthType.NORMAL) {
				h20++;
			}
			else if(healthType == HealthType.DOUBLE) {
				h40++;
			}
			else if(healthType == HealthType.TRIPLE) {
				h60++;
			}
		}
		// Uses the same strict-majority rule as getChestWinner, so a tie or an empty map falls
		// through to NOBODY.
		if(h20 > h40 && h20 > h60) { // NORMAL
			return HealthType.NORMAL;
		}
		if(h40 > h20 && h40 > h60) {// DOUBLE
			return HealthType.DOUBLE;
		}
		if(h60 > h40 && h60 > h20) { // TRIPLE
			return HealthType.TRIPLE;
		}
		return HealthType.NOBODY;// NOBODY WON
	}
	
	/**
	 * Follows the same first-vote-only rule as putChest, applied to the health setting.
	 */
	public void putHealth(GamePlayer gamePlayer, HealthType heartType) {
		UUID uuid = gamePlayer.getUniqueId();
		
		if(healthTypeMap.containsKey(uuid)) {  
			gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("votes.you-change-vote")); // ALREADY VOTED
			return;
		}
		
		healthTypeMap.put(uuid, heartType);
		gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("votes.health").replaceAll("<player>", gamePlayer.getName()).replaceAll("<health>", heartType.getName()));
	}
	
// TIME	
	public int getCountTime(TimeType timeType) {
		int count = 0;
		for(TimeType timeTypes : timeTypeMap.values()) {
			if(timeTypes == timeType) {
				count++;
			}
		}
		return count;
	}
	
	public TimeType getTimeWinner() {
		int day = 0;
		int sunset = 0;
		int night = 0;
		// Any vote that is neither DAY nor SUNSET counts as night, the same grouping
		// getChestWinner uses.
		for(TimeType timeType : timeTypeMap.values()) {
			if(timeType == TimeType.DAY) {
				day++;
			}
			else if(timeType == TimeType.SUNSET) {
				sunset++;
			}
			else {
				night++;
			}
		}
		if(day > sunset && day > night) { // DAY WON
			return TimeType.DAY;
		}
		if(sunset > day && sunset > night) {// SUNSET WON
			return TimeType.SUNSET;
		}
		if(night > sunset && night > day) { // NIGHT WON
			return TimeType.NIGHT;
		}
		return TimeType.NOBODY;// NOBODY WON
	}
	
	/**
	 * Stores a first time vote only. A repeat vote is refused with the already-voted message.
	 */
	public void putTime(GamePlayer gamePlayer, TimeType timeType) {
		UUID uuid = gamePlayer.getUniqueId();
		
		if(timeTypeMap.containsKey(uuid)) {
			gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("votes.you-change-vote"));
			return;
		}
		
		timeTypeMap.put(uuid, timeType);
		gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("votes.time").replaceAll("<player>", gamePlayer.getName()).replace("<time>", timeType.getName()));
	}
	
// WEATHER
	public int getCountWeather(WeatherType weatherType) {
		int count = 0;
		for(WeatherType weatherTypes : weatherTypeMap.values()) {
			if(weatherTypes == weatherType) {
				count++;
			}
		}
		return count;
	}
	
	public WeatherType getWeatherWinner() {
		int sunny = 0;
		int rain = 0;
		int thunder = 0;
		// Any vote that is neither SUNNY nor RAIN counts as thunder. A tie at the top gives
		// NOBODY.
		for(WeatherType weatherType : weatherTypeMap.values()) {
			if(weatherType == WeatherType.SUNNY) {
				sunny++;
			}
			else if(weatherType == WeatherType.RAIN) {
				rain++;
			}
			else {
				thunder++;
			}
		}
		if(sunny > rain && sunny > thunder) { // SUNNY WON
			return WeatherType.SUNNY;
		}
		if(rain > sunny && rain > thunder) {// RAIN WON
			return WeatherType.RAIN;
		}
		if(thunder > rain && thunder > sunny) { // THUNDER WON
			return WeatherType.THUNDER;
		}
		return WeatherType.NOBODY;// NOBODY WON
	}
	
	/**
	 * Stores a first weather vote only, then announces it with the <player> and <weather>
	 * placeholders filled.
	 */
	public void putWeather(GamePlayer gamePlayer, WeatherType weatherType) {
		UUID uuid = gamePlayer.getUniqueId();
		
		if(weatherTypeMap.containsKey(uuid)) {
			gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("votes.you-change-vote"));
			return;
		}
		
		weatherTypeMap.put(uuid, weatherType);
		gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("votes.weather").replaceAll("<player>", gamePlayer.getName()).replace("<weather>", weatherType.getName()));
	}
	
	/**
	 * Clears this player's vote from each of the four maps, so the player could vote again
	 * afterwards. A player with no stored votes leaves every map unchanged.
	 */
	public void remove(GamePlayer gamePlayer) {
		UUID uuid = gamePlayer.getUniqueId();
		
		if(chestTypeMap.containsKey(uuid)) {
			chestTypeMap.remove(uuid);
		}
		
		if(healthTypeMap.containsKey(uuid)) {
			healthTypeMap.remove(uuid);
		}
		
		if(timeTypeMap.containsKey(uuid)) {
			timeTypeMap.remove(uuid);
		}
		
		if(weatherTypeMap.containsKey(uuid)) {
			weatherTypeMap.remove(uuid);
		}
	}
	
	/**
	 * Empties all four maps. Afterwards every count returns 0 and every winner method returns
	 * NOBODY.
	 */
	public void clear() {
		chestTypeMap.clear();
		timeTypeMap.clear();
		weatherTypeMap.clear();
		healthTypeMap.clear();
	}
	
}
