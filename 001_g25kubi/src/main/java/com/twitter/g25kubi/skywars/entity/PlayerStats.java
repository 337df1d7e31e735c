/*
 * Keeps one player's SkyWars counters: sixteen ints split by GameModes (NORMAL, RANKED) and
 * GameTypes (SOLO, TEAM) for games played, wins, kills and deaths, plus eight global ints such as
 * arrows, blocks, dust, level and xp. Each split statistic has three methods: a no-argument getter
 * that sums its four fields, a getter that picks one field through a nested switch on mode and
 * then type, and a set method that adds its amount to that field. Most global setters also add
 * rather than assign, so callers pass deltas, not totals. Nothing is synchronized, and += on these
 * fields is not atomic across threads.
 */
package com.twitter.g25kubi.skywars.entity;

import com.twitter.g25kubi.skywars.enums.GameModes;
import com.twitter.g25kubi.skywars.enums.GameTypes;

public class PlayerStats {

    //Per mode and type values
    private int normalPlayedSolo;
    /**
     * Named by statistic, mode and type, with one field per combination; the switch arms in every
     * getter and setter of that statistic refer to these fields by name and must change with them.
     */
    private int normalWonSolo;
    private int normalKillsSolo;
    private int normalDeathsSolo;

    private int rankedPlayedSolo;
    private int rankedWonSolo;
    private int rankedKillsSolo;
    private int rankedDeathsSolo;

    private int normalPlayedTeam;
    private int normalWonTeam;
    private int normalKillsTeam;
    private int normalDeathsTeam;

    private int rankedPlayedTeam;
    private int rankedWonTeam;
    private int rankedKillsTeam;
    private int rankedDeathsTeam;

    //Only Global values
    private int arrowShoot;
    /**
     * These have no mode or type split and are read and written only through their own getter and
     * setter pair. The first five are not assigned in the constructor and rely on Java's default
     * of zero.
     */
    private int arrowHit;
    private int blockBreak;
    private int blockPlace;
    private int walkedBlocks;
    private int dust;
    private int level;
    private int xp;

    //Constructor
    public PlayerStats() {
        // Explicit zeroing repeats Java's default for int fields, so a fresh object reports 0 from
        // every getter whether or not a field is listed here.
        normalPlayedSolo = 0;
        normalWonSolo = 0;
        normalKillsSolo = 0;
        normalDeathsSolo = 0;

        rankedPlayedSolo = 0;
        rankedWonSolo = 0;
        rankedKillsSolo = 0;
        rankedDeathsSolo = 0;

        normalPlayedTeam = 0;
        normalWonTeam = 0;
        normalKillsTeam = 0;
        normalDeathsTeam = 0;

        rankedPlayedTeam = 0;
        rankedWonTeam = 0;
        rankedKillsTeam = 0;
        rankedDeathsTeam = 0;

        dust = 0;

        level = 0;

        xp = 0;
    }

    //Games played
    public int getGamesPlayed() {
        // Adds the four split counters with int arithmetic, so a sum past Integer.MAX_VALUE wraps
        // to a negative number.
        return normalPlayedSolo + normalPlayedTeam + rankedPlayedSolo + rankedPlayedTeam;
    }

    /**
     * Picks the counter by mode first, then type. Arrow-style cases do not fall through, so a mode
     * or type constant with no arm reaches the final return 0, while a null argument makes the
     * switch throw NullPointerException.
     */
    public int getGamesPlayed(GameModes gameModes, GameTypes gameTypes) {
        switch (gameModes) {
            case NORMAL -> {
                switch (gameTypes) {
                    case SOLO -> {
                        return normalPlayedSolo;
                    }
                    case TEAM -> {
                        return normalPlayedTeam;
                    }
                }
            }
            case RANKED -> {
                switch (gameTypes) {
                    case SOLO -> {
                        return rankedPlayedSolo;
                    }
                    case TEAM -> {
                        return rankedPlayedTeam;
                    }
                }
            }
        }
        // Reached only when no arm matched, so an unmatched combination reads as zero instead of
        // failing.
        return 0;
    }

