/*
 * Decides whether a view holds sensitive input. It tests the view's input type, its transformation
 * method and, for card and email detection, its text. The public entry point ORs six private
 * checks. Every method first asks CrashShield whether it is marked crashed and then returns false,
 * and any throwable is reported to CrashShield and turned into false.
 */
package app.core

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

object TextFieldTypeChecker {

    /**
     * Is the field a password or any other sensitive data field
     */
    @JvmStatic
    fun isSensitiveField(view: View): Boolean {
        if (CrashShield.isCrashed(this::class.java)) {
            return false
        }
        try {
            var sensitiveField = false
            // A view that is not a TextView is never sensitive.
            if (view is TextView) {
                // The checks short-circuit, so later checks, including the text-based email check,
                // run only when earlier ones return false.
                sensitiveField = (isPasswordField(view)
                        || isCreditCardNumber(view)
                        || isPersonNameField(view)
                        || isPostalAddressField(view)
                        || isPhoneField(view)
                        || isEmailField(view))
            }
            return sensitiveField
        } catch (e: Throwable) {
            CrashShield.reportCrash(e, this::class.java)
            return false
        }
    }

    /**
     * Checks if the input type of the field is `textPassword`
     * or its text is hidden by a password transformation method.
     */
    private fun isPasswordField(view: TextView): Boolean {
        if (CrashShield.isCrashed(this)) {
            return false
        }
        try {
            val inputTypeValue = view.inputType
            // If the input type does not match, a PasswordTransformationMethod on the view still
            // marks the field as a password.
            return if (inputTypeValue == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD) {
                true
            } else {
                view.transformationMethod is PasswordTransformationMethod
            }
        } catch (e: Throwable) {
            CrashShield.reportCrash(e, this)
            return false
        }
    }

    /**
     * Checks if the input type of the field is `textPersonName`
     */
    private fun isPersonNameField(view: TextView): Boolean {
        return if (CrashShield.isCrashed(this)) {
            false
        } else {
            try {
                view.inputType == EditorInfo.TYPE_TEXT_VARIATION_PERSON_NAME
            } catch (e: Throwable) {
                CrashShield.reportCrash(e, this)
                false
            }
        }
    }

    /**
     * Checks if the input type of the field is `textPostalAddress`
     */
    private fun isPostalAddressField(view: TextView): Boolean {
        return if (CrashShield.isCrashed(this)) {
            false
        } else {
            try {
                view.inputType == EditorInfo.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
            } catch (e: Throwable) {
                CrashShield.reportCrash(e, this)
                false
            }
        }
    }

    /**
     * Checks if the view is a phone number field based on view's input type (`inputType` property).
     * If it is set to `phone` then it considered as a phone number field and returns `true`
     */
    private fun isPhoneField(view: TextView): Boolean {
        return if (CrashShield.isCrashed(this)) {
            false
        } else {
            try {
                view.inputType == EditorInfo.TYPE_CLASS_PHONE
            } catch (e: Throwable) {
                CrashShield.reportCrash(e, this)
                false
            }
        }
    }

    private fun isEmailField(view: TextView): Boolean {
        return if (CrashShield.isCrashed(this)) {
            false
        } else {
            try {
                val inputType = view.inputType
                when {
                    inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> {
                        true
                    }
                    else -> {
                        val text = getText(view)
                        // Null or empty text is not an email; otherwise the whole text must match
                        // Patterns.EMAIL_ADDRESS.
                        if(text.isNullOrEmpty()) {
                            return false
                        }
                        Patterns.EMAIL_ADDRESS.matcher(text).matches()
                    }
                }
            } catch (e: Throwable) {
                CrashShield.reportCrash(e, this)
                false
            }
        }
    }

    private fun isCreditCardNumber(view: TextView): Boolean {
        return if (CrashShield.isCrashed(this)) {
            false
        } else {
            try {
                val cardNumberText = getText(view)

                // remove whitespace
                val cardNumber = Regex("\\s").replace(cardNumberText, "")

                // Only lengths 12 to 19 after whitespace removal can pass, so "4111 1111 1111
                // 1111" becomes 16 digits.
                if (cardNumber.length in 12..19) {
                    var sum = 0
                    var alternate = false
                    val len = cardNumber.length
                    // Applies the Luhn check from the rightmost digit, doubling every second one.
                    // For 4111111111111111, eight undoubled ones give 8, seven doubled ones give
                    // 14 and the doubled 4 gives 8, for a total of 30, which passes.
                    for (i in len - 1 downTo 0) {
                        val character = cardNumber[i]
                        // Any non-digit, such as a hyphen, rejects the text immediately.
                        if (!Character.isDigit(character)) {
                            return false
                        }
                        var digit = character.digitToInt()

                        if (alternate) {
                            digit *= 2
                            if (digit > 9) {
                                // For doubled values 10 to 18 this equals subtracting 9; for
                                // example, 16 becomes 7.
                                digit = digit % 10 + 1
                            }
                        }
                        sum += digit
                        alternate = !alternate
                    }
                    return sum % 10 == 0
                }

                false
            } catch (e: Throwable) {
                CrashShield.reportCrash(e, this)
                false
            }
        }
    }

}
