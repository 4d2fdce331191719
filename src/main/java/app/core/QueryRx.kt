package app.core

import com.squareup.sqldelight.Query
import io.reactivex.Observable
import io.reactivex.Scheduler

/** The query's results, again each time its data changes; the query runs on [scheduler]. */
fun <T : Any> Query<T>.onScheduler(scheduler: Scheduler): Observable<Query<T>> =
    Observable.create<Query<T>> { emitter ->
        val listener = object : Query.Listener {
            override fun queryResultsChanged() {
                emitter.onNext(this@onScheduler)
            }
        }
        addListener(listener)
        emitter.setCancellable { removeListener(listener) }
        emitter.onNext(this)
    }.observeOn(scheduler)

/** The query's single row, or [default] when it has none. */
fun <T : Any> Observable<Query<T>>.orDefault(default: T): Observable<T> = map { it.executeAsOneOrNull() ?: default }
