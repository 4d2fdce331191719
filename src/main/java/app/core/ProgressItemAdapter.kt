package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.ItemAiFaceBinding

/** The AI face row of [TrainingAdapter2]; its holder plays the face of the bound state. */
class ProgressItemAdapter : BaseListAdapter<EditorState.StateUpdate, EditorState, AiFaceViewHolder>(2) {

    override fun createViewHolder(parent: ViewGroup) =
        AiFaceViewHolder(ItemAiFaceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bind(holder: AiFaceViewHolder, item: EditorState.StateUpdate) = holder.applyFaceState(item.state)
}
