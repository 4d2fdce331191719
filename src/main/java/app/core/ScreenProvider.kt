/*
 * Declares two getters, one for a resource provider and one for a theme.
 */
package app.core

interface ScreenProvider {
  fun getResourceProvider(): AbstractTypeDescriptor
  fun getTheme(): SimpleKotlinType
}
