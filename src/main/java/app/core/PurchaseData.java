/*
 * Immutable holder of a purchase token. The constructor is private, so Builder.build() is the only
 * way to get an instance, and build() refuses a missing token.
 */
package app.core;

import androidx.annotation.NonNull;

public final class PurchaseData {
  private String token;

  @NonNull
  public static Builder builder() {
    return new Builder();
  }

  @NonNull
  public String getToken() {
    return token;
  }

  private PurchaseData() {}

  public static final class Builder {
    public String token;

    @NonNull
    public PurchaseData build() {
      String token = this.token;
      // The token field is public, so it can be set without setToken; build checks it here and
      // throws IllegalArgumentException if it is still null.
      if (token == null) {
        throw new IllegalArgumentException("Purchase token must be set");
      }
      PurchaseData purchaseData = new PurchaseData();
      purchaseData.token = token;
      return purchaseData;
    }

    @NonNull
    public Builder setToken(@NonNull String token) {
      this.token = token;
      return this;
    }

    private Builder() {}
  }
}
