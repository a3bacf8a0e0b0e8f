/*
 * Stand-in for Google Play Games (the service is not rebuilt here): the metadata that a commit writes.
 */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
  private final String description;
  private final long progressValue;

  private SnapshotMetadataChange(String description, long progressValue) {
    this.description = description;
    this.progressValue = progressValue;
  }

  public String getDescription() {
    return description;
  }

  public long getProgressValue() {
    return progressValue;
  }

  public static final class Builder {
    private String description;
    /**
     * Left unset, progress reads 0 here, whereas the Play Games change gives null for a field that
     * is not changed.
     */
    private long progressValue;

    public Builder setDescription(String description) {
      this.description = description;
      return this;
    }

    public Builder setProgressValue(long progressValue) {
      this.progressValue = progressValue;
      return this;
    }

    public SnapshotMetadataChange build() {
      return new SnapshotMetadataChange(description, progressValue);
    }
  }
}
