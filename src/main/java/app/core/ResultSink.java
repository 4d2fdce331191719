/*
 * Declares a generic interface whose one method, send, takes a Callback2 and a Subscription.
 */
package app.core;

public interface ResultSink<Result> {

  void send(Callback2<Result> promiseSource, Subscription compatibleRequest);
}
