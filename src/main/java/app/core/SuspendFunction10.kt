/*
 * Interface typing a suspend function that takes ten parameters and returns R.
 */
package app.core

public interface SuspendFunction10<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, R> : FunctionBase<R>
