package app.core

import android.content.Context
import java.math.BigDecimal
import java.util.regex.Matcher
import java.util.regex.Pattern

object PriceCalculator {
    fun calculatePrice(context: Context, item: PurchaseAnalyticItem): BigDecimal {
        // Base is 70% of the parsed price; other trials take 40% of that, so 10 gives 7 or 2.8.
        val price = parsePrice(item).multiply(BigDecimal("0.7"))
        return if (item.isTrial) {
            // Only these two product ids get a fixed country-based value, ignoring the parsed
            // price.
            if (item.productId == "3months7days30" || item.productId == "3months30days30") {
                // fixed 6-8-10 value by country for the 3-month offers
                when (context.detectCountryCode()) {
                    "CA", "GB", "AU", "US", "IL", "TW", "KR" -> BigDecimal(10.0)
                    "FR", "KW", "QA", "AR", "TH", "CO" -> BigDecimal(8.0)
                    "RU", "LT", "BR", "MX", "SE", "SG", "AE", "CR", "CL", "ES", "EC", "PE", "KZ", "MY", "LB", "OM" -> BigDecimal(6.0)
                    else -> BigDecimal(4.0)

                }
            } else {
                // any other trial Offer
                price.multiply(BigDecimal("0.4"))
            }
        } else {
            price
        }
    }

    fun parsePrice(item: PurchaseAnalyticItem): BigDecimal {
        var resultPrice = BigDecimal(0)
        // A number may hold the locale's separators: points, commas and (non-breaking) spaces.
        val regex = "[-+]?[0-9]+([.,\\s\\u00A0\\u202F][0-9]+)*"
        val pattern: Pattern = Pattern.compile(regex)
        val priceString = item.price ?: "0.0"
        val matcher: Matcher = pattern.matcher(priceString)
        // the last number found in the price string wins
        var lastMatch = "0.0"

        while (matcher.find()) {
            lastMatch = matcher.group()
        }

        // The last point or comma is the decimal separator unless exactly three digits follow it;
        // the other separators group thousands: "1 299,00" and "1,299.00" give 1299.00, "9,900"
        // gives 9900. A null price, or one with no number in it, yields zero.
        val decimalIndex = lastMatch.lastIndexOfAny(charArrayOf('.', ','))
        val isDecimal = decimalIndex >= 0 && lastMatch.length - decimalIndex - 1 != 3
        val integerPart = if (isDecimal) lastMatch.substring(0, decimalIndex) else lastMatch
        val fractionPart = if (isDecimal) "." + lastMatch.substring(decimalIndex + 1) else ""
        resultPrice = BigDecimal(integerPart.filter { it.isDigit() || it == '-' || it == '+' } + fractionPart)
        return resultPrice
    }
}
