/*
 * Adapts a one-shot Source into an observable that emits a single Emission and then completes.
 * Each subscription clones the source, so every subscriber triggers its own run. The
 * ResultSubscriber is handed to the observer first, and the clone starts only if the observer did
 * not dispose during onSubscribe. Disposing sets the volatile cancelled flag and cancels the
 * clone, which mutes any value that arrives later.
 */
package app.core;

public final class CloneSubscribeFlowable<T> extends Observable2<Emission<T>> {
    public final Source<T> source;

    public CloneSubscribeFlowable(Source<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super Emission<T>> subscriber) {
        Source<T> clone = source.clone();

        ResultSubscriber<T> parent = new ResultSubscriber<>(clone, subscriber);
        subscriber.onSubscribe(parent);

        if (!parent.isDisposed()) {
            clone.subscribe(parent);
        }
    }

    public static final class ResultSubscriber<T> implements Disposable, SourceCallback<T> {

        public final Observer<? super Emission<T>> subscriber;

        public final Source<?> source;

        public volatile boolean cancelled;

        public boolean completed;

        public ResultSubscriber(Source<?> source, Observer<? super Emission<T>> subscriber) {
            this.source = source;
            this.subscriber = subscriber;
            this.completed = false;
        }

        @Override
        public void onValue(Source<T> upstream, Emission<T> value) {
            if (cancelled) {
                return;
            }
            try {
                subscriber.onNext(value);
                // onComplete is skipped if the observer disposed from inside onNext.
                if (!cancelled) {
                    completed = true;
                    subscriber.onComplete();
                }
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Once onComplete has been called the observer can no longer take an error, so it
                // goes to the global undeliverable handler; before that it is delivered as onError
                // unless cancelled.
                if (completed) {
                    RxErrors.onUndeliverable(ex);
                } else if (!cancelled) {
                    try {
                        subscriber.onError(ex);
                    } catch (Throwable exc) {
                        Exceptions.throwIfFatal(exc);
                        // If onError itself throws, the original and the new error are bundled
                        // into one CompositeException.
                        RxErrors.onUndeliverable(new CompositeException(ex, exc));
                    }
                }
            }
        }

        @Override
        public void onFailure(Source<T> upstream, Throwable throwable) {
            // A failure is dropped once the upstream reports itself disposed.
            if (upstream.isDisposed()) {
                return;
            }
            try {
                subscriber.onError(throwable);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxErrors.onUndeliverable(new CompositeException(throwable, ex));
            }
        }

        @Override
        public void dispose() {
            cancelled = true;
            source.cancel();
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }
    }
}
