/*
 * Shows a non-cancelable bottom sheet that asks the user to grant a permission, with the title,
 * icon and hint text chosen by permissionType. onCreate passes the type to the presenter,
 * onViewCreated expands the sheet and sends both button taps to the presenter, and the view
 * callbacks reuse generic names: showContent closes the sheet and showEmptyState opens the app's
 * system settings page.
 */
package app.core

import androidx.core.view.WindowCompat
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daldano.presentation.settings.dialog_permission.PermissionDialogType
import com.cleverapps.english.R
import com.daldano.databinding.PermissionDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseDialogFragment::class)
class PermissionDialog(var permissionType: PermissionDialogType = PermissionDialogType.Record) :
    Hilt_PermissionDialog<WordPracticeView, RecordPermissionPresenter>(), WordPracticeView {

    @Inject
    lateinit var recordPermissionPresenter: PresenterProvider<RecordPermissionPresenter>
    lateinit var binding: PermissionDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheedDialogTheme)
        presenter.permissionType = permissionType
        super.onCreate(savedInstanceState)
        // A dialog that the system restores has lost its type, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    /** A bottom sheet (onViewCreated expands it); the MVP dialog base makes a plain dialog. */
    override fun onCreateDialog(savedInstanceState: Bundle?) = BottomSheetDialog(requireContext(), theme)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PermissionDialogBinding.inflate(layoutInflater, container, false)
        // Back presses and outside taps cannot close the sheet, so it closes only through
        // showContent or a restore in onCreate.
        isCancelable = false
        // The dialog already exists at this point, so its navigation bar gets dark icons to suit
        // the white bar from getTheme.
        dialog?.window?.let {
            WindowCompat.getInsetsController(it, it.decorView)
                .isAppearanceLightNavigationBars = true
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This cast holds because onCreateDialog always returns a BottomSheetDialog.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val behavior = bottomSheetDialog.behavior
        // The sheet opens fully expanded rather than at its peek height, so all texts and both
        // buttons show without dragging.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        binding.closeTextView.setDebouncedClickListener { presenter.onCloseClick() }
        binding.goToSettingsTextView.setDebouncedClickListener { presenter.onGoToSettingsClick() }
        bindPermissionTexts()
    }

    override fun getTheme() = R.style.DialogWhiteNavigationBar

    override fun showContent() {
        dismiss()
    }

    // Opens the system settings page of this app.
    override fun showEmptyState() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The new-task flag lets the settings screen start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The package-scheme URI built from this app's package name selects this app's details
        // page.
        intent.data = Uri.fromParts("package", context?.packageName, null)
        startActivity(intent)
    }

    override fun createPresenter(): RecordPermissionPresenter {
        // The injected provider supplies the presenter instance that the MVP base uses.
        return recordPermissionPresenter.get()
    }

    fun bindPermissionTexts() {
        when (permissionType) {
            PermissionDialogType.Record -> {
                binding.titleTextView.text =
                    getString(R.string.microphone_and_speech_access_preferences)
                binding.iconImageView.setImageResource(R.drawable.ic_microphone)
                binding.turnOnTextView.text = getString(R.string.turn_on_microphone_access)
            }
            PermissionDialogType.Notifications -> {
                binding.titleTextView.text = getString(R.string.follow_this_four_steps)
                binding.iconImageView.setImageResource(R.drawable.ic_permission_notification)
                binding.turnOnTextView.text = getString(R.string.turn_on_notifications)
            }
            else -> {}
        }
    }

    companion object
}
