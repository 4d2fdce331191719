/*
 * Value encoder context that writes one value for a c61 field through the shared fb3 encoder.
 * reset() sets the field and its nullable flag and clears the encoded flag. d and e each call
 * ensureUnencoded first, which throws oy0 on a second value before the next reset. They then pass
 * the value, field and flag on to objectEncoder.
 */
package x;

import androidx.annotation.NonNull;

import java.io.IOException;

public class ib3 implements px4 {

  public final fb3 objectEncoder;
  /**
   * Set once a value has been written; only reset clears it.
   */
  public boolean encoded = false;
  public c61 fieldName;
  public boolean nullable = false;

  public ib3(fb3 objectEncoder) {
    this.objectEncoder = objectEncoder;
  }

  public final void ensureUnencoded() {
    if (this.encoded) {
      throw new oy0("Cannot encode a second value in the ValueEncoderContext");
    }
    // The flag is set before the value is passed to objectEncoder, so a write that fails still
    // blocks a second write until reset.
    this.encoded = true;
  }

  public void reset(c61 field, boolean nullable) {
    this.encoded = false;
    this.fieldName = field;
    this.nullable = nullable;
  }

  @Override
  @NonNull
  public px4 d(String value) throws IOException {
    ensureUnencoded();
    objectEncoder.h(fieldName, value, nullable);
    return this;
  }

  @Override
  @NonNull
  public px4 e(boolean value) throws IOException {
    ensureUnencoded();
    objectEncoder.n(fieldName, value, nullable);
    return this;
  }
}
