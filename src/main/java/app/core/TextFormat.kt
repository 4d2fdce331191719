/*
 * Chooses how text is escaped: PLAIN returns it unchanged, and HTML replaces angle brackets with
 * entities.
 */
package app.core

enum class TextFormat {
    PLAIN {
        override fun escape(string: String): String = string
    },
    HTML {
        override fun escape(string: String) = string.replace("<", "&lt;").replace(">", "&gt;");
    };

    /**
     * Преобразование текста в подходящий формат
     */
    abstract fun escape(string: String): String
}
