/*
 * Hosts a single screen whose view comes from FragmentBinding and reports itself as always enabled
 * through ScreenBehavior.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.daldano.databinding.FragmentBinding

class BindingFragment2 : Fragment(), ScreenBehavior {

    /**
     * Assigned only in onCreateView, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentBinding

    override fun isEnabled(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentBinding.inflate(inflater, container, false)
        return binding.root
    }
}
