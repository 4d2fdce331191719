/*
 * Wraps an Int and answers with the module's built-in int type.
 */
package app.core

class IntTypeValue(value: Int) : ValueWrapper2<Int>(value) {
  override fun toResponse(module: ModuleDescriptorApi): KotlinType {
    return module.getBuiltIns().intType
  }
}
