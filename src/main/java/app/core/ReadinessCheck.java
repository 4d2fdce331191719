/*
 * Two yes-or-no queries: whether something is available and whether it is ready.
 */
package app.core;

public interface ReadinessCheck {

  boolean isAvailable();

  boolean isReady();

}
