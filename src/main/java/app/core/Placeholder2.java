/*
 * Empty class with no fields, methods or behavior.
 */
package app.core;

public class Placeholder2 {
}
