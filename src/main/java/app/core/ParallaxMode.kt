/*
 * String-typed modes; the only one is Parallax, whose type is "parallax".
 */
package app.core

enum class ParallaxMode(val type: String) {

    Parallax("parallax");
}
