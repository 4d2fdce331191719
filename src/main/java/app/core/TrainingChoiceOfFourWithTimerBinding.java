/*
 * View binding for a layout with a question area, four answer text views, dividers, a task line
 * and a timer progress bar. inflate always inflates without attaching, adds the root to the parent
 * itself when asked, and passes that root to bind. bind looks up each child by id in a fixed order
 * and builds the binding only if all of them are found; the first missing child ends the lookup
 * with an exception naming its resource.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daldano.presentation.trainings.common.TimerProgressBar;
import com.cleverapps.english.R;

public final class TrainingChoiceOfFourWithTimerBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind fills it by casting the given view to
   * ConstraintLayout.
   */
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final View firstVariantDivider;

  @NonNull public final TextView firstVariantTextView;

  @NonNull public final TextView fourthVariantTextView;

  @NonNull public final ConstraintLayout questionLayout;

  @NonNull public final TextView questionTextView;

  @NonNull public final View secondVariantDivider;

  @NonNull public final TextView secondVariantTextView;

  @NonNull public final TextView taskTextView;

  @NonNull public final View thirdVariantDivider;

  @NonNull public final TextView thirdVariantTextView;

  @NonNull public final View timerCenterView;

  @NonNull public final TimerProgressBar timerProgressBar;

  @NonNull public final View wordDivider;

  /**
   * Takes views that bind has already looked up, in the same order as bind's final constructor
   * call.
   */
  public TrainingChoiceOfFourWithTimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View firstVariantDivider, @NonNull TextView firstVariantTextView,
      @NonNull TextView fourthVariantTextView, @NonNull ConstraintLayout questionLayout,
      @NonNull TextView questionTextView, @NonNull View secondVariantDivider,
      @NonNull TextView secondVariantTextView, @NonNull TextView taskTextView,
      @NonNull View thirdVariantDivider, @NonNull TextView thirdVariantTextView,
      @NonNull View timerCenterView, @NonNull TimerProgressBar timerProgressBar,
      @NonNull View wordDivider) {
    this.rootView = rootView;
    this.firstVariantDivider = firstVariantDivider;
    this.firstVariantTextView = firstVariantTextView;
    this.fourthVariantTextView = fourthVariantTextView;
    this.questionLayout = questionLayout;
    this.questionTextView = questionTextView;
    this.secondVariantDivider = secondVariantDivider;
    this.secondVariantTextView = secondVariantTextView;
    this.taskTextView = taskTextView;
    this.thirdVariantDivider = thirdVariantDivider;
    this.thirdVariantTextView = thirdVariantTextView;
    this.timerCenterView = timerCenterView;
    this.timerProgressBar = timerProgressBar;
    this.wordDivider = wordDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingChoiceOfFourWithTimerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent for layout parameters and returns the
    // inflated view itself rather than the parent, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.item_training_choice_of_four_with_timer, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingChoiceOfFourWithTimerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it identifies the child that was not found.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, and a full pass
    // returns from inside, so the code after the block runs only when a child is missing.
    missingId: {
      id = R.id.firstVariantDivider;
      View firstVariantDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstVariantDivider == null) {
        break missingId;
      }

      id = R.id.firstVariantTextView;
      // A view found under this id but of another type fails at the cast with ClassCastException
      // instead of reaching the null check; the same holds for every cast lookup.
      TextView firstVariantTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstVariantTextView == null) {
        break missingId;
      }

      id = R.id.fourthVariantTextView;
      TextView fourthVariantTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthVariantTextView == null) {
        break missingId;
      }

      id = R.id.questionLayout;
      // questionLayout must itself be a ConstraintLayout, the same type as the root.
      ConstraintLayout questionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (questionLayout == null) {
        break missingId;
      }

      id = R.id.questionTextView;
      TextView questionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      id = R.id.secondVariantDivider;
      View secondVariantDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondVariantDivider == null) {
        break missingId;
      }

      id = R.id.secondVariantTextView;
      TextView secondVariantTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondVariantTextView == null) {
        break missingId;
      }

      id = R.id.taskTextView;
      TextView taskTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (taskTextView == null) {
        break missingId;
      }

      id = R.id.thirdVariantDivider;
      View thirdVariantDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdVariantDivider == null) {
        break missingId;
      }

      id = R.id.thirdVariantTextView;
      TextView thirdVariantTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdVariantTextView == null) {
        break missingId;
      }

      id = R.id.timerCenterView;
      View timerCenterView = ViewBindings.findChildViewById(rootView, id);
      if (timerCenterView == null) {
        break missingId;
      }

      id = R.id.timerProgressBar;
      // The view under this id must be a TimerProgressBar, or the cast throws.
      TimerProgressBar timerProgressBar = (TimerProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (timerProgressBar == null) {
        break missingId;
      }

      id = R.id.wordDivider;
      View wordDivider = ViewBindings.findChildViewById(rootView, id);
      if (wordDivider == null) {
        break missingId;
      }

      // Reached only when all thirteen children were found; the root is cast to ConstraintLayout
      // here, so a root of another type throws at this point.
      return new TrainingChoiceOfFourWithTimerBinding((ConstraintLayout) rootView, firstVariantDivider,
          firstVariantTextView, fourthVariantTextView, questionLayout, questionTextView,
          secondVariantDivider, secondVariantTextView, taskTextView, thirdVariantDivider,
          thirdVariantTextView, timerCenterView, timerProgressBar, wordDivider);
    }
    // getResourceName turns the last id tried into its resource name; for example, if wordDivider
    // is absent, the message ends with the full resource name of R.id.wordDivider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
