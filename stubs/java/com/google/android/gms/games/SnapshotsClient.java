/*
 * Stand-in for Google Play Games (the service is not rebuilt here): saved games of one player, kept in memory: open, write, commit with metadata, read back, and the picker intent.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

public class SnapshotsClient {
  public static final String ACTION_SELECT_SNAPSHOT = "com.google.android.gms.games.SELECT_SNAPSHOT";
  public static final int DISPLAY_LIMIT_NONE = -1;
  public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

  public static class DataOrConflict<T> {
    private final T data;

    DataOrConflict(T data) {
      this.data = data;
    }

    public T getData() {
      return data;
    }
  }

  private final Games.Player player;

  SnapshotsClient(Games.Player player) {
    this.player = player;
  }

  public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
    // conflictPolicy is ignored and getData is always set here, while the service may instead
    // return a conflict for the caller to resolve.
    Snapshot saved = player.snapshots.get(fileName);
    if (saved != null) {
      return Task.forResult(new DataOrConflict<>(saved.copy()));
    }
    if (!createIfNotFound) {
      return Task.forException(new IllegalArgumentException("No snapshot " + fileName));
    }
    return Task.forResult(new DataOrConflict<>(new Snapshot(new SnapshotMetadata(fileName, null, 0), new byte[0])));
  }

  public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata, int conflictPolicy) {
    return open(metadata.getUniqueName(), false, conflictPolicy);
  }

  public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
    SnapshotMetadata metadata = new SnapshotMetadata(snapshot.getMetadata().getUniqueName(),
      change.getDescription(), change.getProgressValue());
    player.snapshots.put(metadata.getUniqueName(), new Snapshot(metadata, snapshot.getSnapshotContents().bytes()));
    return Task.forResult(metadata);
  }

  /** An opened snapshot is a copy, so discarding it leaves the saved one as it was. */
  public Task<Void> discardAndClose(Snapshot snapshot) {
    return Task.forResult(null);
  }

  public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
    // Only the title goes into the intent, while the library's picker also uses the add, delete
    // and limit arguments.
    return Task.forResult(new Intent(ACTION_SELECT_SNAPSHOT).putExtra("title", title));
  }
}
