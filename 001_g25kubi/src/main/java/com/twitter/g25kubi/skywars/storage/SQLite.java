/*
 * Keeps each player's SkyWars data in a local SQLite file, one row per player keyed by the UUID
 * string, with cosmetics and statistics stored as JSON text. The constructor opens a single
 * connection that every method shares, and createDatabase must run before the other calls so the
 * table exists. loadPlayer inserts a row for an unknown player, then reads the row back into the
 * player. savePlayer overwrites the name and JSON columns later. SQL errors are printed and
 * swallowed, so callers get no exception.
 */
package com.twitter.g25kubi.skywars.storage;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.entity.PlayerCosmetics;
import com.twitter.g25kubi.skywars.entity.PlayerStats;
import com.twitter.g25kubi.skywars.utilities.LogUtils;
import com.twitter.g25kubi.skywars.utilities.Utils;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQLite extends LogUtils implements DataStorage {

	private File databaseFile;
	/**
	 * Opened once in the constructor and reused by every query below.
	 */
	private Connection connection;

	public SQLite() {
		// The database file, players.db in the plugin's data folder.
		databaseFile = new File(SkyWars.getSkywars().getDataFolder(), "players.db");
		if (!databaseFile.exists()) {
			try {
				databaseFile.createNewFile();
			} catch (IOException exception) {
				print("&cError: " + exception.getMessage());
			}
		}
		try {
			// Loads the SQLite JDBC driver by name; if it is absent the error is printed,
			// connection stays null and every later call fails on it.
			Class.forName("org.sqlite.JDBC");
			connection = DriverManager.getConnection("jdbc:sqlite:" + databaseFile);
		} catch (ClassNotFoundException | SQLException exception) {
			print("&cError: " + exception.getMessage());
		}
	}

	@Override
	public void createDatabase() {
		Statement statement = null;
		StringBuilder queryBuilder = new StringBuilder();
		try {
			statement = connection.createStatement();
			// player_id has no uniqueness constraint, so there is one row per player only because
			// loadPlayer checks before inserting.
			queryBuilder.append("CREATE TABLE IF NOT EXISTS `skywars_player` ");
			queryBuilder.append("(`player_id` VARCHAR(36), `player_name` VARCHAR(36), ");
			queryBuilder.append("`cosmetics` LONGTEXT, `statistics` LONGTEXT);");
			statement.executeUpdate(queryBuilder.toString());
		} catch (SQLException exception) {
			print(true, this.getClass(), "&c" + exception.getMessage());
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException ignored) {
			}
		}
	}

	@Override
	public boolean isRegisteredPlayer(GamePlayer gamePlayer) {
		PreparedStatement statement = null;
		try {
			// Any matching row counts as registered. Closing the statement in the finally block
			// also closes this result set.
			statement = connection.prepareStatement("SELECT * FROM skywars_player WHERE player_id=?");
			statement.setString(1, gamePlayer.getUniqueId().toString());
			ResultSet results = statement.executeQuery();
			if (results.next()) {
				return true;
			}
		} catch (SQLException exception) {
			print(true, this.getClass(), "&c" + exception.getMessage());
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException ignored) {
			}
		}
		// Reached both when no row matches and after an SQL error, so a failed lookup reads as
		// unregistered and leads loadPlayer to insert.
		return false;
	}

	@Override
	public void createNewPlayer(GamePlayer gamePlayer) {
		PreparedStatement statement = null;
		try {
			// The positional values must follow the table's column order: id, name, cosmetics,
			// statistics.
			statement = connection.prepareStatement("INSERT INTO skywars_player VALUES (?,?,?,?)");
			statement.setString(1, gamePlayer.getUniqueId().toString());
			statement.setString(2, gamePlayer.getName());
			statement.setString(3, Utils.toJson(gamePlayer.getCosmetics(), PlayerCosmetics.class));
			statement.setString(4, Utils.toJson(gamePlayer.getStats(), PlayerStats.class));
			statement.executeUpdate();
		} catch (SQLException exception) {
			print(true, this.getClass(), "&c" + exception.getMessage());
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException ignored) {
			}
		}
	}

	@Override
	public void loadPlayer(GamePlayer gamePlayer) {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		// This guarantees a row for the select below. For a new player, the row holds the player's
		// current cosmetics and stats as JSON, which are then read straight back.
		if (!isRegisteredPlayer(gamePlayer)) {
			createNewPlayer(gamePlayer);
		}
		try {
			statement = connection.prepareStatement("SELECT * FROM skywars_player WHERE player_id=?");
			statement.setString(1, gamePlayer.getUniqueId().toString());
			resultSet = statement.executeQuery();
			// If no row is found, the player's stats and cosmetics are left as they were.
			if (resultSet != null) {
				if (resultSet.next()) {
					PlayerStats statistics = Utils.fromJson(resultSet.getString("statistics"), PlayerStats.class);
					gamePlayer.setStats(statistics);
					PlayerCosmetics cosmetics = Utils.fromJson(resultSet.getString("cosmetics"), PlayerCosmetics.class);
					gamePlayer.setCosmetics(cosmetics);
				}
			}
		} catch (SQLException exception) {
			print(true, this.getClass(), "&c" + exception.getMessage());
		} finally {
			try {
				// The result set is closed before its statement, each in its own try so one
				// failure does not skip the other.
				if (resultSet != null) {
					resultSet.close();
				}
			} catch (SQLException ignored) {
			}
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException ignored) {
			}
		}
	}

	@Override
	public void savePlayer(GamePlayer gamePlayer) {
		PreparedStatement statement = null;
		try {
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append("UPDATE `skywars_player` SET ");
			queryBuilder.append("`player_name` = ?, ");
			queryBuilder.append("`cosmetics` = ?, `statistics` = ? ");
			queryBuilder.append("WHERE `player_id` = ?;");
			// Parameters 1 to 4 follow the placeholder order, with player_id last because it sits
			// in the WHERE clause. An id with no row updates nothing and raises no error.
			statement = connection.prepareStatement(queryBuilder.toString());
			statement.setString(1, gamePlayer.getName());
			statement.setString(2, Utils.toJson(gamePlayer.getCosmetics(), PlayerCosmetics.class));
			statement.setString(3, Utils.toJson(gamePlayer.getStats(), PlayerStats.class));
			statement.setString(4, gamePlayer.getUniqueId().toString());
			statement.executeUpdate();
		} catch (SQLException exception) {
			print(true, this.getClass(), "&c" + exception.getMessage());
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException ignored) {
			}
		}
	}

}
