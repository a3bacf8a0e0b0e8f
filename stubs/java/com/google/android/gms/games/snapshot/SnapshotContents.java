/*
 * Stand-in for Google Play Games (the service is not rebuilt here): the bytes of an open saved game.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
  private byte[] data;

  SnapshotContents(byte[] data) {
    this.data = data.clone();
  }

  public byte[] bytes() {
    return data.clone();
  }

  public byte[] readFully() throws IOException {
    return bytes();
  }

  public boolean writeBytes(byte[] content) {
    data = content.clone();
    // Always true here; the Play Games client may return false when the write fails.
    return true;
  }
}
