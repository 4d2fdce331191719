package app.core

import android.view.View
import java.lang.ref.WeakReference

object NavControllerLookup {

    /**
     * 在给定的 [View]及其父 View以后查找 [NavController]。
     *
     * @param view 查找 `NavController` 的初始 `View`
     *
     * @return 已给 [View]关联的 [NavController]
     *
     * @throws [IllegalStateException] 如果给定的 [View]或其父 View树中没有 [NavController]
     */
    @JvmStatic
    fun findNavController(view: View): NavController {
        // The walk stops at the first parent that is not a View, and the nearest tagged view wins.
        return findNavControllerOrNull(view) ?: error("View $view does not have a NavController set")
    }

    /**
     * 将给定的 [NavController]设置为给定 [View]的 [NavController]。
     *
     * @param navController 与 View关联的 [NavController]
     */
    @JvmStatic
    fun setNavController(view: View, navController: NavController?) {
        // Null clears the tag. The controller is stored strongly; lookups also accept a
        // WeakReference under the same tag id.
        view.setTag(R.id.nav_controller_view_tag, navController)
    }

    /**
     * 在给定的 [View]及其父 View以后查找 [NavController]。
     *
     * @param view 开始查找的 View。
     * @return 与 View关联的 [NavController]
     */
    private fun findNavControllerOrNull(view: View): NavController? =
            generateSequence(view) { it.parent as? View }
            .mapNotNull { getNavControllerOrNull(it) }
            .firstOrNull()

    /**
     * 从给定 [View] 自身的标记中读取 [NavController]。
     *
     * @return 与 View关联的 [NavController]
     */
    private fun getNavControllerOrNull(view: View): NavController? =
            when (val tag = view.getTag(R.id.nav_controller_view_tag)) {
                is WeakReference<*> -> tag.get() as? NavController
                is NavController -> tag
                else -> null
            }
}
