/*
 * Stand-in for Google Play Games (the service is not rebuilt here): leaderboard scores of one player; a submitted score is kept when it beats the best one.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
  public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";

  private final Games.Player player;

  LeaderboardsClient(Games.Player player) {
    this.player = player;
  }

  public void submitScore(String leaderboardId, long score) {
    // Here the higher score always wins, while a service leaderboard may rank lower scores as
    // better.
    player.scores.merge(leaderboardId, score, Math::max);
  }

  public Task<Intent> getLeaderboardIntent(String leaderboardId) {
    return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboardId", leaderboardId));
  }
}
