/*
 * Typed adapters that read and write single values in SharedPreferences, one adapter per value
 * type. Reads go straight to a SharedPreferences instance, while writes only stage changes on an
 * Editor, so the caller must still commit or apply it. Enum values are stored as strings and
 * parsed back through a supplied factory. OptionalPrefAdapter wraps another adapter, so a missing
 * key reads as the default and an empty value removes the key.
 */
package app.core

import android.content.SharedPreferences
import java.util.Optional

abstract class PrefAdapter<T> {
    abstract fun readOrDefault(
        sharedPreferences: SharedPreferences,
        key: String,
        defValue: T
    ): T

    /**
     * The default throws NotImplementedError, and OptionalPrefAdapter reads through this method,
     * so any adapter it wraps must override it, as the string and enum adapters do.
     */
    open fun readNullable(sharedPreferences: SharedPreferences, key: String): T? {
        TODO("Wrapped adapter must implement nullable read")
    }

    abstract fun write(editor: SharedPreferences.Editor, key: String, value: T)

    object BooleanPrefAdapter : PrefAdapter<Boolean>() {
        override fun readOrDefault(
            sharedPreferences: SharedPreferences,
            key: String,
            defValue: Boolean
        ): Boolean {
            return sharedPreferences.getBoolean(key, defValue)
        }

        override fun write(editor: SharedPreferences.Editor, key: String, value: Boolean) {
            editor.putBoolean(key, value)
        }
    }

    object StringPrefAdapter : PrefAdapter<String>() {

        override fun readNullable(sharedPreferences: SharedPreferences, key: String): String? {
            return sharedPreferences.getString(key, null)
        }

        override fun readOrDefault(
            sharedPreferences: SharedPreferences,
            key: String,
            defValue: String
        ): String {
            // getString comes back platform-typed, so the elvis keeps the result non-null by
            // falling back to defValue.
            return sharedPreferences.getString(key, defValue) ?: defValue
        }

        override fun write(editor: SharedPreferences.Editor, key: String, value: String) {
            editor.putString(key, value)
        }

    }

    class EnumPrefAdapter<T : Enum<T>>(
        private
        val enumFactory: (String) -> T
    ) : PrefAdapter<T>() {
        override fun readNullable(sharedPreferences: SharedPreferences, key: String): T? {
            // A missing key returns null at once, without calling enumFactory.
            return if (!sharedPreferences.contains(key)) null else {
                val enumValueName = sharedPreferences.getString(key, null)

                enumValueName?.run(enumFactory)
            }
        }

        override fun readOrDefault(
            sharedPreferences: SharedPreferences,
            key: String,
            defValue: T
        ): T {
            // For a missing key getString gives null, so the factory is skipped and defValue is
            // returned.
            return sharedPreferences.getString(key, null)?.run(enumFactory) ?: defValue
        }

        override fun write(editor: SharedPreferences.Editor, key: String, value: T) {
            // The stored text is what readers later pass to enumFactory, so the factory must
            // accept the toString form of every constant.
            editor.putString(key, value.toString())
        }
    }

    class OptionalPrefAdapter<T : Any>(private val adapter: PrefAdapter<T>) :
        PrefAdapter<Optional<T>>() {

        /**
         * Значение читается через nullable-чтение обёрнутого адаптера;
         * если его нет, возвращается переданный defValue.
         */
        override fun readOrDefault(
            sharedPreferences: SharedPreferences,
            key: String,
            defValue: Optional<T>
        ): Optional<T> {
            return adapter.readNullable(sharedPreferences, key)?.let { Optional.of(it) } ?: defValue
        }

        /**
         * никакого Optional в настройках.
         * Явное значение или полное отсутствие.
         */
        override fun write(editor: SharedPreferences.Editor, key: String, value: Optional<T>) {
            // After removal, readNullable sees no key and returns null, so readOrDefault hands
            // back the caller's default.
            if (value.isPresent) adapter.write(editor, key, value.get())
            else editor.remove(key)
        }

    }
}
