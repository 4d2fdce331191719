/*
 * Room type converters that turn list, enum, date and sentence-task values into column values and
 * back. Lists and task objects go through one shared Gson instance as JSON text, the practice
 * direction is stored as its enum ordinal, and dates are stored as epoch milliseconds. Room picks
 * a converter by matching parameter and return types, so each concrete task type has its own parse
 * and serialize pair.
 */
package app.core

import androidx.room.TypeConverter
import com.daldano.domain.TranslationPracticeDirection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date

class GsonConverter {
    /**
     * Gson holds no per-call state, so this single instance serves every converter method in the
     * class.
     */
    private val gson: Gson = Gson()

    @TypeConverter
    fun parseLongList(string: String): List<Long> {
        // The anonymous TypeToken subclass keeps the List<Long> element type despite erasure; with
        // a raw List, Gson would read "[1,2]" as Doubles rather than Longs.
        val listType = object : TypeToken<List<Long>>() {}
        return gson.fromJson(string, listType)
    }

    @TypeConverter
    fun longListToJson(list: List<Long>): String = gson.toJson(list)

    @TypeConverter
    fun parseStringList(string: String): List<String> {
        val listType = object : TypeToken<List<String>>() {}
        return gson.fromJson(string, listType)
    }

    @TypeConverter
    fun stringListToJson(list: List<String>): String = gson.toJson(list)

    @TypeConverter
    fun entityListToJson(list: List<WordWriting>): String = gson.toJson(list)

    @TypeConverter
    fun typedListToJson(list: List<WordEntry>): String = gson.toJson(list)

    @TypeConverter
    fun letterTypeToString(letterType: AlphabetLetter.CharacterType): String = letterType.value

    @TypeConverter
    fun directionFromOrdinal(ordinal: Int): TranslationPracticeDirection {
        // Returns the constant declared at that position, so ordinal 1 is the second constant.
        // Reordering constants changes what stored rows mean, and an ordinal with no matching
        // constant makes first throw NoSuchElementException.
        return TranslationPracticeDirection.values().first { it.ordinal == ordinal }
    }

    @TypeConverter
    fun directionToOrdinal(translationPracticeDirection: TranslationPracticeDirection): Int {
        return translationPracticeDirection.ordinal
    }

    @TypeConverter
    fun toDate(value: Long?): Date? {
        // Null passes through in both directions, and a stored 0L becomes 1970-01-01T00:00:00Z.
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun parseConstructor(string: String): TranslationSentenceModel.Task.ConstructorTask {
        // The token tells Gson which concrete task class to build, because the JSON written by
        // toJson carries no type tag.
        val trainingType = object : TypeToken<TranslationSentenceModel.Task.ConstructorTask>() {}
        return gson.fromJson(string, trainingType)
    }

    @TypeConverter
    fun constructorToJson(trainingType: TranslationSentenceModel.Task.ConstructorTask): String {
        return gson.toJson(trainingType)
    }

    @TypeConverter
    fun parseConstructorAudio(string: String): TranslationSentenceModel.Task.ConstructorAudioTask {
        val trainingType = object : TypeToken<TranslationSentenceModel.Task.ConstructorAudioTask>() {}
        return gson.fromJson(string, trainingType)
    }

    @TypeConverter
    fun constructorAudioToJson(trainingType: TranslationSentenceModel.Task.ConstructorAudioTask): String {
        return gson.toJson(trainingType)
    }

    @TypeConverter
    fun parseConstructorInverse(string: String): TranslationSentenceModel.Task.ConstructorInverseTask {
        val trainingType = object : TypeToken<TranslationSentenceModel.Task.ConstructorInverseTask>() {}
        return gson.fromJson(string, trainingType)
    }

    @TypeConverter
    fun constructorInverseToJson(trainingType: TranslationSentenceModel.Task.ConstructorInverseTask): String {
        return gson.toJson(trainingType)
    }

    @TypeConverter
    fun parseInsertWord(string: String): TranslationSentenceModel.Task.InsertWordTask {
        val trainingType = object : TypeToken<TranslationSentenceModel.Task.InsertWordTask>() {}
        return gson.fromJson(string, trainingType)
    }

    @TypeConverter
    fun insertWordToJson(trainingType: TranslationSentenceModel.Task.InsertWordTask): String {
        return gson.toJson(trainingType)
    }
}
