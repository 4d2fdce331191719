/*
 * Persists each Question's answer list as a JSON string in SharedPreferences under the question's
 * id, with Gson converting in both directions; loading walks every Question value and fills a map.
 */
package app.core

import android.content.SharedPreferences
import com.daldano.domain.model.Answer
import com.daldano.domain.model.Question
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

class AnswersStorage @Inject constructor(
    private val sharedPreferences: SharedPreferences
) {
    fun loadAllAnswers(): Map<Question, List<Answer>> {
        val answersMap = mutableMapOf<Question, List<Answer>>()
        // Questions with no stored string are left out of the map rather than mapped to an empty
        // list.
        Question.values().forEach { question ->
            loadAnswersJson(question)?.let { str ->
                val type = object : TypeToken<List<Answer>>() {}.type
                answersMap[question] = Gson().fromJson(str, type)
            }
        }
        return answersMap
    }

    private fun loadAnswersJson(question: Question) = sharedPreferences.getString(question.id, null)

    fun saveAnswers(question: Question, answers: List<Answer>) {
        sharedPreferences.edit().putString(question.id, Gson().toJson(answers)).apply()
    }
}
