/*
 * Holds one localized price read from JSON by Gson through the SerializedName keys, with read-only
 * getters and value-based equality over all seven fields.
 */
package app.core

import com.google.gson.annotations.SerializedName

class BillingLocalPrice(
    @SerializedName("id") private val id: String,
    @SerializedName("price") private val price: String,
    @SerializedName("sign") private val sign: String,
    @SerializedName("priceFloat") private val priceFloat: Float,
    @SerializedName("pricePerPeriod") private val pricePerPeriod: Float = 0f,
    @SerializedName("isPeriodWeek") private val isPeriodWeek: Boolean = false,
    @SerializedName("isPeriodMonth") private val isPeriodMonth: Boolean = false
) {

  fun getId(): String {
    return id
  }

  fun getPriceFloat(): Float {
    return priceFloat
  }

  fun getPricePerPeriod(): Float {
    return pricePerPeriod
  }

  fun getSign(): String {
    return sign
  }

  fun isPeriodMonth(): Boolean {
    return isPeriodMonth
  }

  fun isPeriodWeek(): Boolean {
    return isPeriodWeek
  }

  /**
   * Float fields go through compareTo rather than ==, so NaN equals NaN and 0f differs from -0f,
   * which matches Float.hashCode below; price, which has no getter, still takes part in the
   * comparison.
   */
  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is BillingLocalPrice) return false
    if (id != o.id) return false
    if (price != o.price) return false
    if (sign != o.sign) return false
    if (priceFloat.compareTo(o.priceFloat) != 0) return false
    if (pricePerPeriod.compareTo(o.pricePerPeriod) != 0) return false
    if (isPeriodWeek != o.isPeriodWeek) return false
    return isPeriodMonth == o.isPeriodMonth
  }

  /**
   * Folds each field with the usual multiply-by-31 step in the same order as equals, each Boolean
   * adding 1 or 0; for example week true and month false end as (r*31+1)*31+0.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + price.hashCode()
    result = 31 * result + sign.hashCode()
    result = 31 * result + priceFloat.hashCode()
    result = 31 * result + pricePerPeriod.hashCode()
    result = 31 * result + if (isPeriodWeek) 1 else 0
    result = 31 * result + if (isPeriodMonth) 1 else 0
    return result
  }

  override fun toString(): String {
    return "BillingLocalPrice(id=" + id + ", price=" + price + ", sign=" + sign + ", priceFloat=" + priceFloat + ", pricePerPeriod=" + pricePerPeriod + ", isPeriodWeek=" + isPeriodWeek + ", isPeriodMonth=" + isPeriodMonth + ")"
  }
}
