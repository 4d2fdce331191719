/*
 * Extends PopupWindow so that its overlap-anchor setting and background drawable come from styled
 * attributes read at construction. When the static COMPAT_OVERLAP_ANCHOR flag is on, the choice is
 * kept in the overlapAnchor field, and each anchored show or update subtracts the anchor's height
 * from the vertical offset. When the flag is off, setOverlapAnchor hands the value to y43.a and
 * offsets pass through unchanged.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import app.core.cg4;
import app.core.mf3;
import app.core.y43;

public class CompatPopupWindow extends PopupWindow {
  public static final boolean COMPAT_OVERLAP_ANCHOR;

  static {
    COMPAT_OVERLAP_ANCHOR = false;
  }

  public boolean overlapAnchor;

  public CompatPopupWindow(
      @NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initAttributes(context, attrs, defStyleAttr, defStyleRes);
  }

  public final void initAttributes(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    cg4 a = cg4.v(context, attrs, mf3.Y1, defStyleAttr, defStyleRes);

    // The overlap setting is changed only when the attribute is present, so a style without it
    // leaves the current setting alone instead of forcing false.
    if (a.s(mf3.a2)) {
      setOverlapAnchor(a.a(mf3.a2, false));
    }

    setBackgroundDrawable(a.g(mf3.Z1));
    a.w();
  }

  public final void setOverlapAnchor(boolean overlapAnchor) {
    if (COMPAT_OVERLAP_ANCHOR) {
      this.overlapAnchor = overlapAnchor;
    } else {
      y43.a(this, overlapAnchor);
    }
  }

  @Override
  public void showAsDropDown(View anchor, int xoff, int yoff) {
    if (COMPAT_OVERLAP_ANCHOR && overlapAnchor) {
      // With an anchor 48 px tall and yoff 0, yoff becomes -48, which lifts the drop-down by the
      // anchor's height so its top lines up with the anchor's top instead of its bottom.
      yoff -= anchor.getHeight();
    }

    super.showAsDropDown(anchor, xoff, yoff);
  }

  @Override
  public void update(View anchor, int xoff, int yoff, int width, int height) {
    if (COMPAT_OVERLAP_ANCHOR && overlapAnchor) {
      // update applies the same shift so that a repositioned popup keeps the overlap it was shown
      // with.
      yoff -= anchor.getHeight();
    }

    super.update(anchor, xoff, yoff, width, height);
  }

  @Override
  public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
    if (COMPAT_OVERLAP_ANCHOR && overlapAnchor) {
      yoff -= anchor.getHeight();
    }

    super.showAsDropDown(anchor, xoff, yoff, gravity);
  }
}
