/*
 * Declares an interface that exposes a non-null UI state and narrows getScope to non-null.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public interface ScreenContract extends ProviderHost {

  @NotNull
  AbstractTypeDescriptor getUiState();

  @Override
  @NotNull
  DeclarationDescriptor getScope();
}
