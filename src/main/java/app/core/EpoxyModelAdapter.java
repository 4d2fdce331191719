/*
 * RecyclerView adapter that shows the model list held by an AsyncDiffer and forwards binding,
 * attach, detach, sticky header and swallowed-exception callbacks to a callbacks object. setModels
 * hands new lists to the differ, which compares items with MODEL_DIFF_CALLBACK using the handler
 * it was given. buildModels records the count that getItemCount reports, then dispatches the
 * update while the ChangeTracker is inside a change window. moveModel and removeModel notify
 * RecyclerView of the edit inside a similar window and request a rebuild when the differ says the
 * edited copy differs.
 */
package app.core;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.e;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter that shows the models of an Epoxy controller, diffs them asynchronously and forwards
 * its callbacks to the controller.
 */
public final class EpoxyModelAdapter extends AdapterBase
  implements AsyncDiffer.Listener {

  /**
   * Item comparison for the differ: a checks full equality, b compares the k() values of both
   * models with ==, and c wraps the old model in a ModelChangePayload.
   */
  public static final e.f<com.airbnb.epoxy.c<?>> MODEL_DIFF_CALLBACK = new e.f<com.airbnb.epoxy.c<?>>() {
    @Override
    public boolean a(
      com.airbnb.epoxy.c<?> oldItem,
      com.airbnb.epoxy.c<?> newItem
    ) {
      return oldItem.equals(newItem);
    }

    @Override
    public boolean b(
      com.airbnb.epoxy.c<?> oldItem,
      com.airbnb.epoxy.c<?> newItem
    ) {
      return oldItem.k() == newItem.k();
    }

    @Override
    public Object c(
      com.airbnb.epoxy.c<?> oldItem,
      com.airbnb.epoxy.c<?> newItem
    ) {
      return new ModelChangePayload(oldItem);
    }
  };

  /**
   * beginChange and endChange bracket every notification this adapter sends itself, in
   * buildModels, moveModel and removeModel.
   */
  public final ChangeTracker mutationState = new ChangeTracker();
  public final com.airbnb.epoxy.b
    callbacks;
  public final AsyncDiffer asyncDiffer;
  public final List<ModelInterceptor> modelInterceptors = new ArrayList<>();
  /**
   * RecyclerView's item count; it is set only in buildModels, from the context's model list rather
   * than from getModels.
   */
  public int modelCount = 0;

  public EpoxyModelAdapter(@NonNull com.airbnb.epoxy.b defaultCallbacks, Handler diffHandler) {
    callbacks = defaultCallbacks;
    this.asyncDiffer = new AsyncDiffer(diffHandler, this, MODEL_DIFF_CALLBACK);

    // Without this registration the tracker receives none of this adapter's notifications.
    registerObserver(mutationState);
  }

  @Override
  public boolean hasStableIds() {
    // With stable ids declared, RecyclerView keys items by getItemId rather than by position.
    return true;
  }

  @Override
  @NonNull
  public List<? extends com.airbnb.epoxy.c<?>> getModels() {
    return asyncDiffer.getCurrentList();
  }

  @Override
  public void onExceptionSwallowed(@NonNull RuntimeException exception) {
    callbacks.onExceptionSwallowed(exception);
  }

  @Override
  public void onModelBound(
    @NonNull EpoxyViewHolder viewHolder,
    @NonNull com.airbnb.epoxy.c<?> model,
    int position,
    com.airbnb.epoxy.c<?> previouslyBoundModel
  ) {
    callbacks.onModelBound(viewHolder, model, position, previouslyBoundModel);
  }

  @Override
  public void onModelUnbound(
    @NonNull EpoxyViewHolder viewHolder,
    @NonNull com.airbnb.epoxy.c<?> model
  ) {
    callbacks.onModelUnbound(viewHolder, model);
  }

  @Override
  public void onViewAttachedToWindow(@NonNull EpoxyViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    callbacks.onViewAttachedToWindow(holder, holder.getModel());
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull EpoxyViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    callbacks.onViewDetachedFromWindow(holder, holder.getModel());
  }

  @Override
  public void buildModels(@NonNull ModelBuildContext context) {
    // The count is updated before dispatch, so getItemCount already matches the new list while
    // notifications are delivered.
    modelCount = context.models.size();
    mutationState.beginChange();
    context.dispatchTo(this);
    mutationState.endChange();

    // Interceptors are notified in reverse order of registration.
    for (int i = modelInterceptors.size() - 1; i >= 0; i--) {
      modelInterceptors.get(i).intercept(context);
    }
  }

  @Override
  public void onStickyHeaderAttached(@NotNull View stickyHeader) {
    callbacks.setupStickyHeaderView(stickyHeader);
  }

  @Override
  public void onStickyHeaderDetached(@NotNull View stickyHeader) {
    callbacks.teardownStickyHeaderView(stickyHeader);
  }

  /**
   * Adds a ModelInterceptor that is called with each applied diff result.
   */
  public void addInterceptor(ModelInterceptor interceptor) {
    modelInterceptors.add(interceptor);
  }

  @NonNull
  public List<com.airbnb.epoxy.c<?>> getCurrentModels() {
    // The double cast through List<?> turns the wildcard list into a list of the base model type
    // without copying it.
    return (List<com.airbnb.epoxy.c<?>>) (List<?>) getModels();
  }

  public boolean isDiffing() {
    return asyncDiffer.isDiffing();
  }

  @Override
  public int getItemCount() {
    return modelCount;
  }

  /**
   * Moves a model in the adapter and requests a model build if the differ reports a change.
   */
  public void moveModel(int fromPosition, int toPosition) {
    // Edits a copy, not the current list; for example moving 0 to 2 in [A, B, C] removes A to
    // leave [B, C], then inserts it at 2 to give [B, C, A].
    List<com.airbnb.epoxy.c<?>> newList = new ArrayList<>(getModels());
    newList.add(toPosition, newList.remove(fromPosition));
    mutationState.beginChange();
    // RecyclerView is told of the move right away, inside a change window, before the differ
    // compares the edited copy.
    notifyItemMoved(fromPosition, toPosition);
    mutationState.endChange();

    // A rebuild is requested only when the differ reports the copy as a change.
    if (asyncDiffer.hasChanged(newList)) callbacks.requestModelBuild();
  }

  /** Removes a model from the adapter and requests a model build if the differ reports a change. */
  public void removeModel(int position) {
    List<com.airbnb.epoxy.c<?>> newList = new ArrayList<>(getModels());
    // remove(int) drops by index, so an out-of-range position throws before any notification is
    // sent.
    newList.remove(position);

    mutationState.beginChange();
    notifyItemRemoved(position);
    mutationState.endChange();

    if (asyncDiffer.hasChanged(newList)) callbacks.requestModelBuild();
  }

  /**
   * Remove a ModelInterceptor that was added via {@link #addInterceptor(ModelInterceptor)}.
   */
  public void removeInterceptor(ModelInterceptor interceptor) {
    modelInterceptors.remove(interceptor);
  }

  public void setModels(@NonNull ModelList newModels) {
    List<? extends com.airbnb.epoxy.c<?>> oldModels = getModels();
    // When the first old model's m() is true, every old model gets v() with the message and its
    // own index; an empty old list skips this check.
    if (!oldModels.isEmpty() && oldModels.get(0).m()) {
      for (int i = 0; i < oldModels.size(); i++) {
        oldModels
          .get(i)
          .v(
            "The model was changed between being bound and " +
            "when models were rebuilt",
            i
          );
      }
    }

    // The new list is only handed to the differ; no RecyclerView notification is sent from here.
    asyncDiffer.submitList(newModels);
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    // In both attach and detach the superclass hook runs before the callbacks are told.
    super.onAttachedToRecyclerView(recyclerView);
    callbacks.onAttachedToRecyclerViewInternal(recyclerView);
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    callbacks.onDetachedFromRecyclerViewInternal(recyclerView);
  }
}
