/*
 * Defines the Room database that stores learning progress, letters, onboarding answers, similar
 * words, misspellings, topics, visits, words, cached translation-practice items and translation
 * sentences, all at schema version 5. createOpenHelper wires a RoomOpenHelper delegate that
 * creates, drops, opens and validates these ten tables; createInvalidationTracker watches the same
 * ten tables. The table names in the CREATE statements, the DROP statements, the validation blocks
 * and the tracker list must stay in step, or opening or change notification breaks. Ten accessor
 * methods each build one data-access object on first use and cache it in a volatile field shared
 * by all threads.
 */
package com.daldano.data.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.LearningProgressDao;
import app.core.LearningProgressDao2;
import app.core.Migration1;
import app.core.Migration2;
import app.core.Migration3;
import app.core.MisspellingRepository;
import app.core.SimilarWordsDaoImpl;
import app.core.SimilarWordsRepository;
import app.core.SentenceRepository;
import app.core.SttMisspellingDaoImpl;
import app.core.SurveyRepository;
import app.core.SurveyRepositoryImpl;
import app.core.TopicDao;
import app.core.TopicRepository;
import app.core.TranslationPracticeCachedDao;
import app.core.TranslationPracticeDaoImpl;
import app.core.TranslationSentenceDaoImpl;
import app.core.VisitDao;
import app.core.VisitDaoImpl;
import app.core.WordBuilder;
import app.core.WordBuilderImpl;
import app.core.WordDao;
import app.core.WordRepository;

