/*
 * Registers listeners that receive Result values, one for success and one for errors.
 */
package app.core;

import androidx.annotation.NonNull;

public interface ResultListener {

    void addOnSuccessListener(@NonNull Listener<Result> listener);

    void addOnErrorListener(@NonNull Listener<Result> errorListener);

}
