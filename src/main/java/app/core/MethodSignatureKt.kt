/*
 * Builds a method signature string from the name, then the parameter descriptors joined inside
 * parentheses, then the return type descriptor.
 */
package app.core

import java.lang.reflect.Method

fun Method.signatureOf(): String = buildSignature(this)


fun buildSignature(signature: Method): String {
  val name = signature.name
  val params = signature.parameterTypes.joinToString(
    prefix = "(",
    postfix = ")",
    separator = "",
    transform = DescriptorMapper
  )

  val ret = signature.returnType.descriptorOf()
  return name + params + ret
}
