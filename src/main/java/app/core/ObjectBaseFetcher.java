/*
 * Subclass of bg2 fixed to the Object type argument, adding no members of its own.
 */
package app.core;

import app.core.bg2;

public class ObjectBaseFetcher extends bg2<Object> {

}
