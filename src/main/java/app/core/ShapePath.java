/*
 * Immutable description of a named shape path with an index, a ShapeType and a hidden flag.
 * toContent turns it into a ShapePathContent tied to the given drawable and layer, passing this
 * model along. toString reports only the name and the index.
 */
package app.core;

public class ShapePath implements ContentModel {

  public final String name;
  public final int index;
  public final ShapeType shape;
  public final boolean hidden;

  public ShapePath(String name, int index, ShapeType shape, boolean hidden) {
    this.name = name;
    this.index = index;
    this.shape = shape;
    this.hidden = hidden;
  }

  @Override
  public Content toContent(
    LottieDrawable drawable,
    LottieComposition composition,
    BaseLayer layer
  ) {
    return new ShapePathContent(drawable, layer, this);
  }

  public String getName() {
    return name;
  }

  public ShapeType getShape() {
    return shape;
  }

  public boolean isHidden() {
    return hidden;
  }

  @Override
  public String toString() {
    return "ShapePath{" + "name=" + name + ", index=" + index + '}';
  }
}
