/*
 * Forwards text transformation and focus changes to an optional delegate TransformationMethod.
 * Text passes through unchanged when there is no delegate or the view is in edit mode.
 */
package app.core;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;

public class TransformationMethodWrapper implements TransformationMethod {
    public final TransformationMethod delegate;

    public TransformationMethodWrapper(TransformationMethod delegate) {
        this.delegate = delegate;
    }

    public TransformationMethod getDelegate() {
        return delegate;
    }

    @Override
    public CharSequence getTransformation(CharSequence charSequence, @NonNull View view) {
        // isInEditMode is true in layout preview tools; there the delegate is skipped and the
        // input is returned as is.
        if (view.isInEditMode()) {
            return charSequence;
        }
        TransformationMethod currentDelegate = delegate;
        if (currentDelegate != null) {
            charSequence = currentDelegate.getTransformation(charSequence, view);
        }
        // A null result, from the input or from the delegate, is never returned:
        // TransformationHelper.reject runs and the method then throws.
        if (charSequence == null) {
            TransformationHelper.reject();
            throw null;
        }
        return charSequence;
    }

    @Override
    public void onFocusChanged(View view, CharSequence charSequence, boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        TransformationMethod currentDelegate = delegate;
        if (currentDelegate != null) {
            currentDelegate.onFocusChanged(view, charSequence, gainFocus, direction, previouslyFocusedRect);
        }
    }
}
