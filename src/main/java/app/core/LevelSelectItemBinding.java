/*
 * Holds typed references to the views of the item_select_level layout, whose ConstraintLayout root
 * also serves as levelContainer. inflate builds the hierarchy and passes its root to bind, which
 * finds the two TextViews and the ImageView by id and fails on the first missing id.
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

public final class LevelSelectItemBinding implements ViewBinding {
	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final TextView levelDescriptionTextView;

	@NonNull
	public final TextView levelNameTextView;

	@NonNull
	public final ConstraintLayout levelContainer;

	@NonNull
	public final ImageView selectedImageView;

	public LevelSelectItemBinding(@NonNull ConstraintLayout root,
	                              @NonNull TextView levelDescriptionTextView,
	                              @NonNull TextView levelNameTextView,
	                              @NonNull ConstraintLayout levelContainer,
	                              @NonNull ImageView selectedImageView) {
		this.root = root;
		this.levelDescriptionTextView = levelDescriptionTextView;
		this.levelNameTextView = levelNameTextView;
		this.levelContainer = levelContainer;
		this.selectedImageView = selectedImageView;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static LevelSelectItemBinding inflate(@NonNull LayoutInflater inflater,
	                                             ViewGroup parent,
	                                             boolean attachToParent) {
		// attachToRoot is false so that inflate returns the item's own root for bind. The optional
		// addView afterwards needs a non-null parent.
		View root = inflater.inflate(R.layout.item_select_level, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LevelSelectItemBinding bind(@NonNull View rootView) {
		int id;
		// The labeled block lets each failed lookup record its id and jump to the shared error
		// path. Checks run in field order, so only the first missing view is reported.
		missingId:
		{
			TextView levelDescriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.levelDescriptionTextView);
			if (levelDescriptionTextView == null) {
				id = R.id.levelDescriptionTextView;
				break missingId;
			}

			TextView levelNameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.levelNameTextView);
			if (levelNameTextView == null) {
				id = R.id.levelNameTextView;
				break missingId;
			}

			// levelContainer is not looked up: it is the same ConstraintLayout as root, so both
			// fields refer to one object.
			ConstraintLayout levelContainer = (ConstraintLayout) rootView;

			ImageView selectedImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.selectedImageView);
			if (selectedImageView == null) {
				id = R.id.selectedImageView;
				break missingId;
			}

			return new LevelSelectItemBinding((ConstraintLayout) rootView, levelDescriptionTextView,
					levelNameTextView, levelContainer, selectedImageView
            );
		}
		// getResourceName gives the full package:type/entry name, so a missing selectedImageView
		// yields "Missing required view with ID: " followed by its package:id/selectedImageView
		// name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
