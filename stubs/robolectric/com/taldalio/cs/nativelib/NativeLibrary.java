/*
 * Stand-in for the game's native library (C++ on cocos2d-x, not rebuilt here): the shadows beside
 * this file take the place of the `native` methods of com.taldalio.cs, and each call is recorded
 * here, method and arguments, for tests and runs to read.
 */
package com.taldalio.cs.nativelib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NativeLibrary {
  public static final class Call {
    public final String method;
    public final List<Object> args;

    Call(String method, Object[] args) {
      this.method = method;
      this.args = Arrays.asList(args);
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder(method).append('(');
      for (int i = 0; i < args.size(); i++) {
        Object arg = args.get(i);
        sb.append(i == 0 ? "" : ", ").append(arg instanceof byte[] ? "byte[" + ((byte[])arg).length + "]" : arg);
      }
      return sb.append(')').toString();
    }
  }

  private static final List<Call> calls = new CopyOnWriteArrayList<>();

  static void record(String method, Object... args) {
    calls.add(new Call(method, args));
  }

  public static List<Call> all() {
    return new ArrayList<>(calls);
  }

  /** The calls of one method, oldest first. */
  public static List<Call> calls(String method) {
    List<Call> found = new ArrayList<>();
    for (Call call : calls) {
      if (call.method.equals(method)) {
        found.add(call);
      }
    }
    return found;
  }

  public static void clear() {
    calls.clear();
  }
}
