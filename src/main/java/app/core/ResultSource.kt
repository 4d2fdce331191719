/*
 * Merges ValueHolder and Tagged for one type R without adding members.
 */
package app.core

interface ResultSource<R> : ValueHolder<R>, Tagged<R>
