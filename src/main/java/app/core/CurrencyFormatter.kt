/*
 * Turns a float price and an ISO currency code into display strings using the default locale's
 * currency format. Each formatting method builds its own NumberFormat and sets the fraction digits
 * to suit the value. It then passes the text to replaceCurrencyCodes, which swaps a currency code
 * left in the output for a short symbol from currencySymbols. Currency.getInstance throws
 * IllegalArgumentException for an unknown code.
 */
package app.core

import java.text.NumberFormat
import java.util.Currency
import kotlin.math.roundToInt

object CurrencyFormatter {
    /**
     * Maps a currency code to the symbol shown in its place. mapOf keeps this listed order, and
     * that order decides which code wins when several match. Many codes share "$", so the output
     * alone does not tell them apart.
     */
    val currencySymbols = mapOf(
        "USD" to "$",
        "EUR" to "€",
        "AED" to "Dh",
        "AFN" to "؋",
        "ALL" to "L",
        "AMD" to "֏",
        "ANG" to "ƒ",
        "AOA" to "Kz",
        "ARS" to "$",
        "AUD" to "$",
        "AWG" to "ƒ",
        "AZN" to "₼",
        "BAM" to "KM",
        "BBD" to "$",
        "BDT" to "৳",
        "BGN" to "лв.",
        "BHD" to ".د.ب",
        "BIF" to "Fr",
        "BMD" to "$",
        "BND" to "$",
        "BOB" to "Bs.",
        "BRL" to "R$",
        "BSD" to "$",
        "BTN" to "Nu.",
        "BWP" to "P",
        "BYN" to "Br",
        "BZD" to "$",
        "CAD" to "$",
        "CDF" to "Fr",
        "CHF" to "₣",
        "CLP" to "$",
        "CNY" to "¥",
        "COP" to "$",
        "CRC" to "₡",
        "CUP" to "$",
        "CVE" to "$",
        "CZK" to "Kč",
        "DJF" to "Fr",
        "DKK" to "kr",
        "DOP" to "RD$",
        "DZD" to "د.ج",
        "EGP" to "LE",
        "ERN" to "Nfk",
        "ETB" to "Br",
        "FJD" to "$",
        "FKP" to "£",
        "GBP" to "£",
        "GEL" to "₾",
        "GHS" to "₵",
        "GIP" to "£",
        "GMD" to "D",
        "GNF" to "Fr",
        "GTQ" to "Q",
        "GYD" to "$",
        "HKD" to "$",
        "HNL" to "L",
        "HRK" to "kn",
        "HTG" to "G",
        "HUF" to "Ft",
        "IDR" to "Rp",
        "ILS" to "₪",
        "INR" to "₹",
        "IQD" to "ع.د",
        "IRR" to "﷼",
        "ISK" to "kr",
        "JMD" to "$",
        "JOD" to "د.ا",
        "JPY" to "¥",
        "KES" to "Sh",
        "KGS" to "с",
        "KHR" to "៛",
        "KMF" to "Fr",
        "Won" to "₩",
        "KRW" to "₩",
        "KWD" to "د.ك",
        "KYD" to "$",
        "KZT" to "₸",
        "Kip" to "₭",
        "LBP" to "ل.ل",
        "LKR" to "Rs",
        "LRD" to "$",
        "LSL" to "L",
        "LYD" to "ل.د",
        "MAD" to "د.م.",
        "MDL" to "L",
        "MGA" to "Ar",
        "MKD" to "ден",
        "MMK" to "Ks",
        "MNT" to "₮",
        "MOP" to "MOP$",
        "MRU" to "UM",
        "MUR" to "₨",
        "MVR" to ".ރ",
        "MWK" to "MK",
        "MXN" to "$",
        "MYR" to "RM",
        "MZN" to "MT",
        "NAD" to "$",
        "NGN" to "₦",
        "NIO" to "C$",
        "NOK" to "kr",
        "NPR" to "रू",
        "NZD" to "$",
        "OMR" to "ر.ع.",
        "PAB" to "B/.",
        "PEN" to "S/.",
        "PGK" to "K",
        "PHP" to "₱",
        "PKR" to "₨",
        "PLN" to "zł",
        "PYG" to "₲",
        "QAR" to "QR",
        "RON" to "lei",
        "RSD" to "дин.",
        "RUB" to "₽",
        "RWF" to "Fr",
        "SAR" to "SR",
        "SBD" to "$",
        "SCR" to "₨",
        "SDG" to "ج.س.",
        "SEK" to "kr",
        "SGD" to "$",
        "SHP" to "£",
        "SLL" to "Le",
        "SOS" to "Sh",
        "SRD" to "$",
        "SSP" to "£",
        "STN" to "Db",
        "SYP" to "£",
        "SZL" to "L",
        "THB" to "฿",
        "TJS" to "с.",
        "TMT" to "m.",
        "TND" to "د.ت",
        "TOP" to "T$",
        "TRY" to "₺",
        "TTD" to "$",
        "TWD" to "$",
        "TZS" to "Sh",
        "UAH" to "₴",
        "UGX" to "Sh",
        "UYU" to "$",
        "UZS" to "Sʻ",
        "VES" to "Bs.",
        "VND" to "₫",
        "VUV" to "Vt",
        "WST" to "T",
        "XAF" to "Fr",
        "XCD" to "$",
        "XOF" to "Fr",
        "XPF" to "₣",
        "YER" to "﷼",
        "ZAR" to "R",
        "ZMW" to "ZK",
        "ZWL" to "$"
    )

