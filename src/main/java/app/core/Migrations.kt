package app.core

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The automatic migrations of BrightDataBase (schema 5): each adds the columns (DEFAULT 0, as the
 * schema expects) and tables of its version.
 */
class Migration1 : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `VisitModel` ADD COLUMN `wordsInSentencesGoal` INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE `VisitModel` ADD COLUMN `wordsInSentencesCount` INTEGER NOT NULL DEFAULT 0")
        db.execSQL("CREATE TABLE IF NOT EXISTS `TranslationSentenceModel` (`id` INTEGER NOT NULL, `wordId` INTEGER NOT NULL, `translationId` INTEGER NOT NULL, `writing` TEXT NOT NULL, `translation` TEXT NOT NULL, `difficulty` INTEGER NOT NULL, `wrongSpellings` TEXT NOT NULL, `taskSpellings` TEXT NOT NULL, `task` TEXT NOT NULL, `soundUrl` TEXT NOT NULL, `alternativeTranslations` TEXT NOT NULL, `finishedCount` INTEGER NOT NULL, `insertWordTask` TEXT NOT NULL, `constructorTask` TEXT NOT NULL, `constructorAudioTask` TEXT NOT NULL, `constructorInverseTask` TEXT NOT NULL, PRIMARY KEY(`id`))")
    }
}

class Migration2 : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `VisitModel` ADD COLUMN `translationPracticeFinished` INTEGER NOT NULL DEFAULT 0")
        db.execSQL("CREATE TABLE IF NOT EXISTS `TranslationPracticeCachedModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wordId` INTEGER NOT NULL, `topicId` INTEGER NOT NULL, `spelling` TEXT NOT NULL, `translationPracticeDirection` INTEGER NOT NULL)")
    }
}

class Migration3 : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `LearningProgressModel` ADD COLUMN `translationSentencesFinished` INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE `VisitModel` ADD COLUMN `sentencesTrainedCount` INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE `VisitModel` ADD COLUMN `sentencesTrainedExtraCount` INTEGER NOT NULL DEFAULT 0")
    }
}
