/*
 * Navigation arguments that hold a single TermsType, rebuilt from a Bundle by fromBundle. Before
 * reading, fromBundle sets the bundle's class loader to this class's loader. It then checks that
 * the key is present, that TermsType is Parcelable or Serializable, and that the value is not
 * null, and it throws if any check fails.
 */
package app.core

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.presentation.terms.TermsType
import java.io.Serializable

data class TermsScreenArgs(
    val termsType: TermsType
) : NavArgs {

    override fun toString(): String {
        return "TermsFragmentArgs(termsType=$termsType)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TermsScreenArgs {
            // Setting the loader first lets the bundle unmarshal the TermsType value with classes
            // this class can see.
            bundle.classLoader = TermsScreenArgs::class.java.classLoader
            if (!bundle.containsKey("termsType")) {
                throw IllegalArgumentException("Required argument \"termsType\" is missing and does not have an android:defaultValue")
            } else {
                val termsType: TermsType?
                if (Parcelable::class.java.isAssignableFrom(TermsType::class.java) || Serializable::class.java.isAssignableFrom(
                        TermsType::class.java
                    )
                ) {
                    // A key that is present but holds null passes the containsKey check, so the
                    // null value is rejected separately below.
                    termsType = bundle.get("termsType") as TermsType?
                    if (termsType == null) {
                        throw IllegalArgumentException("Argument \"termsType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(TermsType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                return TermsScreenArgs(termsType)
            }
        }
    }

}
