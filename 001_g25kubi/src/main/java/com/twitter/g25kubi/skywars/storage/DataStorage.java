/*
 * Persistence contract for player records: set up the store, check registration, then create, load
 * and save a GamePlayer.
 */
package com.twitter.g25kubi.skywars.storage;

import com.twitter.g25kubi.skywars.entity.GamePlayer;

public interface DataStorage {

  void createDatabase();

  boolean isRegisteredPlayer(GamePlayer gamePlayer);

  void createNewPlayer(GamePlayer gamePlayer);

  void loadPlayer(GamePlayer gamePlayer);

  void savePlayer(GamePlayer gamePlayer);
}