    fun formatRoundedPrice(oldPrice: Float, currency: String): String {
        val formatter = NumberFormat.getCurrencyInstance()
        formatter.currency = Currency.getInstance(currency)
        // The value is rounded to a whole number before formatting, and the minimum fraction
        // digits are zero. So 9.6 becomes 10 and prints without decimals, for example "$10".
        formatter.minimumFractionDigits = 0

        val formattedPriceNice = formatter.format(oldPrice.roundToInt())
        return replaceCurrencyCodes(formattedPriceNice)
    }

    fun formatPrice(price: Float, currency: String): String {
        val formatter = NumberFormat.getCurrencyInstance()
        formatter.currency = Currency.getInstance(currency)
        // A whole price drops its decimals, so 5.0 gives "$5" and 4.99 gives "$4.99" for USD in a
        // US locale.
        if ((price % 1f).equals(0f)) {
            formatter.maximumFractionDigits = 0
        } else {
            formatter.maximumFractionDigits = 2
        }

        val formattedPriceNice = formatter.format(price)
        return replaceCurrencyCodes(formattedPriceNice)
    }

    /**
     * Returns the formatted first and second per-period prices as a pair; firstPrice and
     * secondPrice only steer the formatting. The branches are tried in order: first, either
     * per-period value equals its total price; next, either value is below 100; then both values
     * are at least 100.
     */
    fun formatPriceWithPeriod(
        firstPrice: Float,
        firstPerPeriod: Float,
        secondPrice: Float,
        secondPerPeriod: Float,
        currency: String
    ): Pair<String, String> {
        val formatter = NumberFormat.getCurrencyInstance()
        formatter.currency = Currency.getInstance(currency)
        // In this branch the fraction digits follow firstPrice alone, not the per-period values.
        if (firstPerPeriod == firstPrice || secondPerPeriod == secondPrice) {
            if ((firstPrice % 1f).equals(0f)) {
                formatter.maximumFractionDigits = 0
            } else {
                formatter.maximumFractionDigits = 2
                // A second per-period price ending in .00 or .50 is shown one cent lower
                if ((secondPerPeriod % 1f).equals(0f) || (secondPerPeriod % 1f).equals(0.5f)) {
                    val oldPriceFormattedNice = formatter.format(firstPerPeriod)
                    val newPriceStripped = secondPerPeriod - 0.01f
                    val newPriceFormattedStripped = formatter.format(newPriceStripped)

                    val oldPriceFormatted = replaceCurrencyCodes(oldPriceFormattedNice)
                    val newPriceFormatted = replaceCurrencyCodes(newPriceFormattedStripped)
                    return Pair(oldPriceFormatted, newPriceFormatted)
                }
            }
            val oldPriceFormattedNice = formatter.format(firstPerPeriod)
            val newPriceFormattedNice = formatter.format(secondPerPeriod)

            val oldPriceFormatted = replaceCurrencyCodes(oldPriceFormattedNice)
            val newPriceFormatted = replaceCurrencyCodes(newPriceFormattedNice)
            return Pair(oldPriceFormatted, newPriceFormatted)
        } else if (firstPerPeriod < 100 || secondPerPeriod < 100) {
            // Decimals are dropped only if both values are whole. 12.0 and 8.5 keep two digits,
            // for example "$12.00" and "$8.50" for USD.
            if ((firstPerPeriod % 1f).equals(0f) && (secondPerPeriod % 1f).equals(0f)) {
                formatter.maximumFractionDigits = 0
            } else {
                formatter.maximumFractionDigits = 2
            }
            val oldPriceFormattedNice = formatter.format(firstPerPeriod)
            val newPriceFormattedNice = formatter.format(secondPerPeriod)

            val oldPriceFormatted = replaceCurrencyCodes(oldPriceFormattedNice)
            val newPriceFormatted = replaceCurrencyCodes(newPriceFormattedNice)
            return Pair(oldPriceFormatted, newPriceFormatted)
        } else if (firstPerPeriod >= 100 || secondPerPeriod >= 100) {
            formatter.maximumFractionDigits = 0
            val oldPriceFormattedNice = formatter.format(firstPerPeriod)
            val newPriceFormattedNice = formatter.format(secondPerPeriod)

            val oldPriceFormatted = replaceCurrencyCodes(oldPriceFormattedNice)
            val newPriceFormatted = replaceCurrencyCodes(newPriceFormattedNice)
            return Pair(oldPriceFormatted, newPriceFormatted)
        } else {
            // This branch is reached only when both per-period values are NaN, since every
            // comparison above is then false. The currency's default fraction digits are used.
            val oldPriceFormattedNice = formatter.format(firstPerPeriod)
            val newPriceFormattedNice = formatter.format(secondPerPeriod)

            val oldPriceFormatted = replaceCurrencyCodes(oldPriceFormattedNice)
            val newPriceFormatted = replaceCurrencyCodes(newPriceFormattedNice)
            return Pair(oldPriceFormatted, newPriceFormatted)
        }
    }

    // Replaces a currency code contained in the formatted text with its symbol; the last matching code wins
    fun replaceCurrencyCodes(string: String): String {
        var replacedString = string
        currencySymbols.forEach { (code, symbol) ->
            if (string.contains(code, ignoreCase = true)) {
                // Each replacement starts from the original string rather than replacedString, so
                // earlier replacements are discarded. For example, "USD 5" becomes "$ 5".
                replacedString = string.replace(code, symbol)
            }
        }
        return replacedString
    }
}
