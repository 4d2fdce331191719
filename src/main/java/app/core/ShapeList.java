/*
 * List contract extended with copy, asList and getItem for implementers.
 */
package app.core;

import java.util.List;

public interface ShapeList extends List {
    ShapeList copy();
    List asList();
    Object getItem(int i);
}
