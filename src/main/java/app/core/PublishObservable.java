/*
 * Multicasts one upstream ObservableSource to many observers, and the upstream subscription starts
 * only through connect. The current PublishSubscriber is shared through currentSubscriber:
 * subscribeActual and connect both create it when absent, connect also replaces a disposed one,
 * and cleanup clears a disposed one. Each observer is wrapped in a PublishInnerObserver held in
 * the subscriber's copy-on-write array, and upstream signals go to that array's snapshot.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class PublishObservable<T> extends Observable<T> {
    public final ObservableSource<T> source;
    public final AtomicReference<PublishSubscriber<T>> currentSubscriber;

    public PublishObservable(ObservableSource<T> source) {
        this.source = source;
        currentSubscriber = new AtomicReference<PublishSubscriber<T>>();
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        PublishSubscriber<T> r;
        // concurrent connection/disconnection may change the state,
        // we loop to be atomic while the child subscribes
        for (;;) {
            r = currentSubscriber.get();
            // if there isn't one
            if (r == null) {
                // The new subscriber is published by compareAndSet. If another thread installed
                // one first, the loop rereads the reference and joins that one instead.
                PublishSubscriber<T> u = new PublishSubscriber<T>(currentSubscriber);

                if (!currentSubscriber.compareAndSet(r, u)) {
                    continue;
                }

                r = u;
            }

            PublishInnerObserver<T> inner = new PublishInnerObserver<T>(observer, r);
            // onSubscribe runs before add so that the observer can dispose at once. In that case
            // add still succeeds, and the inner is removed again right after.
            observer.onSubscribe(inner);

            if (r.add(inner)) {
                if (inner.isDisposed()) {
                    r.remove(inner);
                }
                break;
            }

            // add fails only once the subscriber is terminated, by dispose or by an upstream error
            // or completion. The late observer then gets the stored error, or onComplete when no
            // error was stored.
            Throwable ex = r.error;
            if (ex != null) {
                observer.onError(ex);
            } else {
                observer.onComplete();
            }
            break;
        }
    }

    @Override
    public void connect(Consumer<? super Disposable> connection) {
        PublishSubscriber<T> ps;
        // concurrent connection/disconnection may change the state,
        // we loop to be atomic while checking if the underlying is
        // ready to be connected.
        for (;;) {
            ps = currentSubscriber.get();
            // if there isn't one or it is disposed
            if (ps == null || ps.isDisposed()) {
                // create a new subscriber to source
                PublishSubscriber<T> u = new PublishSubscriber<T>(currentSubscriber);
                // try setting it as the current subscriber
                if (!currentSubscriber.compareAndSet(ps, u)) {
                    // did not work, perhaps a new subscriber arrived
                    // and created a new subscriber, loop and try again
                    continue;
                }

                ps = u;
            }
            break;
        }

        // Only the caller that flips connected from false to true subscribes to source. Repeated
        // connect calls on the same subscriber hand out the disposable without a second upstream
        // subscription.
        boolean doConnect = !ps.connected.get() && ps.connected.compareAndSet(false, true);

        try {
            // The consumer receives the subscriber before source.subscribe, so it holds the
            // disposable for this connection. If the consumer throws, the failure is rethrown and
            // source.subscribe is skipped.
            connection.accept(ps);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            throw ExceptionHelper.wrapOrThrow(ex);
        }

        if (doConnect) {
            source.subscribe(ps);
        }
    }

    @Override
    public void cleanup() {
        // if the current subscriber has been disposed
        PublishSubscriber<T> ps = currentSubscriber.get();
        if (ps != null && ps.isDisposed()) {
            // remove it as the current subscriber
            currentSubscriber.compareAndSet(ps, null);
        }
    }

    public static final class PublishSubscriber<T>
    extends AtomicReference<PublishInnerObserver<T>[]> implements Observer<T>, Disposable {
        private static final long serialVersionUID = -3251430252873581268L;

        /**
         * EMPTY and TERMINATED are both zero-length and are told apart only by identity, so
         * isDisposed depends on TERMINATED being this exact array.
         */
        public static final PublishInnerObserver[] EMPTY = new PublishInnerObserver[0];

        public static final PublishInnerObserver[] TERMINATED = new PublishInnerObserver[0];

        public final AtomicReference<PublishSubscriber<T>> parent;

        public final AtomicBoolean connected;

        public final AtomicReference<Disposable> upstream;

        public Throwable error;

        @SuppressWarnings("unchecked")
        public PublishSubscriber(AtomicReference<PublishSubscriber<T>> parent) {
            this.connected = new AtomicBoolean();
            this.parent = parent;
            this.upstream = new AtomicReference<Disposable>();
            lazySet(EMPTY);
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this.upstream, d);
        }

        @Override
        public void onNext(T t) {
            // Iterates the array snapshot read once, so observers added or removed during delivery
            // take effect from the next item.
            for (PublishInnerObserver<T> inner : get()) {
                inner.downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            Disposable a = upstream.get();
            // An error after termination is routed to RxErrors.onError instead of downstream.
            if (a == DisposableHelper.DISPOSED) {
                RxErrors.onError(e);
                return;
            }
            // error is written before the swap to TERMINATED, so a subscribeActual that sees the
            // terminated state can read it.
            error = e;
            upstream.lazySet(DisposableHelper.DISPOSED);

            for (PublishInnerObserver<T> inner : getAndSet(TERMINATED)) {
                inner.downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            upstream.lazySet(DisposableHelper.DISPOSED);
            for (PublishInnerObserver<T> inner : getAndSet(TERMINATED)) {
                inner.downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            // Marks the subscriber terminated, clears the parent reference only if it still points
            // here, then disposes the upstream.
            getAndSet(TERMINATED);
            parent.compareAndSet(this, null);
            DisposableHelper.dispose(upstream);
        }

        @Override
        public boolean isDisposed() {
            return get() == TERMINATED;
        }

        public boolean add(PublishInnerObserver<T> inner) {
            for (;;) {
                PublishInnerObserver<T>[] a = get();
                if (a == TERMINATED) {
                    return false;
                }
                int n = a.length;
                @SuppressWarnings("unchecked")
                PublishInnerObserver<T>[] b = new PublishInnerObserver[n + 1];
                System.arraycopy(a, 0, b, 0, n);
                b[n] = inner;
                // Copy-on-write: a copy one slot larger is published with compareAndSet and
                // rebuilt from the fresh array if another thread changed it meanwhile.
                if (compareAndSet(a, b)) {
                    return true;
                }
            }
        }

        @SuppressWarnings("unchecked")
        public void remove(PublishInnerObserver<T> inner) {
            for (;;) {
                PublishInnerObserver<T>[] a = get();
                int n = a.length;
                // An empty or terminated array, or an inner that is not present (checked by
                // identity), leaves the array as it is.
                if (n == 0) {
                    return;
                }

                int j = -1;

                for (int i = 0; i < n; i++) {
                    if (a[i] == inner) {
                        j = i;
                        break;
                    }
                }

                if (j < 0) {
                    return;
                }
                PublishInnerObserver<T>[] b;
                if (n == 1) {
                    b = EMPTY;
                } else {
                    // For example, removing b from [a, b, c] gives j 1; a is copied to index 0 and
                    // c to index 1, giving [a, c]. Removing the only element yields the shared
                    // EMPTY.
                    b = new PublishInnerObserver[n - 1];
                    System.arraycopy(a, 0, b, 0, j);
                    System.arraycopy(a, j + 1, b, j, n - j - 1);
                }
                if (compareAndSet(a, b)) {
                    return;
                }
            }
        }
    }

    public static final class PublishInnerObserver<T>
    extends AtomicReference<PublishSubscriber<T>>
    implements Disposable {
        private static final long serialVersionUID = 7463222674719692880L;

        public final Observer<? super T> downstream;

        public PublishInnerObserver(Observer<? super T> downstream, PublishSubscriber<T> parent) {
            this.downstream = downstream;
            this.lazySet(parent);
        }

        @Override
        public void dispose() {
            // getAndSet(null) lets only the first dispose call reach parent.remove. A null parent
            // also reads as disposed.
            PublishSubscriber<T> parent = getAndSet(null);
            if (parent != null) {
                parent.remove(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get() == null;
        }
    }
}
