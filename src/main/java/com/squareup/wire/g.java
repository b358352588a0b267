/*
 * Maps positive int keys to values, choosing a storage form by density. The factory finds the
 * largest key; if it is at most 64 or more than three quarters of the range is used, g.a stores
 * values in an array indexed by key, otherwise g.b wraps the map. Both keep the values sorted by
 * key for a().
 */
package com.squareup.wire;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

@SuppressWarnings("unchecked")
abstract class g<T> {
  /**
   * Orders entries by key so c lists values in ascending key order.
   */
  private static final Comparator<? super Map.Entry<Integer, ?>> d =
      new Comparator<Map.Entry<Integer, ?>>() {
        @Override
        public int compare(Map.Entry<Integer, ?> o1, Map.Entry<Integer, ?> o2) {
          return o1.getKey().compareTo(o2.getKey());
        }
      };

  List<T> a_3;

  public static <T> g<T> a(Map<Integer, T> map) {
    int maxKey = b(map);
    return a(map.size(), maxKey)
        ? a.a(map, maxKey)
        : b.b(map);
  }

  /**
   * Example: 80 keys with max 100 gives 0.8 > 0.75, so array; 10 keys with max 100 gives 0.1, so
   * map.
   */
  private static boolean a(int num, int denom) {
    return denom <= 64 / 1 || ((float) num / (float) denom) > (3.0f / 4.0f);
  }

  private static <T> int b(Map<Integer, T> map) {
    // An empty map yields -1, which chooses the array form with a zero-length array.
    int maxKey = -1;
    for (Integer i : map.keySet()) maxKey = i > maxKey ? i : maxKey;
    return maxKey;
  }

  private static <T> List<T> c(Map<Integer, T> map) {
    SortedSet<Map.Entry<Integer, ?>> sorted =
        new TreeSet<Map.Entry<Integer, ?>>((Comparator) d);
    sorted.addAll(map.entrySet());

    List<T> list = new ArrayList<T>();
    for (Map.Entry<Integer, ?> entry : sorted) {
      list.add((T) entry.getValue());
    }
    return list;
  }

  protected g(Map<Integer, T> map) {
    this.a_3 = c(map);
  }

  public Collection<T> a() {
    return a_3;
  }

  public abstract T a(int key);

  public abstract boolean b(int key);

  static final class b<T> extends g<T> {
    Map<Integer, T> b;

    public static <T> g.b<T> b(Map<Integer, T> map) {
      return new g.b<T>(map);
    }

    private b(Map<Integer, T> map) {
      super(map);
      this.b = map;
    }

    @Override
    public T a(int key) {
      return b.get(key);
    }

    @Override
    public boolean b(int key) {
      return b.containsKey(key);
    }
  }

  static final class a<T> extends g<T> {
    int c = -1;
    Object[] b;

    public static <T> g.a<T> a(Map<Integer, T> input, int maxKey) {
      return new g.a<T>(input, maxKey);
    }

    private a(Map<Integer, T> input, int maxKey) {
      super(input);
      this.c = maxKey;

      // Index equals key, so the array has maxKey + 1 slots and slot 0 stays empty.
      b = new Object[maxKey + 1];
      for (Map.Entry<Integer, T> entry : input.entrySet()) {
        Integer key = entry.getKey();
        // Keys below 1 are rejected because slot 0 is unused.
        if (key <= 0) throw new IllegalArgumentException("Input map key is negative or zero");
        b[key] = entry.getValue();
      }
    }

    @Override
    public T a(int key) {
      // Keys above the largest return null instead of reading past the array.
      if (key > c) return null;
      return (T) b[key];
    }

    @Override
    public boolean b(int key) {
      return (key <= c && b[key] != null);
    }
  }
}
