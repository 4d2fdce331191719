package app.core

import android.content.Context
import com.google.gson.Gson
import javax.inject.Inject

/** Reads a letter's tracing outline from its json file in the assets. */
class DrawLetterUseCase @Inject constructor(private val context: Context) {

    fun draw(path: String): LetterDataModel =
        context.assets.open(path).bufferedReader().use { Gson().fromJson(it, LetterDataModel::class.java) }
}
