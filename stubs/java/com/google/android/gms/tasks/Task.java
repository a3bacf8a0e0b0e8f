/*
 * Stand-in for Google Play Tasks (the service is not rebuilt here): complete when returned; listeners added to one are called at once.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
  private final T result;
  private final Exception exception;

  private Task(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public static <T> Task<T> forResult(T result) {
    return new Task<>(result, null);
  }

  public static <T> Task<T> forException(Exception exception) {
    return new Task<>(null, exception);
  }

  public boolean isSuccessful() {
    return exception == null;
  }

  public T getResult() {
    if (exception != null) {
      throw new IllegalStateException(exception);
    }
    return result;
  }

  public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
    // Runs at once on the calling thread and ignores the activity; Play services post it to the
    // main thread instead.
    listener.onComplete(this);
    return this;
  }

  public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
    if (isSuccessful()) {
      listener.onSuccess(result);
    }
    return this;
  }
}
