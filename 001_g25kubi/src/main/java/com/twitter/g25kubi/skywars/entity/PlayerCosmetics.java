/*
 * Holds one player's cosmetic state. Each category (cages, kits, trails, kill effects, death
 * cries, balloons, dances) has a selected id and a list of owned ids; perks have only an owned
 * list. The constructor reads each selection from the default-cosmetics section of the game
 * settings and puts that id into the matching owned list, so a new player owns what they have
 * selected. Setters change selections and the add methods grow ownership.
 */
package com.twitter.g25kubi.skywars.entity;

import com.twitter.g25kubi.skywars.SkyWars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class PlayerCosmetics {

  /**
   * Ids of the chosen cosmetic in each category. Kits have two selections, one for normal and one
   * for ranked games, and both are checked against the single kits list.
   */
  private int cageSelect, normalKitSelect, rankedKitSelect, trailSelect, killEffectSelect, criesSelect, balloonSelect, danceSelect;

  /**
   * Owned ids per category. They are filled in the constructor and only appended to afterwards:
   * nothing removes entries or blocks duplicates.
   */
  private List<Integer> cages, kits, trails, killEffects, cries, balloons, dances, perks;

  public PlayerCosmetics () {
    ConfigurationSection config = SkyWars.getGameSettings().getConfigurationSection("player-settings.default-cosmetics");
    cageSelect = config.getInt("cages");
    normalKitSelect = config.getInt("kits-normal");
    rankedKitSelect = config.getInt("kits-ranked");
    trailSelect = config.getInt("trails");
    killEffectSelect = config.getInt("kill-effects");
    criesSelect = config.getInt("death-cries");
    balloonSelect = config.getInt("balloons");
    danceSelect = config.getInt("victory-dances");

    cages = new ArrayList<>();
    cages.add(cageSelect);
    kits = new ArrayList<>();
    // Both kit defaults go into one list. If kits-normal and kits-ranked hold the same id, that id
    // is stored twice, which the contains-based checks tolerate.
    kits.add(normalKitSelect);
    kits.add(rankedKitSelect);
    trails = new ArrayList<>();
    trails.add(trailSelect);
    killEffects = new ArrayList<>();
    killEffects.add(killEffectSelect);
    cries = new ArrayList<>();
    cries.add(criesSelect);
    balloons = new ArrayList<>();
    balloons.add(balloonSelect);
    dances = new ArrayList<>();
    dances.add(danceSelect);
    perks = new ArrayList<>();
  }

  public int getCageSelect() {
    return cageSelect;
  }

  public void setCageSelect(int cageSelect) {
    this.cageSelect = cageSelect;
  }

  public int getNormalKitSelect() {
    return normalKitSelect;
  }

  public void setNormalKitSelect(int normalKit) {
    this.normalKitSelect = normalKit;
  }

  public int getRankedKitSelect() {
    return rankedKitSelect;
  }

  public void setRankedKitSelect(int rankedKit) {
    this.rankedKitSelect = rankedKit;
  }

  public int getTrailSelect() {
    return trailSelect;
  }

  public void setTrailSelect(int trailSelect) {
    this.trailSelect = trailSelect;
  }

  public int getKillEffectSelect() {
    return killEffectSelect;
  }

  public void setKillEffectSelect(int killEffectSelect) {
    this.killEffectSelect = killEffectSelect;
  }

  public int getCriesSelect() {
    return criesSelect;
  }

  public void setCriesSelect(int criesSelect) {
    this.criesSelect = criesSelect;
  }

  public int getBalloonSelect() {
    return balloonSelect;
  }

  public void setBalloonSelect(int balloonSelect) {
    this.balloonSelect = balloonSelect;
  }

  public int getDanceSelect() {
    return danceSelect;
  }

  public void setDanceSelect(int danceSelect) {
    this.danceSelect = danceSelect;
  }

  /**
   * Returns the live list rather than a copy, so changes the caller makes to it alter this
   * player's owned cages.
   */
  public List<Integer> getCages() {
    return cages;
  }

  public boolean hasCages(int cage) {
    // Ownership is a linear contains on the list. For example, with cages [3, 7], hasCages(7) is
    // true and hasCages(5) is false.
    return cages != null && cages.contains(cage);
  }

  public void addCages(int cage) {
    // Appends without checking hasCages, so adding an id that is already owned stores it a second
    // time.
    cages.add(cage);
  }

  public List<Integer> getKits() {
    return kits;
  }

  public boolean hasKits(int kit) {
    return kits != null && kits.contains(kit);
  }

  public void addKits(int kit) {
    kits.add(kit);
  }

  public List<Integer> getTrails() {
    return trails;
  }

  public boolean hasTrails(int trail) {
    return trails != null && trails.contains(trail);
  }

  public void addTrails(int trail) {
    trails.add(trail);
  }

  public List<Integer> getKillEffects() {
    return killEffects;
  }

  public boolean hasKillEffects(int killEffect) {
    return killEffects != null && killEffects.contains(killEffect);
  }

  public void addKillEffects(int killEffect) {
    killEffects.add(killEffect);
  }

  public List<Integer> getCries() {
    return cries;
  }

  public boolean hasCries(int cry) {
    return cries != null && cries.contains(cry);
  }

  public void addCries(int cry) {
    cries.add(cry);
  }

  public List<Integer> getBalloons() {
    return balloons;
  }

  public boolean hasBalloons(int balloon) {
    return balloons != null && balloons.contains(balloon);
  }

  public void addBalloons(int balloon) {
    balloons.add(balloon);
  }

  public List<Integer> getDances() {
    return dances;
  }

  public boolean hasDances(int dance) {
    return dances != null && dances.contains(dance);
  }

  public void addDances(int dance) {
    dances.add(dance);
  }

  public List<Integer> getPerks() {
    return perks;
  }

  /**
   * No default perk is seeded, so hasPerks is false for every id until addPerks adds one.
   */
  public boolean hasPerks(int perk)  {
    return perks != null && perks.contains(perk);
  }

  public void addPerks(int perk)  {
    perks.add(perk);
  }
}
