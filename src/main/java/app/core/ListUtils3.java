/*
 * Static helpers that carry out the equals, indexOf and lastIndexOf contracts of List for any
 * list. Each one uses an index loop with get(i) when the list is RandomAccess, and otherwise walks
 * a ListIterator, so sequential lists are never read by position. Element comparison in equalsList
 * and on the iterator paths goes through xu2.a.
 */
package app.core;

import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import app.core.s53;
import app.core.xu2;
import app.core.zw1;

public final class ListUtils3 {

  /**
   * Implementation of {@code List.equals} specification.
   */
  public static boolean equalsList(final List<?> a, Object o) {
    // Returns true at once when o is the very object that s53.h(a) yields, skipping the size and
    // element checks.
    if (o == s53.h(a)) {
      return true;
    }
    if (!(o instanceof List)) {
      return false;
    }
    List<?> c = (List<?>) o;
    int size = a.size();
    if (size != c.size()) {
      return false;
    }
    // Index access is used only when both lists are RandomAccess; if either is not, zw1.a compares
    // them through their iterators. The sizes already match here, so the loop never reads past
    // either list.
    if (a instanceof RandomAccess && c instanceof RandomAccess) {
      for (int i = 0; i < size; i++) {
        if (!xu2.a(a.get(i), c.get(i))) {
          return false;
        }
      }
      return true;
    }
    return zw1.a(a.iterator(), c.iterator());
  }

  /**
   * Implementation of {@code List.indexOf} specification specialized for RandomAccess lists.
   */
  public static int indexOfRandomAccess(List<?> a, Object o) {
    int size = a.size();
    // Null is searched with == so that equals is never called on null; for [a, null, b] with o
    // null the result is 1. The first match wins, and an empty list or no match gives -1.
    if (o == null) {
      for (int i = 0; i < size; i++) {
        if (a.get(i) == null) {
          return i;
        }
      }
    } else {
      for (int i = 0; i < size; i++) {
        if (o.equals(a.get(i))) {
          return i;
        }
      }
    }
    return -1;
  }

  /** Implementation of {@code List.indexOf} specification. */
  public static int indexOfList(List<?> a, Object o) {
    if (a instanceof RandomAccess) {
      return indexOfRandomAccess(a, o);
    }

    ListIterator<?> it = a.listIterator();
    while (it.hasNext()) {
      if (xu2.a(o, it.next())) {
        // After next() has returned the matching element, previousIndex() is that element's index:
        // a match on the first element gives 0.
        return it.previousIndex();
      }
    }
    return -1;
  }

  /**
   * Implementation of {@code List.lastIndexOf} specification specialized for RandomAccess lists.
   */
  public static int lastIndexOfRandomAccess(List<?> a, Object o) {
    if (o == null) {
      // The scan runs from the end, so the highest matching index comes back: for [x, y, x] with o
      // equal to x the result is 2.
      for (int i = a.size() - 1; i >= 0; i--) {
        if (a.get(i) == null) {
          return i;
        }
      }
    } else {
      for (int i = a.size() - 1; i >= 0; i--) {
        if (o.equals(a.get(i))) {
          return i;
        }
      }
    }
    return -1;
  }

  /** Implementation of {@code List.lastIndexOf} specification. */
  public static int lastIndexOfList(List<?> a, Object o) {
    if (a instanceof RandomAccess) {
      return lastIndexOfRandomAccess(a, o);
    }

    ListIterator<?> it = a.listIterator(a.size());
    while (it.hasPrevious()) {
      if (xu2.a(o, it.previous())) {
        // The iterator starts past the last element. After previous() returns a match, nextIndex()
        // is that element's index, for example 2 for a three-element list matched on its first
        // step back.
        return it.nextIndex();
      }
    }
    return -1;
  }
}
