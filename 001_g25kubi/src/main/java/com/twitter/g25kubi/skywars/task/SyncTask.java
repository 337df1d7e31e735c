package com.twitter.g25kubi.skywars.task;

import com.twitter.g25kubi.skywars.controllers.GameController;
import com.twitter.g25kubi.skywars.controllers.GameSignController;
import com.twitter.g25kubi.skywars.game.Game;
import com.twitter.g25kubi.skywars.game.GameSign;

/**
 * Scheduled every 20 ticks: each run is one second of every game, and refreshes every game sign.
 */
public class SyncTask implements Runnable {

    @Override
    public void run() {
        for (Game game : GameController.getController().getData().values()) {
            game.onCountDown();
        }
        for (GameSign gameSign : GameSignController.getController().getData().values()) {
            gameSign.update();
        }
    }
}
