/*
 * Holds typed references to the views of the item_calendar_day_of_week_label layout: a FrameLayout
 * root and one TextView. inflate creates the view hierarchy and hands its root to bind, which
 * looks up the child by id and builds the binding.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cleverapps.english.R;

public final class CalendarDayOfWeekLabelBinding implements ViewBinding {
	@NonNull
	public final FrameLayout root;

	@NonNull
	public final TextView dayOfWeekTextView;

	public CalendarDayOfWeekLabelBinding(@NonNull FrameLayout root,
	                                     @NonNull TextView dayOfWeekTextView) {
		this.root = root;
		this.dayOfWeekTextView = dayOfWeekTextView;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return root;
	}

	@NonNull
	public static CalendarDayOfWeekLabelBinding inflate(@NonNull LayoutInflater inflater,
	                                                    ViewGroup parent,
	                                                    boolean attachToParent) {
		// Inflating with attachToRoot false makes inflate return the layout's own root rather than
		// parent, so bind receives the FrameLayout; attaching is done by hand below. A null parent
		// is accepted only when attachToParent is false.
		View root = inflater.inflate(R.layout.item_calendar_day_of_week_label, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CalendarDayOfWeekLabelBinding bind(@NonNull View rootView) {
		TextView dayOfWeekTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.dayOfWeekTextView);
		if (dayOfWeekTextView == null) {
			String missingId = rootView.getResources().getResourceName(R.id.dayOfWeekTextView);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		return new CalendarDayOfWeekLabelBinding((FrameLayout) rootView, dayOfWeekTextView
        );
	}
}
