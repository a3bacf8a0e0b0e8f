/*
 * Stand-in for Google Play Games (the service is not rebuilt here): achievements of one player.
 */
package com.google.android.gms.games;

public class AchievementsClient {
  private final Games.Player player;

  AchievementsClient(Games.Player player) {
    this.player = player;
  }

  public void unlock(String achievementId) {
    player.unlockedAchievements.add(achievementId);
  }

  public void setSteps(String achievementId, int steps) {
    // The value is stored as given, while the service never lowers progress.
    player.achievementSteps.put(achievementId, steps);
  }
}
