/*
 * Stand-in for Google Play Games (the service is not rebuilt here): achievements of one player.
 */
package com.google.android.gms.games;

public class AchievementsClient {
  private final Games.Player player;

  AchievementsClient(Games.Player player) {
    this.player = player;
  }

  /** unlock */
  public void g(String achievementId) {
    player.unlockedAchievements.add(achievementId);
  }

  /** setSteps */
  public void f(String achievementId, int steps) {
    player.achievementSteps.put(achievementId, steps);
  }
}
