/*
 * Stand-in for Google Play Games (the service is not rebuilt here): an open saved game: its metadata and contents.
 */
package com.google.android.gms.games.snapshot;

public class Snapshot {
  private final SnapshotMetadata metadata;
  private final SnapshotContents contents;

  public Snapshot(SnapshotMetadata metadata, byte[] data) {
    this.metadata = metadata;
    this.contents = new SnapshotContents(data);
  }

  public Snapshot copy() {
    return new Snapshot(metadata, contents.bytes());
  }

  public SnapshotMetadata getMetadata() {
    return metadata;
  }

  public SnapshotContents getSnapshotContents() {
    return contents;
  }
}
