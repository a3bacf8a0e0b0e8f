/*
 * Stand-in for Google Play Games (the service is not rebuilt here): each player's scores, achievements and saved games are kept in memory, where tests read them.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.snapshot.Snapshot;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Games {
  public static final class Player {
    public final Map<String, Long> scores = new ConcurrentHashMap<>();
    public final Map<String, Integer> achievementSteps = new ConcurrentHashMap<>();
    public final Set<String> unlockedAchievements = ConcurrentHashMap.newKeySet();
    public final Map<String, Snapshot> snapshots = new ConcurrentHashMap<>();
  }

  private static final Map<String, Player> players = new ConcurrentHashMap<>();

  public static Player player(String playerId) {
    return players.computeIfAbsent(playerId, id -> new Player());
  }

  /** Test's own call: forgets every player. */
  public static void clear() {
    players.clear();
  }

  public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
    return new AchievementsClient(player(account.getId()));
  }

  public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
    return new LeaderboardsClient(player(account.getId()));
  }

  public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
    return new SnapshotsClient(player(account.getId()));
  }
}