/**
 * Concrete database whose accessors hand out cached data-access objects and whose open helper
 * manages the SQLite schema. Unchecked and deprecation warnings are silenced for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BrightDataBase_Impl extends BrightDataBase {
  // Cache for the TopicDao built by sentenceDao(); it is null until the first call, then set once
  // under the instance lock. Volatile lets the unlocked first check see a fully built object from
  // another thread.
  public volatile TopicRepository learningProgressDao;

  // Cache for the SurveyRepositoryImpl built lazily by progressDao().
  public volatile SurveyRepository surveyRepository;

  // Cache for the WordDao built lazily by subscriptionDao().
  public volatile WordRepository wordRepository;

  // Cache for the VisitDaoImpl built lazily by userDao().
  public volatile VisitDao translationSentenceDao;

  // Cache for the LearningProgressDao2 built lazily by wordDao().
  public volatile LearningProgressDao letterDao;

  // Cache for the WordBuilderImpl built lazily by dictionaryDao().
  public volatile WordBuilder visitDao;

  // Cache for the TranslationPracticeDaoImpl built lazily by topicDao().
  public volatile TranslationPracticeCachedDao translationPracticeDao;

  // Cache for the SimilarWordsDaoImpl built lazily by lessonDao().
  public volatile SimilarWordsRepository onboardingTestAnswerDao;

  // Cache for the SttMisspellingDaoImpl built lazily by purchaseDao().
  public volatile MisspellingRepository sttMisspellingDao;

  // Cache for the TranslationSentenceDaoImpl built lazily by feedbackDao().
  public volatile SentenceRepository similarWordDao;

  // Builds the SQLite open helper from the configuration. The returned helper calls the delegate
  // below whenever the database file is created, opened, migrated or found with an unexpected
  // schema.
  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Version 5 is the schema version the delegate describes. The two strings passed after the
    // delegate are the identity hashes RoomOpenHelper compares with the value kept in
    // room_master_table. The first one must equal the literal inserted in createAllTables, or a
    // freshly created database would not match itself.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Runs only on a brand-new database file or after dropAllTables. It creates all ten tables
      // and then records the identity hash. IF NOT EXISTS keeps a repeated call from failing on
      // tables that already exist.
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Progress rows are keyed by id alone, so there is at most one row per id. Only
        // translationSentencesFinished carries DEFAULT 0, and the validation below expects exactly
        // that default, so the two must change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LearningProgressModel` (`id` INTEGER NOT NULL, `creationDate` INTEGER NOT NULL, `trainingProgress` INTEGER NOT NULL, `trainingError` INTEGER NOT NULL, `repetitionStep` INTEGER NOT NULL, `repetitionDate` INTEGER, `learnedDate` INTEGER, `onFastBrain` INTEGER NOT NULL, `repetitionFastBrainStep` INTEGER NOT NULL, `repetitionFastBrainDate` INTEGER, `markedAsKnown` INTEGER NOT NULL, `deletedByUser` INTEGER NOT NULL, `translationPracticeFinished` INTEGER NOT NULL, `translationSentencesFinished` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        // Most LetterModel columns are nullable. type, variations and vowels are NOT NULL, and the
        // validation map mirrors that flag for each column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LetterModel` (`id` INTEGER NOT NULL, `writing` TEXT, `transcription` TEXT, `alphabetOrder` INTEGER, `educationOrder` INTEGER, `audioFilename` TEXT, `digitValue` TEXT, `type` TEXT NOT NULL, `variations` TEXT NOT NULL, `vowels` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The key here is a TEXT questionId rather than an integer. Inserting the same questionId
        // again hits the primary-key constraint instead of adding a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OnboardingTestAnswerModel` (`questionId` TEXT NOT NULL, `isCorrectAnswered` INTEGER, `answerId` TEXT, PRIMARY KEY(`questionId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SimilarWordModel` (`id` INTEGER NOT NULL, `options` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SttMisspellingModel` (`id` INTEGER NOT NULL, `misspellings` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TopicModel` (`id` INTEGER NOT NULL, `originalName` TEXT, `translatedName` TEXT, `isEnabled` INTEGER NOT NULL, `order` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // VisitModel and TranslationPracticeCachedModel are the only two tables whose id is
        // AUTOINCREMENT, so SQLite assigns their ids. Five of the count and goal columns carry
        // DEFAULT 0, and their validation entries expect "0".
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VisitModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `areDailyTasksFinished` INTEGER, `atLeastOneTaskFinished` INTEGER NOT NULL, `repeatWordsGoal` INTEGER NOT NULL, `learnWordsGoal` INTEGER NOT NULL, `trainWordsGoal` INTEGER NOT NULL, `difficultWordsGoal` INTEGER NOT NULL, `wordsInSentencesGoal` INTEGER NOT NULL DEFAULT 0, `repeatedWordsCount` INTEGER NOT NULL, `learnedWordsCount` INTEGER NOT NULL, `trainedWordsCount` INTEGER NOT NULL, `difficultWordsTrainedCount` INTEGER NOT NULL, `wordsInSentencesCount` INTEGER NOT NULL DEFAULT 0, `problemWordsHealedCount` INTEGER NOT NULL, `learningsWithoutMistakes` INTEGER NOT NULL, `learnedWordsWithoutMistakes` INTEGER NOT NULL, `translationPracticeFinished` INTEGER NOT NULL DEFAULT 0, `sentencesTrainedCount` INTEGER NOT NULL DEFAULT 0, `sentencesTrainedExtraCount` INTEGER NOT NULL DEFAULT 0)");
        // The composite key (id, topicId) lets the same word id appear once per topic. For
        // example, id 7 can have one row with topicId 1 and another with topicId 2.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WordModel` (`id` INTEGER NOT NULL, `topicId` INTEGER NOT NULL, `writing` TEXT NOT NULL, `translation` TEXT NOT NULL, `transcription` TEXT, `transliteration` TEXT, `isEnabled` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `level` INTEGER NOT NULL, `showCount` INTEGER NOT NULL, PRIMARY KEY(`id`, `topicId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TranslationPracticeCachedModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wordId` INTEGER NOT NULL, `topicId` INTEGER NOT NULL, `spelling` TEXT NOT NULL, `translationPracticeDirection` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TranslationSentenceModel` (`id` INTEGER NOT NULL, `wordId` INTEGER NOT NULL, `translationId` INTEGER NOT NULL, `writing` TEXT NOT NULL, `translation` TEXT NOT NULL, `difficulty` INTEGER NOT NULL, `wrongSpellings` TEXT NOT NULL, `taskSpellings` TEXT NOT NULL, `task` TEXT NOT NULL, `soundUrl` TEXT NOT NULL, `alternativeTranslations` TEXT NOT NULL, `finishedCount` INTEGER NOT NULL, `insertWordTask` TEXT NOT NULL, `constructorTask` TEXT NOT NULL, `constructorAudioTask` TEXT NOT NULL, `constructorInverseTask` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Bookkeeping table that holds the schema identity hash. Its integer primary key means the
        // fixed id below always targets the same single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the one bookkeeping row instead of adding a new one, so
        // re-running creation leaves exactly one stored hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '78d26ae4f0ef0b6ecbf2ad934eaaa6bc')");
      }

      // Drops every entity table when a destructive migration is chosen, then tells each
      // registered callback. The table list must match createAllTables, or stale tables would
      // survive a reset.
      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `LearningProgressModel`");
        _db.execSQL("DROP TABLE IF EXISTS `LetterModel`");
        _db.execSQL("DROP TABLE IF EXISTS `OnboardingTestAnswerModel`");
        _db.execSQL("DROP TABLE IF EXISTS `SimilarWordModel`");
        _db.execSQL("DROP TABLE IF EXISTS `SttMisspellingModel`");
        _db.execSQL("DROP TABLE IF EXISTS `TopicModel`");
        _db.execSQL("DROP TABLE IF EXISTS `VisitModel`");
        _db.execSQL("DROP TABLE IF EXISTS `WordModel`");
        _db.execSQL("DROP TABLE IF EXISTS `TranslationPracticeCachedModel`");
        _db.execSQL("DROP TABLE IF EXISTS `TranslationSentenceModel`");
        // Callbacks may be absent. The null check keeps a database built without callbacks from
        // failing here; the same guard is repeated in onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables are created and only forwards the event. Each registered callback
      // gets onCreate in registration order.
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migrate step.
      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // The database reference is stored before the invalidation tracker is set up and before
        // the callbacks run. This way any query a callback issues from onOpen goes through an
        // already initialised instance.
        mDatabase = _db;
        // Prepares change tracking for the ten tables listed in createInvalidationTracker on this
        // connection.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before migrations run on an existing file, so the migration steps work on the
      // tables without these sync triggers in place.
      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      // Checks the schema actually on disk against the one this class expects, one table at a
      // time, in the same order as createAllTables. It returns at the first mismatch, and its
      // message names the table and prints both the expected and the found descriptions. A success
      // result comes back only when all ten tables match.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // The map's initial capacity is the column count, 14. Each Column takes the name, SQL type
        // affinity, not-null flag, position in the primary key (0 means not part of it), default
        // value and origin. Here, id at position 1 is the sole key column.
        final HashMap<String, TableInfo.Column> _columnsLearningProgressModel = new HashMap<String, TableInfo.Column>(14);
        _columnsLearningProgressModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningProgressModel.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningProgressModel.put("trainingProgress", new TableInfo.Column("trainingProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningProgressModel.put("trainingError", new TableInfo.Column("trainingError", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningProgressModel.put("repetitionStep", new TableInfo.Column("repetitionStep", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // repetitionDate, learnedDate and repetitionFastBrainDate are the only nullable columns in
        // this table. This matches the missing NOT NULL on those three columns in the CREATE
        // statement.
        _columnsLearningProgressModel.put("repetitionDate", new TableInfo.Column("repetitionDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningProgressModel.put("learnedDate", new TableInfo.Column("learnedDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningProgressModel.put("onFastBrain", new TableInfo.Column("onFastBrain", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningProgressModel.put("repetitionFastBrainStep", new TableInfo.Column("repetitionFastBrainStep", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningProgressModel.put("repetitionFastBrainDate", new TableInfo.Column("repetitionFastBrainDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningProgressModel.put("markedAsKnown", new TableInfo.Column("markedAsKnown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningProgressModel.put("deletedByUser", new TableInfo.Column("deletedByUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningProgressModel.put("translationPracticeFinished", new TableInfo.Column("translationPracticeFinished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The "0" default must match the text of DEFAULT 0 in the table definition; a column added
        // later without that default would fail this check.
        _columnsLearningProgressModel.put("translationSentencesFinished", new TableInfo.Column("translationSentencesFinished", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean this table is expected to have no foreign keys and no indices. The same
        // holds for every other table checked below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLearningProgressModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLearningProgressModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLearningProgressModel = new TableInfo("LearningProgressModel", _columnsLearningProgressModel, _foreignKeysLearningProgressModel, _indicesLearningProgressModel);
        // Reads the live column, key and index description of the table from the open database, so
        // the comparison reflects the file on disk.
        final TableInfo _existingLearningProgressModel = TableInfo.read(_db, "LearningProgressModel");
        // A mismatch in any column's type, nullability, key position or default makes the sets
        // unequal. The open then fails with this result instead of running against a wrong layout.
        if (!_infoLearningProgressModel.equals(_existingLearningProgressModel)) {
          return new RoomOpenHelper.ValidationResult(false, "LearningProgressModel(com.daldano.data.room.models.LearningProgressModel).\n"
                  + " Expected:\n" + _infoLearningProgressModel + "\n"
                  + " Found:\n" + _existingLearningProgressModel);
        }
        // Ten columns are expected for LetterModel; seven of them are nullable, matching the
        // CREATE statement column by column.
        final HashMap<String, TableInfo.Column> _columnsLetterModel = new HashMap<String, TableInfo.Column>(10);
        _columnsLetterModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLetterModel.put("writing", new TableInfo.Column("writing", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLetterModel.put("transcription", new TableInfo.Column("transcription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLetterModel.put("alphabetOrder", new TableInfo.Column("alphabetOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLetterModel.put("educationOrder", new TableInfo.Column("educationOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLetterModel.put("audioFilename", new TableInfo.Column("audioFilename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLetterModel.put("digitValue", new TableInfo.Column("digitValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLetterModel.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLetterModel.put("variations", new TableInfo.Column("variations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLetterModel.put("vowels", new TableInfo.Column("vowels", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLetterModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLetterModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLetterModel = new TableInfo("LetterModel", _columnsLetterModel, _foreignKeysLetterModel, _indicesLetterModel);
        final TableInfo _existingLetterModel = TableInfo.read(_db, "LetterModel");
        if (!_infoLetterModel.equals(_existingLetterModel)) {
          return new RoomOpenHelper.ValidationResult(false, "LetterModel(com.daldano.data.room.models.LetterModel).\n"
                  + " Expected:\n" + _infoLetterModel + "\n"
                  + " Found:\n" + _existingLetterModel);
        }
        // questionId is the only primary-key column, with position 1, and it is TEXT. Declaring it
        // INTEGER here would fail against the existing table.
        final HashMap<String, TableInfo.Column> _columnsOnboardingTestAnswerModel = new HashMap<String, TableInfo.Column>(3);
        _columnsOnboardingTestAnswerModel.put("questionId", new TableInfo.Column("questionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnboardingTestAnswerModel.put("isCorrectAnswered", new TableInfo.Column("isCorrectAnswered", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnboardingTestAnswerModel.put("answerId", new TableInfo.Column("answerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOnboardingTestAnswerModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOnboardingTestAnswerModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOnboardingTestAnswerModel = new TableInfo("OnboardingTestAnswerModel", _columnsOnboardingTestAnswerModel, _foreignKeysOnboardingTestAnswerModel, _indicesOnboardingTestAnswerModel);
        final TableInfo _existingOnboardingTestAnswerModel = TableInfo.read(_db, "OnboardingTestAnswerModel");
        if (!_infoOnboardingTestAnswerModel.equals(_existingOnboardingTestAnswerModel)) {
          return new RoomOpenHelper.ValidationResult(false, "OnboardingTestAnswerModel(com.daldano.data.room.models.OnboardingTestAnswerModel).\n"
                  + " Expected:\n" + _infoOnboardingTestAnswerModel + "\n"
                  + " Found:\n" + _existingOnboardingTestAnswerModel);
        }
        // Two-column table: an integer key and a non-null options text.
        final HashMap<String, TableInfo.Column> _columnsSimilarWordModel = new HashMap<String, TableInfo.Column>(2);
        _columnsSimilarWordModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSimilarWordModel.put("options", new TableInfo.Column("options", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSimilarWordModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSimilarWordModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSimilarWordModel = new TableInfo("SimilarWordModel", _columnsSimilarWordModel, _foreignKeysSimilarWordModel, _indicesSimilarWordModel);
        final TableInfo _existingSimilarWordModel = TableInfo.read(_db, "SimilarWordModel");
        if (!_infoSimilarWordModel.equals(_existingSimilarWordModel)) {
          return new RoomOpenHelper.ValidationResult(false, "SimilarWordModel(com.daldano.data.room.models.SimilarWordModel).\n"
                  + " Expected:\n" + _infoSimilarWordModel + "\n"
                  + " Found:\n" + _existingSimilarWordModel);
        }
        // Same two-column shape as SimilarWordModel, with misspellings as the non-null text
        // column.
        final HashMap<String, TableInfo.Column> _columnsSttMisspellingModel = new HashMap<String, TableInfo.Column>(2);
        _columnsSttMisspellingModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSttMisspellingModel.put("misspellings", new TableInfo.Column("misspellings", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSttMisspellingModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSttMisspellingModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSttMisspellingModel = new TableInfo("SttMisspellingModel", _columnsSttMisspellingModel, _foreignKeysSttMisspellingModel, _indicesSttMisspellingModel);
        final TableInfo _existingSttMisspellingModel = TableInfo.read(_db, "SttMisspellingModel");
        if (!_infoSttMisspellingModel.equals(_existingSttMisspellingModel)) {
          return new RoomOpenHelper.ValidationResult(false, "SttMisspellingModel(com.daldano.data.room.models.SttMisspellingModel).\n"
                  + " Expected:\n" + _infoSttMisspellingModel + "\n"
                  + " Found:\n" + _existingSttMisspellingModel);
        }
        // The column literally named order is also a SQL keyword; it is quoted with backticks in
        // the CREATE statement and matched here by its plain name.
        final HashMap<String, TableInfo.Column> _columnsTopicModel = new HashMap<String, TableInfo.Column>(6);
        _columnsTopicModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicModel.put("originalName", new TableInfo.Column("originalName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicModel.put("translatedName", new TableInfo.Column("translatedName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicModel.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicModel.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicModel.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopicModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopicModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopicModel = new TableInfo("TopicModel", _columnsTopicModel, _foreignKeysTopicModel, _indicesTopicModel);
        final TableInfo _existingTopicModel = TableInfo.read(_db, "TopicModel");
        if (!_infoTopicModel.equals(_existingTopicModel)) {
          return new RoomOpenHelper.ValidationResult(false, "TopicModel(com.daldano.data.room.models.TopicModel).\n"
                  + " Expected:\n" + _infoTopicModel + "\n"
                  + " Found:\n" + _existingTopicModel);
        }
        // Twenty columns are expected; areDailyTasksFinished is the only nullable one besides none
        // of the others.
        final HashMap<String, TableInfo.Column> _columnsVisitModel = new HashMap<String, TableInfo.Column>(20);
        // The AUTOINCREMENT id still validates as an INTEGER at primary-key position 1, the same
        // as the plain keys of other tables.
        _columnsVisitModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("areDailyTasksFinished", new TableInfo.Column("areDailyTasksFinished", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("atLeastOneTaskFinished", new TableInfo.Column("atLeastOneTaskFinished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("repeatWordsGoal", new TableInfo.Column("repeatWordsGoal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("learnWordsGoal", new TableInfo.Column("learnWordsGoal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("trainWordsGoal", new TableInfo.Column("trainWordsGoal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("difficultWordsGoal", new TableInfo.Column("difficultWordsGoal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The five entries with "0" here, for wordsInSentencesGoal, wordsInSentencesCount,
        // translationPracticeFinished, sentencesTrainedCount and sentencesTrainedExtraCount, must
        // stay aligned with the DEFAULT 0 clauses in the VisitModel definition.
        _columnsVisitModel.put("wordsInSentencesGoal", new TableInfo.Column("wordsInSentencesGoal", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("repeatedWordsCount", new TableInfo.Column("repeatedWordsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("learnedWordsCount", new TableInfo.Column("learnedWordsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("trainedWordsCount", new TableInfo.Column("trainedWordsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("difficultWordsTrainedCount", new TableInfo.Column("difficultWordsTrainedCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("wordsInSentencesCount", new TableInfo.Column("wordsInSentencesCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("problemWordsHealedCount", new TableInfo.Column("problemWordsHealedCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("learningsWithoutMistakes", new TableInfo.Column("learningsWithoutMistakes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("learnedWordsWithoutMistakes", new TableInfo.Column("learnedWordsWithoutMistakes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("translationPracticeFinished", new TableInfo.Column("translationPracticeFinished", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("sentencesTrainedCount", new TableInfo.Column("sentencesTrainedCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitModel.put("sentencesTrainedExtraCount", new TableInfo.Column("sentencesTrainedExtraCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisitModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisitModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisitModel = new TableInfo("VisitModel", _columnsVisitModel, _foreignKeysVisitModel, _indicesVisitModel);
        final TableInfo _existingVisitModel = TableInfo.read(_db, "VisitModel");
        if (!_infoVisitModel.equals(_existingVisitModel)) {
          return new RoomOpenHelper.ValidationResult(false, "VisitModel(com.daldano.data.room.models.VisitModel).\n"
                  + " Expected:\n" + _infoVisitModel + "\n"
                  + " Found:\n" + _existingVisitModel);
        }
        // Ten columns, with a two-column primary key.
        final HashMap<String, TableInfo.Column> _columnsWordModel = new HashMap<String, TableInfo.Column>(10);
        // Key positions 1 for id and 2 for topicId follow the order in PRIMARY KEY(`id`,
        // `topicId`). Swapping the order in either place makes validation fail.
        _columnsWordModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordModel.put("topicId", new TableInfo.Column("topicId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordModel.put("writing", new TableInfo.Column("writing", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordModel.put("translation", new TableInfo.Column("translation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // transcription and transliteration are the only nullable WordModel columns.
        _columnsWordModel.put("transcription", new TableInfo.Column("transcription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordModel.put("transliteration", new TableInfo.Column("transliteration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordModel.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordModel.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordModel.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordModel.put("showCount", new TableInfo.Column("showCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWordModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWordModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWordModel = new TableInfo("WordModel", _columnsWordModel, _foreignKeysWordModel, _indicesWordModel);
        final TableInfo _existingWordModel = TableInfo.read(_db, "WordModel");
        if (!_infoWordModel.equals(_existingWordModel)) {
          return new RoomOpenHelper.ValidationResult(false, "WordModel(com.daldano.data.room.models.WordModel).\n"
                  + " Expected:\n" + _infoWordModel + "\n"
                  + " Found:\n" + _existingWordModel);
        }
        // Five non-null columns; wordId and topicId are plain integers here, not part of the key
        // and not declared as foreign keys.
        final HashMap<String, TableInfo.Column> _columnsTranslationPracticeCachedModel = new HashMap<String, TableInfo.Column>(5);
        _columnsTranslationPracticeCachedModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationPracticeCachedModel.put("wordId", new TableInfo.Column("wordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationPracticeCachedModel.put("topicId", new TableInfo.Column("topicId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationPracticeCachedModel.put("spelling", new TableInfo.Column("spelling", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationPracticeCachedModel.put("translationPracticeDirection", new TableInfo.Column("translationPracticeDirection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTranslationPracticeCachedModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTranslationPracticeCachedModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTranslationPracticeCachedModel = new TableInfo("TranslationPracticeCachedModel", _columnsTranslationPracticeCachedModel, _foreignKeysTranslationPracticeCachedModel, _indicesTranslationPracticeCachedModel);
        final TableInfo _existingTranslationPracticeCachedModel = TableInfo.read(_db, "TranslationPracticeCachedModel");
        if (!_infoTranslationPracticeCachedModel.equals(_existingTranslationPracticeCachedModel)) {
          return new RoomOpenHelper.ValidationResult(false, "TranslationPracticeCachedModel(com.daldano.data.room.models.TranslationPracticeCachedModel).\n"
                  + " Expected:\n" + _infoTranslationPracticeCachedModel + "\n"
                  + " Found:\n" + _existingTranslationPracticeCachedModel);
        }
        // Sixteen columns, all NOT NULL, keyed by id alone. Every task and spelling field is
        // stored as TEXT.
        final HashMap<String, TableInfo.Column> _columnsTranslationSentenceModel = new HashMap<String, TableInfo.Column>(16);
        _columnsTranslationSentenceModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("wordId", new TableInfo.Column("wordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("translationId", new TableInfo.Column("translationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("writing", new TableInfo.Column("writing", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("translation", new TableInfo.Column("translation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("difficulty", new TableInfo.Column("difficulty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("wrongSpellings", new TableInfo.Column("wrongSpellings", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("taskSpellings", new TableInfo.Column("taskSpellings", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("task", new TableInfo.Column("task", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("soundUrl", new TableInfo.Column("soundUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("alternativeTranslations", new TableInfo.Column("alternativeTranslations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("finishedCount", new TableInfo.Column("finishedCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("insertWordTask", new TableInfo.Column("insertWordTask", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("constructorTask", new TableInfo.Column("constructorTask", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("constructorAudioTask", new TableInfo.Column("constructorAudioTask", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationSentenceModel.put("constructorInverseTask", new TableInfo.Column("constructorInverseTask", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTranslationSentenceModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTranslationSentenceModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTranslationSentenceModel = new TableInfo("TranslationSentenceModel", _columnsTranslationSentenceModel, _foreignKeysTranslationSentenceModel, _indicesTranslationSentenceModel);
        final TableInfo _existingTranslationSentenceModel = TableInfo.read(_db, "TranslationSentenceModel");
        if (!_infoTranslationSentenceModel.equals(_existingTranslationSentenceModel)) {
          return new RoomOpenHelper.ValidationResult(false, "TranslationSentenceModel(com.daldano.data.room.models.TranslationSentenceModel).\n"
                  + " Expected:\n" + _infoTranslationSentenceModel + "\n"
                  + " Found:\n" + _existingTranslationSentenceModel);
        }
        // Reached only when all ten tables matched, so the open continues with no error message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "78d26ae4f0ef0b6ecbf2ad934eaaa6bc", "1b4126b2d9d50ea3432ad53b77458ca4");
    // The helper configuration takes the context and database name from the Room configuration and
    // installs the callback above. A null name in that configuration is passed on unchanged.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig2 = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration decides the concrete SQLite helper; this method
    // only returns it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig2);
    return _helper;
  }

  // Sets up change tracking so observers of these tables are told when rows change.
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The ten names must match the tables created above. A table left out of this list would not
    // trigger change notifications for its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LearningProgressModel", "LetterModel",
        "OnboardingTestAnswerModel", "SimilarWordModel", "SttMisspellingModel", "TopicModel", "VisitModel",
        "WordModel", "TranslationPracticeCachedModel", "TranslationSentenceModel");
  }

  // Returns a new list on each call holding Migration1, Migration2 and Migration3, in that order.
  // None of them is built from the specs map passed in.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new Migration1());
    _autoMigrations.add(new Migration2());
    _autoMigrations.add(new Migration3());
    return _autoMigrations;
  }

  // An empty set tells the caller that none of the automatic migrations needs a spec object.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each data-access interface to the converter classes its implementation needs. Each list
  // comes from a static method on that implementation, for example SurveyRepository paired with
  // SurveyRepositoryImpl.getRequiredConverters(). This lets Room check that every required
  // converter has been supplied.
  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // TopicRepository is the only entry whose list comes from a method named getDependencies
    // rather than getRequiredConverters.
    _typeConvertersMap.put(TopicRepository.class, TopicDao.getDependencies());
    _typeConvertersMap.put(SurveyRepository.class, SurveyRepositoryImpl.getRequiredConverters());
    _typeConvertersMap.put(WordRepository.class, WordDao.getRequiredConverters());
    _typeConvertersMap.put(VisitDao.class, VisitDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LearningProgressDao.class, LearningProgressDao2.getRequiredConverters());
    _typeConvertersMap.put(WordBuilder.class, WordBuilderImpl.getRequiredConverters());
    _typeConvertersMap.put(TranslationPracticeCachedDao.class, TranslationPracticeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SimilarWordsRepository.class, SimilarWordsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MisspellingRepository.class, SttMisspellingDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SentenceRepository.class, TranslationSentenceDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns the single LearningProgressDao2 for this database, creating it on first use. The
  // unlocked null check is fast once the field is set. The second check inside the lock stops two
  // racing threads from each building an instance, so every caller gets the same object.
  @Override
  public LearningProgressDao wordDao() {
    if (letterDao != null) {
      return letterDao;
    } else {
      synchronized(this) {
        if(letterDao == null) {
          // The instance receives this database, so it works through the connection this class
          // opens.
          letterDao = new LearningProgressDao2(this);
        }
        return letterDao;
      }
    }
  }

  // Returns the cached WordBuilderImpl, building it under the instance lock on the first call with
  // the same double-checked pattern.
  @Override
  public WordBuilder dictionaryDao() {
    if (visitDao != null) {
      return visitDao;
    } else {
      synchronized(this) {
        if(visitDao == null) {
          visitDao = new WordBuilderImpl(this);
        }
        return visitDao;
      }
    }
  }

  // Returns the cached SimilarWordsDaoImpl, building it under the instance lock on the first call.
  @Override
  public SimilarWordsRepository lessonDao() {
    if (onboardingTestAnswerDao != null) {
      return onboardingTestAnswerDao;
    } else {
      synchronized(this) {
        if(onboardingTestAnswerDao == null) {
          onboardingTestAnswerDao = new SimilarWordsDaoImpl(this);
        }
        return onboardingTestAnswerDao;
      }
    }
  }

  // Returns the cached SurveyRepositoryImpl, building it under the instance lock on the first
  // call.
  @Override
  public SurveyRepository progressDao() {
    if (surveyRepository != null) {
      return surveyRepository;
    } else {
      synchronized(this) {
        if(surveyRepository == null) {
          surveyRepository = new SurveyRepositoryImpl(this);
        }
        return surveyRepository;
      }
    }
  }

  // Returns the cached TranslationPracticeDaoImpl, building it under the instance lock on the
  // first call.
  @Override
  public TranslationPracticeCachedDao topicDao() {
    if (translationPracticeDao != null) {
      return translationPracticeDao;
    } else {
      synchronized(this) {
        if(translationPracticeDao == null) {
          translationPracticeDao = new TranslationPracticeDaoImpl(this);
        }
        return translationPracticeDao;
      }
    }
  }

  // Returns the cached TopicDao, building it under the instance lock on the first call.
  @Override
  public TopicRepository sentenceDao() {
    if (learningProgressDao != null) {
      return learningProgressDao;
    } else {
      synchronized(this) {
        if(learningProgressDao == null) {
          learningProgressDao = new TopicDao(this);
        }
        return learningProgressDao;
      }
    }
  }

  // Returns the cached SttMisspellingDaoImpl, building it under the instance lock on the first
  // call.
  @Override
  public MisspellingRepository purchaseDao() {
    if (sttMisspellingDao != null) {
      return sttMisspellingDao;
    } else {
      synchronized(this) {
        if(sttMisspellingDao == null) {
          sttMisspellingDao = new SttMisspellingDaoImpl(this);
        }
        return sttMisspellingDao;
      }
    }
  }

  // Returns the cached VisitDaoImpl, building it under the instance lock on the first call.
  @Override
  public VisitDao userDao() {
    if (translationSentenceDao != null) {
      return translationSentenceDao;
    } else {
      synchronized(this) {
        if(translationSentenceDao == null) {
          translationSentenceDao = new VisitDaoImpl(this);
        }
        return translationSentenceDao;
      }
    }
  }

  // Returns the cached WordDao, building it under the instance lock on the first call.
  @Override
  public WordRepository subscriptionDao() {
    if (wordRepository != null) {
      return wordRepository;
    } else {
      synchronized(this) {
        if(wordRepository == null) {
          wordRepository = new WordDao(this);
        }
        return wordRepository;
      }
    }
  }

  // Returns the cached TranslationSentenceDaoImpl. All ten accessors lock on the same object, so a
  // first call to one briefly blocks a first call to any other.
  @Override
  public SentenceRepository feedbackDao() {
    if (similarWordDao != null) {
      return similarWordDao;
    } else {
      synchronized(this) {
        if(similarWordDao == null) {
          similarWordDao = new TranslationSentenceDaoImpl(this);
        }
        return similarWordDao;
      }
    }
  }
}
