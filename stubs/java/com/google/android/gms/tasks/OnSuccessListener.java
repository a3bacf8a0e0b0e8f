/*
 * Stand-in for Google Play Tasks (the service is not rebuilt here): listener of a Task's success.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
  void onSuccess(T result);
}
