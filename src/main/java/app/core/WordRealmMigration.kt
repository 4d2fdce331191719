/*
 * Runs cumulative schema steps for a Realm database. migrate checks the stored oldVersion against
 * thresholds 13 through 27 and runs every step whose threshold is at or above it, in ascending
 * order, so oldVersion 25 runs the 25, 26 and 27 steps. newVersion is never read. Most steps add
 * fields through addFieldIfAbsent, and the version 21 step uses the companion's addLanguageLevels.
 * version reports 28, one past the last threshold, and equals compares instances by it.
 */
package app.core

import io.realm.b

class WordRealmMigration : Migration2 {

    override fun migrate(realm: b, oldVersion: Long, newVersion: Long) {
        // These calls run once, before any step. The steps that use their results check them for
        // null first.
        val schema = realm.g0()
        val wordSchema = schema.e("Word")
        val learningProgressSchema = schema.e("LearningProgress")
        val visitDateSchema = schema.e("VisitDate")
        val userSchema = schema.e("User")

        if (oldVersion <= 13) {
            if (wordSchema != null) {
                wordSchema.o("translation", true)
                wordSchema.o("writing", true)
            }
        }

        if (oldVersion <= 14) {
            if (learningProgressSchema != null) {
                addFieldIfAbsent(learningProgressSchema, "deletedByUser", Boolean::class.java)
            }
        }

        if (oldVersion <= 15) {
            if (visitDateSchema != null) {
                // This is the only call that passes isIndexed = true, so this field goes through
                // the FieldAttribute.INDEXED branch.
                addFieldIfAbsent(
                    visitDateSchema,
                    "atLeastOneTaskFinished",
                    Boolean::class.java,
                    true
                )
            }
        }

        if (oldVersion <= 16) {
            if (learningProgressSchema != null) {
                addFieldIfAbsent(learningProgressSchema, "markedAsKnown", Boolean::class.java)
            }
        }

        if (oldVersion <= 17) {
            if (visitDateSchema != null) {
                addFieldIfAbsent(visitDateSchema, "repeatedWordsCount", Int::class.java)
                addFieldIfAbsent(visitDateSchema, "learnedWordsCount", Int::class.java)
                addFieldIfAbsent(visitDateSchema, "trainedWordsCount", Int::class.java)
                addFieldIfAbsent(visitDateSchema, "difficultWordsTrainedCount", Int::class.java)
                addFieldIfAbsent(visitDateSchema, "repeatWordsGoal", Int::class.java)
                addFieldIfAbsent(visitDateSchema, "learnWordsGoal", Int::class.java)
                addFieldIfAbsent(visitDateSchema, "trainWordsGoal", Int::class.java)
                addFieldIfAbsent(visitDateSchema, "difficultWordsGoal", Int::class.java)
            }
        }

        if (oldVersion <= 18) {
            if (visitDateSchema != null) {
                // difficultWordsTrainedCount also appears in the version 17 step. A database at 17
                // or below reaches both calls, and the second one goes through the same k check.
                addFieldIfAbsent(visitDateSchema, "difficultWordsTrainedCount", Int::class.java)
                addFieldIfAbsent(visitDateSchema, "problemWordsHealedCount", Int::class.java)
                addFieldIfAbsent(visitDateSchema, "learningsWithoutMistakes", Int::class.java)
                addFieldIfAbsent(visitDateSchema, "learnedWordsWithoutMistakes", Int::class.java)
            }
        }

        if (oldVersion <= 19) {
            if (wordSchema != null) {
                addFieldIfAbsent(wordSchema, "showCount", Int::class.java)
            }
        }

        if (oldVersion <= 20) {
            schema.c("WordMisspelling").a("wordId", Long::class.java, FieldAttribute.PRIMARY_KEY)
                .b("misspellings", String::class.java)
        }

        if (oldVersion <= 21) {
            if (userSchema != null) {
                // Order matters here. The lambda given to p calls addLanguageLevels, which reads
                // "languageLevel" and writes "languageLevels". So d for the new name comes first,
                // and n on the old name comes last.
                userSchema.d("languageLevels", Int::class.javaObjectType)
                userSchema.p { realmObject ->
                    WordRealmMigration.addLanguageLevels(realmObject)
                }
                userSchema.n("languageLevel")
            }
        }

        if (oldVersion <= 22) {
            // questionId carries both PRIMARY_KEY and REQUIRED. isCorrectAnswered uses the boxed
            // Boolean class through javaObjectType rather than the primitive.
            schema.c("OnboardingTestCachedAnswer")
                .a("questionId", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .a("isCorrectAnswered", Boolean::class.javaObjectType)
                .a("answerId", String::class.java)
        }

        if (oldVersion <= 23) {
            schema.c("SimilarWord").a("id", Long::class.java, FieldAttribute.PRIMARY_KEY)
                .b("options", Long::class.javaObjectType)
        }

        if (oldVersion <= 24) {
            if (wordSchema != null) {
                addFieldIfAbsent(wordSchema, "priority", Int::class.java)
            }
        }

        if (oldVersion <= 25) {
            // The last two calls on letterModelSchema take the other two schemas as arguments, so
            // all three are obtained before any fields are added.
            val letterModelSchema = schema.c("LetterModel")
            val letterVariationSchema = schema.c("LetterVariation")
            val letterVowelSchema = schema.c("LetterVowel")

            letterVariationSchema.a("id", Long::class.java, FieldAttribute.PRIMARY_KEY)
            addFieldIfAbsent(letterVariationSchema, "writing", String::class.java)
            addFieldIfAbsent(letterVariationSchema, "type", String::class.java)

            letterVowelSchema.a("id", Long::class.java, FieldAttribute.PRIMARY_KEY)
            addFieldIfAbsent(letterVowelSchema, "writing", String::class.java)
            addFieldIfAbsent(letterVowelSchema, "transcription", String::class.java)
            addFieldIfAbsent(letterVowelSchema, "type", String::class.java)
            addFieldIfAbsent(letterVowelSchema, "audioFilename", String::class.java)

            letterModelSchema.a("id", Long::class.java, FieldAttribute.PRIMARY_KEY)
            addFieldIfAbsent(letterModelSchema, "writing", String::class.java)
            // alphabetOrder and educationOrder use the boxed Integer class, unlike the primitive
            // Int fields in the other steps.
            addFieldIfAbsent(letterModelSchema, "alphabetOrder", Int::class.javaObjectType)
            addFieldIfAbsent(letterModelSchema, "educationOrder", Int::class.javaObjectType)
            addFieldIfAbsent(letterModelSchema, "transcription", String::class.java)
            addFieldIfAbsent(letterModelSchema, "audioFilename", String::class.java)
            addFieldIfAbsent(letterModelSchema, "type", String::class.java)

            letterModelSchema.c("variations", letterVariationSchema)
            letterModelSchema.c("vowels", letterVowelSchema)
        }

        if (oldVersion <= 26) {
            if (wordSchema != null) {
                addFieldIfAbsent(wordSchema, "transliteration", String::class.java)
            }
        }

        if (oldVersion <= 27) {
            // This call sits here rather than with the calls at the top, so it comes after the
            // version 25 step, which may have just run c("LetterModel").
            val letterModelSchema = schema.e("LetterModel")
            if (letterModelSchema != null) {
                addFieldIfAbsent(letterModelSchema, "digitValue", String::class.java)
            }
        }
    }

    // Adds the field only when the schema exists and does not have it yet.
    fun <T> addFieldIfAbsent(
        schema: RealmObjectSchema?,
        field: String,
        type: Class<T>,
        isIndexed: Boolean = false
    ) {
        // isIndexed selects between the two a calls. Both are skipped when schema is null or
        // k(field) returns true.
        if (schema != null && !schema.k(field)) {
            if (isIndexed) {
                schema.a(field, type, FieldAttribute.INDEXED)
            } else {
                schema.a(field, type)
            }
        }
    }

    /**
     * A computed property: every instance reports 28.
     */
    val version: Long
        get() = 28L

    override fun equals(other: Any?): Boolean {
        // This is an exact class match, so null or a subclass instance compares unequal. Because
        // version is constant, any two WordRealmMigration instances are equal.
        if (WordRealmMigration::class.java != other?.javaClass) {
            return false
        } else {
            val otherMigration = other as WordRealmMigration
            return version == otherMigration.version
        }
    }

    override fun hashCode(): Int {
        // The constant is consistent with equals, which treats every instance of the class as
        // equal.
        return 37
    }

    companion object {
        // Copies the single stored language level into the new list field.
        fun addLanguageLevels(realmObject: RealmObjectContext?) {
            // The !! throws NullPointerException for a null realmObject. The p0 result for
            // "languageLevel" is wrapped in a one-element list and passed, inside Callback2, to u0
            // along with "languageLevels".
            val columnIndex = realmObject!!.p0("languageLevel")
            realmObject.u0(
                "languageLevels",
                Callback2(
                    listOf(columnIndex)
                )
            )
        }
    }
}
