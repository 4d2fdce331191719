/*
 * Extension properties that map reflection objects to their java.lang.reflect counterparts through
 * ReflectionHelper lookups.
 */
package app.core

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type

public val <T> ResultSource<T>.javaConstructor: Constructor<T>?
get() = ReflectionHelper.functionOf(this)?.caller?.member as? Constructor<T>


public val KProperty<*>.javaField: Field?
get() = ReflectionHelper.propertyOf(this)?.javaField

public val KProperty<*>.javaGetter: Method?
get() = getter.javaMethod

public val ResultSource<*>.javaMethod: Method?
get() = ReflectionHelper.functionOf(this)?.caller?.member as? Method

public val ResultFlow<*>.javaSetter: Method? get() = toFlow().javaMethod

public val KType.javaType: Type
get() = (this as JavaTypeImpl).javaType ?: TypeSupport.computeJavaType(this)