    // Adds the amount to the counter of the given mode and type
    public void setGamesPlayed(int amount, GameModes gameModes, GameTypes gameTypes) {
        // Despite the name this increments: after setGamesPlayed(1, NORMAL, SOLO) twice on a fresh
        // object, getGamesPlayed(NORMAL, SOLO) and getGamesPlayed() both return 2. A negative
        // amount lowers the count, and an unmatched mode or type leaves every field unchanged.
        switch (gameModes) {
            case NORMAL -> {
                switch (gameTypes) {
                    case SOLO -> {
                        normalPlayedSolo += amount;
                    }
                    case TEAM -> {
                        normalPlayedTeam += amount;
                    }
                }
            }
            case RANKED -> {
                switch (gameTypes) {
                    case SOLO -> {
                        rankedPlayedSolo += amount;
                    }
                    case TEAM -> {
                        rankedPlayedTeam += amount;
                    }
                }
            }
        }
    }

    //Games won
    public int getGamesWon() {
        // Total wins across both modes and types. Wins are stored apart from games played, so
        // nothing here keeps wins at or below games played.
        return normalWonSolo + normalWonTeam + rankedWonSolo + rankedWonTeam;
    }

    public int getGamesWon(GameModes gameModes, GameTypes gameTypes) {
        switch (gameModes) {
            case NORMAL -> {
                switch (gameTypes) {
                    case SOLO -> {
                        return normalWonSolo;
                    }
                    case TEAM -> {
                        return normalWonTeam;
                    }
                }
            }
            case RANKED -> {
                switch (gameTypes) {
                    case SOLO -> {
                        return rankedWonSolo;
                    }
                    case TEAM -> {
                        return rankedWonTeam;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Same dispatch as setGamesPlayed: setGamesWon(1, RANKED, TEAM) raises only rankedWonTeam, so
     * getGamesWon(RANKED, SOLO) keeps its old value while getGamesWon() rises by one.
     */
    public void setGamesWon(int amount, GameModes gameModes, GameTypes gameTypes) {
        switch (gameModes) {
            case NORMAL -> {
                switch (gameTypes) {
                    case SOLO -> {
                        normalWonSolo += amount;
                    }
                    case TEAM -> {
                        normalWonTeam += amount;
                    }
                }
            }
            case RANKED -> {
                switch (gameTypes) {
                    case SOLO -> {
                        rankedWonSolo += amount;
                    }
                    case TEAM -> {
                        rankedWonTeam += amount;
                    }
                }
            }
        }
    }

    //Kills
    public int getKills() {
        return normalKillsSolo + normalKillsTeam + rankedKillsSolo + rankedKillsTeam;
    }

    /**
     * Returns 0 both for an unmatched combination and for a combination with no kills yet, so a
     * caller cannot tell the two cases apart from the result.
     */
    public int getKills(GameModes gameModes, GameTypes gameTypes) {
        switch (gameModes) {
            case NORMAL -> {
                switch (gameTypes) {
                    case SOLO -> {
                        return normalKillsSolo;
                    }
                    case TEAM -> {
                        return normalKillsTeam;
                    }
                }
            }
            case RANKED -> {
                switch (gameTypes) {
                    case SOLO -> {
                        return rankedKillsSolo;
                    }
                    case TEAM -> {
                        return rankedKillsTeam;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Example: on a fresh object, setKills(3, RANKED, TEAM) then setKills(2, NORMAL, TEAM) gives
     * getKills(RANKED, TEAM) 3, getKills(NORMAL, TEAM) 2 and getKills() 5.
     */
    public void setKills(int amount, GameModes gameModes, GameTypes gameTypes) {
        switch (gameModes) {
            case NORMAL -> {
                switch (gameTypes) {
                    case SOLO -> {
                        normalKillsSolo += amount;
                    }
                    case TEAM -> {
                        normalKillsTeam += amount;
                    }
                }
            }
            case RANKED -> {
                switch (gameTypes) {
                    case SOLO -> {
                        rankedKillsSolo += amount;
                    }
                    case TEAM -> {
                        rankedKillsTeam += amount;
                    }
                }
            }
        }
    }

    //Deaths
    public int getDeaths() {
        // Sum of the four death counters, with the same int wrap on overflow as the other totals.
        return normalDeathsSolo + normalDeathsTeam + rankedDeathsSolo + rankedDeathsTeam;
    }

    public int getDeaths(GameModes gameModes, GameTypes gameTypes) {
        switch (gameModes) {
            case NORMAL -> {
                switch (gameTypes) {
                    case SOLO -> {
                        return normalDeathsSolo;
                    }
                    case TEAM -> {
                        return normalDeathsTeam;
                    }
                }
            }
            case RANKED -> {
                switch (gameTypes) {
                    case SOLO -> {
                        return rankedDeathsSolo;
                    }
                    case TEAM -> {
                        return rankedDeathsTeam;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Accumulates like setKills. Recording a death does not touch games played, so each counter
     * changes only through its own call.
     */
    public void setDeaths(int amount, GameModes gameModes, GameTypes gameTypes) {
        switch (gameModes) {
            case NORMAL -> {
                switch (gameTypes) {
                    case SOLO -> {
                        normalDeathsSolo += amount;
                    }
                    case TEAM -> {
                        normalDeathsTeam += amount;
                    }
                }
            }
            case RANKED -> {
                switch (gameTypes) {
                    case SOLO -> {
                        rankedDeathsSolo += amount;
                    }
                    case TEAM -> {
                        rankedDeathsTeam += amount;
                    }
                }
            }
        }
    }

    /**
     * Plain field readers that return the same value as the two-argument getters for the matching
     * mode and type, without going through the switch.
     */
    public int getNormalPlayedSolo() {
        return normalPlayedSolo;
    }

    public int getNormalWonSolo() {
        return normalWonSolo;
    }

    public int getNormalKillsSolo() {
        return normalKillsSolo;
    }

    public int getNormalDeathsSolo() {
        return normalDeathsSolo;
    }

    public int getRankedPlayedSolo() {
        return rankedPlayedSolo;
    }

    public int getRankedWonSolo() {
        return rankedWonSolo;
    }

    public int getRankedKillsSolo() {
        return rankedKillsSolo;
    }

    public int getRankedDeathsSolo() {
        return rankedDeathsSolo;
    }

    public int getNormalPlayedTeam() {
        return normalPlayedTeam;
    }

    public int getNormalWonTeam() {
        return normalWonTeam;
    }

    public int getNormalKillsTeam() {
        return normalKillsTeam;
    }

    public int getNormalDeathsTeam() {
        return normalDeathsTeam;
    }

    public int getRankedPlayedTeam() {
        return rankedPlayedTeam;
    }

    public int getRankedWonTeam() {
        return rankedWonTeam;
    }

    public int getRankedKillsTeam() {
        return rankedKillsTeam;
    }

    public int getRankedDeathsTeam() {
        return rankedDeathsTeam;
    }

    public int getArrowShoot() {
        return arrowShoot;
    }

    public void setArrowShoot(int arrowShoot) {
        // Adds the argument to the running count, so setArrowShoot(5) after an earlier 5 leaves
        // 10; passing the new total instead of the delta would count it twice.
        this.arrowShoot = this.arrowShoot + arrowShoot;
    }

    public int getArrowHit() {
        return arrowHit;
    }

    public void setArrowHit(int arrowHit) {
        this.arrowHit = this.arrowHit + arrowHit;
    }

    public int getBlockBreak() {
        return blockBreak;
    }

    public void setBlockBreak(int blockBreak) {
        this.blockBreak = this.blockBreak + blockBreak;
    }

    public int getBlockPlace() {
        return blockPlace;
    }

    public void setBlockPlace(int blockPlace) {
        this.blockPlace = this.blockPlace + blockPlace;
    }

    public int getWalkedBlocks() {
        return walkedBlocks;
    }

    public void setWalkedBlocks(int walkedBlocks) {
        this.walkedBlocks = this.walkedBlocks + walkedBlocks;
    }

    public int getDust() {
        return dust;
    }

    public void setDust(int dust) {
        // Unlike the other global setters this one assigns: setDust(40) after setDust(30) leaves
        // 40, not 70, so callers pass the full balance.
        this.dust = dust;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Adds to the current level: starting from 2, setLevel(1) gives 3, so a caller must pass
        // the step, not the target level.
        this.level = this.level+level;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        // Adds xp to the stored amount. No code here ties xp to level or carries xp over into
        // level, so the two change only through their own setters.
        this.xp = this.xp+xp;
    }
}
