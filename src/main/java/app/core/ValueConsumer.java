/*
 * Single-method callback receiving a LottieEvent, usable as a lambda target.
 */
package app.core;

@FunctionalInterface
public interface ValueConsumer {
    void accept(LottieEvent event);
}
