/*
 * Keeps each player's cosmetics and statistics as JSON text in one MySQL table, keyed by the
 * player's UUID string. The constructor opens a single connection that every other method reuses.
 * createDatabase makes the table, and it has to run before any player query. loadPlayer first
 * inserts a row built from the player's current objects if none exists, then reads the row back
 * into the player. savePlayer overwrites that row. SQL errors are printed and not rethrown, so
 * callers can't tell a failure from success.
 */
package com.twitter.g25kubi.skywars.storage;

import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.entity.PlayerCosmetics;
import com.twitter.g25kubi.skywars.entity.PlayerStats;
import com.twitter.g25kubi.skywars.utilities.LogUtils;
import com.twitter.g25kubi.skywars.utilities.Utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.configuration.ConfigurationSection;

/**
 * The connection is opened once in the constructor and is never closed or reopened here.
 */
public class MySQL extends LogUtils implements DataStorage {
    private Connection connection;

    public MySQL(ConfigurationSection section) {
        String host = section.getString("hostname", "localhost");
        String username = section.getString("username", "");
        String password = section.getString("password", "");
        String database = section.getString("database", "");
        int port = section.getInt("port", 3306);
        String url = String.format("jdbc:mysql://" + host + ":" + port + "/" + database);

        try {
            // Loading the driver class by name registers it with DriverManager before
            // getConnection looks for a driver that handles the URL.
            Class.forName("com.mysql.jdbc.Driver");
            this.connection = DriverManager.getConnection(url, username, password);
        } catch (SQLException | ClassNotFoundException error) {
            // The error is only printed, so the connection field stays null after a failed
            // connect.
            print("&cError: " + error.getMessage());
        }
    }
    @Override
    public void createDatabase() {
        Statement statement = null;
        StringBuilder query = new StringBuilder();
        try {
            statement = connection.createStatement();

            // The column order here is player_id, player_name, cosmetics, statistics, and
            // createNewPlayer's positional INSERT relies on that order.
            query.append("CREATE TABLE IF NOT EXISTS `skywars_player` ");
            query.append("(`player_id` VARCHAR(36), `player_name` VARCHAR(36), ");
            query.append("`cosmetics` LONGTEXT, `statistics` LONGTEXT);");

            statement.executeUpdate(query.toString());
        } catch (SQLException error) {
            print(true, getClass(), "&c" + error.getMessage());
        } finally {
            try {
                if (statement != null)
                    statement.close();
            } catch (SQLException ignored) {}
        }
    }
    @Override
    public boolean isRegisteredPlayer(GamePlayer player) {
        PreparedStatement statement = null;
        ResultSet set;
        try {
            statement = connection.prepareStatement("SELECT * FROM skywars_player WHERE player_id=?");
            statement.setString(1, player.getUniqueId().toString());

            set = statement.executeQuery();
            return set.next();
        } catch (SQLException error) {
            print(true, getClass(), "&c" + error.getMessage());
        } finally {
            try {
                if (statement != null)
                    statement.close();
            } catch (SQLException ignored) {}
        }
        // Reached only after an SQLException, because the try block returns directly otherwise.
        return false;
    }
    @Override
    public void createNewPlayer(GamePlayer player) {
        PreparedStatement statement = null;

        String newCosmetics = Utils.toJson(player.getCosmetics(), PlayerCosmetics.class);
        String newStatistics = Utils.toJson(player.getStats(), PlayerStats.class);
        try {
            statement = connection.prepareStatement("INSERT INTO skywars_player VALUES (?,?,?,?)");

            statement.setString(1, player.getUniqueId().toString()); // set ID to UUID of Player
            statement.setString(2, player.getName()); // set Name
            statement.setString(3, newCosmetics); // set json string of cosmetics
            statement.setString(4, newStatistics); // set json string of statistics

            statement.executeUpdate();
        } catch (SQLException error) {
            print(true, getClass(), "&c" + error.getMessage());
        } finally {
            try {
                if (statement != null)
                    statement.close();
            } catch (SQLException ignored) {}
        }
    }
    @Override
    public void loadPlayer(GamePlayer player) {
        PreparedStatement statement = null;
        ResultSet result = null;

        // This guarantees that the SELECT below finds a row, so on a first join the player's
        // in-memory defaults are written and then read straight back.
        if (!isRegisteredPlayer(player)) createNewPlayer(player);

        try {
            statement = connection.prepareStatement("SELECT * FROM skywars_player WHERE player_id=?");
            statement.setString(1, player.getUniqueId().toString());
            result = statement.executeQuery();

            if (result != null) {
                // Only the first matching row is read, and if no row comes back the player's
                // current stats and cosmetics are left unchanged.
                if (result.next()) {
                    PlayerStats playerStats = Utils.fromJson(result.getString("statistics"), PlayerStats.class);
                    player.setStats(playerStats);

                    PlayerCosmetics playerCosmetics = Utils.fromJson(result.getString("cosmetics"), PlayerCosmetics.class);
                    player.setCosmetics(playerCosmetics);
                }
            }
        } catch (SQLException error) {
            print(true, getClass(), "&c" + error.getMessage());
        } finally {
            try {
                if (result != null)
                    result.close();
            } catch (SQLException ignored) {}
            try {
                if (statement != null)
                    statement.close();
            } catch (SQLException ignored) {}
        }
    }
    @Override
    public void savePlayer(GamePlayer player) {
        PreparedStatement statement = null;
        StringBuilder query = new StringBuilder();
        try {
            query.append("UPDATE `skywars_player` SET ");
            query.append("`player_name` = ?, ");
            query.append("`cosmetics` = ?, `statistics` = ? ");
            // The placeholders run name, cosmetics, statistics, id, which matches indexes 1 to 4
            // in the setString calls below.
            query.append("WHERE `player_id` = ?;");

            statement = connection.prepareStatement(query.toString());

            statement.setString(1, player.getName()); // set Name
            statement.setString(2, Utils.toJson(player.getCosmetics(), PlayerCosmetics.class)); // set json string of cosmetics
            statement.setString(3, Utils.toJson(player.getStats(), PlayerStats.class)); // set json string of statistics
            statement.setString(4, player.getUniqueId().toString()); // set ID to UUID of Player

            statement.executeUpdate();
        } catch (SQLException error) {
            print(true, getClass(), "&c" + error.getMessage());
        } finally {
            try {
                if (statement != null)
                    statement.close();
            } catch (SQLException ignored) {}
        }
    }
}
