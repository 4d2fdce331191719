/*
 * Abstract ViewCallback with an empty onViewCreated that subclasses may override.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class EmptyViewCallback implements ViewCallback {

    public void onViewCreated(@NonNull View view) {
    }

}
