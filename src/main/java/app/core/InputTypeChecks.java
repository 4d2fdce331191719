/*
 * Reports whether an EditText's input type is anything other than 0 (InputType.TYPE_NULL).
 */
package app.core;

import android.widget.EditText;

import androidx.annotation.NonNull;

public class InputTypeChecks {
    public static boolean hasInputType(@NonNull EditText edit) {
        return edit.getInputType() != 0;
    }
}
