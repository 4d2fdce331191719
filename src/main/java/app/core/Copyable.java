/*
 * Message source that can be cloned and can produce a MessageBuilder copy of itself.
 */
package app.core;

public interface Copyable
    extends Cloneable, MessageSource {
  MessageBuilder copy();
}
