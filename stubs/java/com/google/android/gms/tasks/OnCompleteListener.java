/*
 * Stand-in for Google Play Tasks (the service is not rebuilt here): listener of a Task's completion.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
  void onComplete(Task<T> task);
}
