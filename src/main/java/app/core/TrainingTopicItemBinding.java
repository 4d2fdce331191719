/*
 * Holds typed references to the views of the item_training_topic layout: a ConstraintLayout root,
 * a background View, an ImageView and two TextViews. inflate builds the hierarchy and passes its
 * root to bind, which looks each child up by id and throws on the first one missing.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cleverapps.english.R;

public final class TrainingTopicItemBinding implements ViewBinding {
	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final View topicBackgroundView;

	@NonNull
	public final ImageView topicImageView;

	@NonNull
	public final TextView topicNameTextView;

	@NonNull
	public final TextView topicProgressTextView;

	public TrainingTopicItemBinding(@NonNull ConstraintLayout root,
	                                @NonNull View topicBackgroundView,
	                                @NonNull ImageView topicImageView,
	                                @NonNull TextView topicNameTextView,
	                                @NonNull TextView topicProgressTextView) {
		this.root = root;
		this.topicBackgroundView = topicBackgroundView;
		this.topicImageView = topicImageView;
		this.topicNameTextView = topicNameTextView;
		this.topicProgressTextView = topicProgressTextView;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static TrainingTopicItemBinding inflate(@NonNull LayoutInflater inflater,
	                                               ViewGroup parent,
	                                               boolean attachToParent) {
		// Inflating without attaching returns the item root rather than parent, which bind needs.
		// attachToParent true then requires a non-null parent for addView.
		View root = inflater.inflate(R.layout.item_training_topic, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static TrainingTopicItemBinding bind(@NonNull View rootView) {
		int id;
		// Each failed lookup stores its id and breaks out of this labeled block to the single
		// error path. Lookups run in field order, so only the first missing id is named.
		missingId:
		{
			// The background is kept as a plain View, so no cast is applied to it.
			View topicBackgroundView = ViewBindings.findChildViewById(rootView, R.id.topicBackgroundView);
			if (topicBackgroundView == null) {
				id = R.id.topicBackgroundView;
				break missingId;
			}

			ImageView topicImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.topicImageView);
			if (topicImageView == null) {
				id = R.id.topicImageView;
				break missingId;
			}

			TextView topicNameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.topicNameTextView);
			if (topicNameTextView == null) {
				id = R.id.topicNameTextView;
				break missingId;
			}

			TextView topicProgressTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.topicProgressTextView);
			if (topicProgressTextView == null) {
				id = R.id.topicProgressTextView;
				break missingId;
			}

			// The root is cast to ConstraintLayout, so a layout with another root type throws
			// ClassCastException.
			return new TrainingTopicItemBinding((ConstraintLayout) rootView, topicBackgroundView,
					topicImageView, topicNameTextView, topicProgressTextView
            );
		}
		// For example, a missing topicNameTextView yields "Missing required view with ID: "
		// followed by its package:id/topicNameTextView resource name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
