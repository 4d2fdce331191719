/*
 * Stores and reads per-day visit records, held as PermissionStats objects, in the SQLite table
 * VisitModel through a RoomDatabase, and wraps each operation in a lazy RxJava Completable or
 * Single. Writes take one of two routes: an INSERT OR REPLACE adapter that binds all twenty
 * columns of an entity, or prebuilt shared UPDATE statements that change one or a few columns of
 * the row whose date equals a given Date. Read methods build a RoomSQLiteQuery when called and run
 * it inside a Callable each time the Single is subscribed. Each read maps cursor rows back into
 * PermissionStats or reads one integer, and releases the query only from the Callable's finalize.
 * Dates cross the boundary as Long timestamps through the shared __converter in both directions,
 * so a WHERE date = ? clause matches only when the two timestamps are equal. Single-value reads
 * turn a missing row or a NULL aggregate into EmptyResultSetException, while list reads return an
 * empty list.
 */
package app.core;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EmptyResultSetException;
import androidx.room.RxRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is created once in the constructor and then shared by all calls. Each
 * SharedSQLiteStatement field holds one fixed UPDATE or DELETE. A new column-level write therefore
 * needs a new field here, its statement built in the constructor, and a method that pairs every
 * acquire of it with a release.
 */
public final class VisitDaoImpl implements VisitDao {
    /**
     * Single converter for every Date to Long conversion when binding and every Long to Date
     * conversion when reading. Writes and queries both go through it, so the timestamps they
     * produce for the same Date agree and the WHERE date = ? clauses can match rows written here.
     */
    public final GsonConverter __converter = new GsonConverter();
    /**
     * Database that every statement compiles against and every transaction runs on. Room rejects
     * its queries and transactions on the main thread unless the database was built to allow
     * main-thread queries, so subscriptions to the returned Rx types need a background scheduler.
     */
    public final RoomDatabase __db;
    /**
     * Upsert adapter used by both updateVisit and insertAll. The positions its bind method fills
     * must line up one for one with the column list in its createQuery string.
     */
    public final EntityInsertionAdapter<PermissionStats> __insertionAdapterOfVisitModel;
    /**
     * Sets all five goal columns together for the row of one date.
     */
    public final SharedSQLiteStatement __updateGoalsStatement;
    /**
     * Raises learningsWithoutMistakes by a fixed one and takes only the date as a parameter.
     */
    public final SharedSQLiteStatement __incrementLearningsStatement;
    /**
     * Adds a caller-supplied amount to learnedWordsWithoutMistakes.
     */
    public final SharedSQLiteStatement __addLearnedWithoutMistakesStatement;
    /**
     * Adds a caller-supplied amount to problemWordsHealedCount.
     */
    public final SharedSQLiteStatement __addProblemWordsHealedStatement;
    /**
     * Removes every row of the table, since its statement has no WHERE clause.
     */
    public final SharedSQLiteStatement __deleteAllStatement;
    /**
     * Adds, rather than sets, an amount on translationPracticeFinished.
     */
    public final SharedSQLiteStatement __updateTranslationPracticeStatement;
    /**
     * Adds an amount to sentencesTrainedCount.
     */
    public final SharedSQLiteStatement __addSentencesTrainedStatement;
    /**
     * Adds, rather than sets, an amount on sentencesTrainedExtraCount.
     */
    public final SharedSQLiteStatement __updateSentencesTrainedExtraStatement;

    /**
     * Builds the adapter and every shared statement up front but compiles none of them yet. Each
     * createQuery string becomes a compiled statement only when acquire or insert first needs it,
     * so creating this object does not touch the database.
     */
    public VisitDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // The adapter subclass supplies the SQL text and the per-entity binding. The base class
        // reuses one compiled statement for each insert it runs.
        this.__insertionAdapterOfVisitModel = new EntityInsertionAdapter<PermissionStats>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity not yet saved is written
                // without a key and the table's own definition decides the key. A nonzero id
                // addresses the row with that key. OR REPLACE removes any row the new one
                // conflicts with and inserts in its place, so this single statement serves as both
                // insert and update.
                return "INSERT OR REPLACE INTO `VisitModel` (`id`,`date`,`areDailyTasksFinished`,`atLeastOneTaskFinished`,`repeatWordsGoal`,`learnWordsGoal`,`trainWordsGoal`,`difficultWordsGoal`,`wordsInSentencesGoal`,`repeatedWordsCount`,`learnedWordsCount`,`trainedWordsCount`,`difficultWordsTrainedCount`,`wordsInSentencesCount`,`problemWordsHealedCount`,`learningsWithoutMistakes`,`learnedWordsWithoutMistakes`,`translationPracticeFinished`,`sentencesTrainedCount`,`sentencesTrainedExtraCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds each getter to the 1-based position of its column in the INSERT list above.
            // Positions 5 through 20 all take plain numbers, so a line moved or misnumbered still
            // compiles and silently stores a value in the wrong column.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final PermissionStats entity) {
                // The raw id is bound here, and the nullif in the SQL is what turns an id of 0
                // into NULL.
                statement.bindLong(1, entity.getId());
                // The converter supplies the timestamp. A null result is bound as SQL NULL, and
                // such a row can never be matched by getVisitByDate or by any date = ? update,
                // because NULL equals nothing in SQL.
                final Long _tmp = __converter.toTimestamp(entity.getDate());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, _tmp);
                }
                // areDailyTasksFinished is a nullable Boolean, so three states are stored: NULL
                // for null, 1 for true and 0 for false. Every reader below maps them back the same
                // way.
                final Integer _tmp_1;
                if (entity.getAreDailyTasksFinished() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = entity.getAreDailyTasksFinished() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, _tmp_1);
                }
                // atLeastOneTaskFinished is a primitive boolean and is always stored as 0 or 1,
                // which is what the = 1 filters in the count, latest-active and range queries
                // compare against.
                final int _tmp_2 = entity.getAtLeastOneTaskFinished() ? 1 : 0;
                statement.bindLong(4, _tmp_2);
                // Positions 5 to 9 hold the five goals in the table's column order (repeat, learn,
                // train, difficult, words in sentences), which differs from the parameter order of
                // updateGoals.
                statement.bindLong(5, entity.getRepeatWordsGoal());
                statement.bindLong(6, entity.getLearnWordsGoal());
                statement.bindLong(7, entity.getTrainWordsGoal());
                statement.bindLong(8, entity.getDifficultWordsGoal());
                statement.bindLong(9, entity.getWordsInSentencesGoal());
                // Positions 10 to 15 hold the counters that countGoalsReached compares with the
                // goals, paired by meaning rather than by position.
                statement.bindLong(10, entity.getRepeatedWordsCount());
                statement.bindLong(11, entity.getLearnedWordsCount());
                statement.bindLong(12, entity.getTrainedWordsCount());
                statement.bindLong(13, entity.getDifficultWordsTrainedCount());
                statement.bindLong(14, entity.getWordsInSentencesCount());
                statement.bindLong(15, entity.getProblemWordsHealedCount());
                statement.bindLong(16, entity.getLearningsWithoutMistakes());
                statement.bindLong(17, entity.getLearnedWordsWithoutMistakes());
                // translationPracticeFinished is bound as a number like the counters, and
                // updateTranslationPracticeFinished adds to it, so it holds an amount, not a flag.
                statement.bindLong(18, entity.getTranslationPracticeFinished());
                statement.bindLong(19, entity.getSentencesTrainedCount());
                statement.bindLong(20, entity.getSentencesTrainedExtraCount());
            }
        };
        // Shared statement for updateGoals. Its createQuery string is compiled once and reused by
        // each call that acquires it.
        this.__updateGoalsStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Placeholders run learn, train, repeat, difficult, words-in-sentences and then
                // date. updateGoals binds them in exactly this order, which is not the column
                // order used by the insert adapter.
                final String _query = "UPDATE VisitModel SET learnWordsGoal = ?, trainWordsGoal = ?, repeatWordsGoal = ?, difficultWordsGoal = ?, wordsInSentencesGoal = ? WHERE date = ?";
                return _query;
            }
        };
        this.__incrementLearningsStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The increment is computed inside SQL from the stored value in one statement, so
                // the row is never read into Java first. A date that matches no row changes
                // nothing.
                final String _query = "UPDATE VisitModel SET learningsWithoutMistakes = learningsWithoutMistakes + 1 WHERE date = ?";
                return _query;
            }
        };
        this.__addLearnedWithoutMistakesStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Adds the bound amount to the stored value; the first placeholder is the amount
                // and the second the date.
                final String _query = "UPDATE VisitModel SET learnedWordsWithoutMistakes = learnedWordsWithoutMistakes + ? WHERE date = ?";
                return _query;
            }
        };
        this.__addProblemWordsHealedStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Same add-amount shape as the other counter updates, applied to
                // problemWordsHealedCount.
                final String _query = "UPDATE VisitModel SET problemWordsHealedCount = problemWordsHealedCount + ? WHERE date = ?";
                return _query;
            }
        };
        this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Has no WHERE clause, so executing it clears every visit, including rows with a
                // NULL date.
                final String _query = "DELETE FROM VisitModel";
                return _query;
            }
        };
        this.__updateTranslationPracticeStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Adds the bound amount to translationPracticeFinished rather than replacing it:
                // with a stored 2 and an amount of 1 the row ends at 3.
                final String _query = "UPDATE VisitModel SET translationPracticeFinished = translationPracticeFinished + ? WHERE date = ?";
                return _query;
            }
        };
        this.__addSentencesTrainedStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Adds the amount to sentencesTrainedCount for the row whose date matches exactly.
                final String _query = "UPDATE VisitModel SET sentencesTrainedCount = sentencesTrainedCount + ? WHERE date = ?";
                return _query;
            }
        };
        this.__updateSentencesTrainedExtraStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Adds the bound amount despite the update wording of its field name: a stored 5
                // with an amount of 2 becomes 7.
                final String _query = "UPDATE VisitModel SET sentencesTrainedExtraCount = sentencesTrainedExtraCount + ? WHERE date = ?";
                return _query;
            }
        };
    }

    /**
     * Runs the same INSERT OR REPLACE as insertAll, so a visit with no existing row is inserted
     * rather than skipped. Nothing happens until the Completable is subscribed, and each
     * subscription writes the entity again.
     */
    @Override
    public Completable updateVisit(final PermissionStats visit) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The explicit transaction makes the write atomic. If insert throws,
                // setTransactionSuccessful is skipped, endTransaction in finally rolls the write
                // back, and the exception reaches the subscriber as an error.
                __db.beginTransaction();
                try {
                    // The entity's getters are read here, at subscribe time, so whatever state
                    // visit holds when the Completable runs is what gets stored, not its state
                    // when updateVisit was called.
                    __insertionAdapterOfVisitModel.insert(visit);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Writes the whole list in one transaction, so either every element is stored or, if any
     * insert throws, none are. An empty list commits an empty transaction and completes normally.
     */
    @Override
    public Completable insertAll(final List<PermissionStats> visits) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // Binds and executes the same compiled statement once per element in list
                    // order. Two elements with the same nonzero id leave only the later one,
                    // because the second replaces the first.
                    __insertionAdapterOfVisitModel.insert(visits);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    // Ends the transaction on every path. It commits only if
                    // setTransactionSuccessful was reached and otherwise rolls back every element
                    // written so far.
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Emits the row with the greatest date among rows with atLeastOneTaskFinished = 1, or fails
     * with EmptyResultSetException when no such row exists. SQLite sorts NULL before every value,
     * so descending order puts rows with a NULL date last, and one of them is returned only when
     * every active row has a NULL date.
     */
    @Override
    public Single<PermissionStats> getLastActiveVisit() {
        final String _sql = "SELECT * FROM  VisitModel WHERE atLeastOneTaskFinished = 1 ORDER BY date DESC LIMIT 1";
        // The query has no parameters, hence the count of 0. It is acquired now but executed only
        // when the Single is subscribed, and the same query object serves every subscription until
        // finalize releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<PermissionStats>() {
            @Override
            public PermissionStats call() throws Exception {
                // Passing false for copying reads straight from the database cursor, and null
                // means the query cannot be cancelled. The finally below closes the cursor whether
                // mapping succeeds or throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per run, before any row is read.
                    // getColumnIndexOrThrow fails the Single if a column is missing, so a renamed
                    // column has to be renamed here and in every other reader as well as in the
                    // entity.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfAreDailyTasksFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "areDailyTasksFinished");
                    final int _cursorIndexOfAtLeastOneTaskFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "atLeastOneTaskFinished");
                    final int _cursorIndexOfRepeatWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatWordsGoal");
                    final int _cursorIndexOfLearnWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "learnWordsGoal");
                    final int _cursorIndexOfTrainWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "trainWordsGoal");
                    final int _cursorIndexOfDifficultWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultWordsGoal");
                    final int _cursorIndexOfWordsInSentencesGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsInSentencesGoal");
                    final int _cursorIndexOfRepeatedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatedWordsCount");
                    final int _cursorIndexOfLearnedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedWordsCount");
                    final int _cursorIndexOfTrainedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "trainedWordsCount");
                    final int _cursorIndexOfDifficultWordsTrainedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultWordsTrainedCount");
                    final int _cursorIndexOfWordsInSentencesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsInSentencesCount");
                    final int _cursorIndexOfProblemWordsHealedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "problemWordsHealedCount");
                    final int _cursorIndexOfLearningsWithoutMistakes = CursorUtil.getColumnIndexOrThrow(_cursor, "learningsWithoutMistakes");
                    final int _cursorIndexOfLearnedWordsWithoutMistakes = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedWordsWithoutMistakes");
                    final int _cursorIndexOfTranslationPracticeFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "translationPracticeFinished");
                    final int _cursorIndexOfSentencesTrainedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencesTrainedCount");
                    final int _cursorIndexOfSentencesTrainedExtraCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencesTrainedExtraCount");
                    // Stays null when the cursor is empty, and the check after the mapping block
                    // turns that null into an error.
                    final PermissionStats _result;
                    // moveToFirst returns false on an empty result, and LIMIT 1 ensures at most
                    // one row is present.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final Long _tmpDate;
                        // date is nullable in the table, so it is read into a boxed Long and a
                        // stored NULL reaches the converter as null rather than as 0.
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmpDate = null;
                        } else {
                            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate_1;
                        // Turns the stored timestamp back into a Date with the same converter the
                        // writers use.
                        _tmpDate_1 = __converter.toDate(_tmpDate);
                        final Boolean _tmpAreDailyTasksFinished;
                        final Integer _tmp;
                        // Reverses the three-state encoding used by bind: NULL stays null, 0
                        // becomes false, and any other integer becomes true.
                        if (_cursor.isNull(_cursorIndexOfAreDailyTasksFinished)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfAreDailyTasksFinished);
                        }
                        if (_tmp == null) {
                            _tmpAreDailyTasksFinished = null;
                        } else {
                            _tmpAreDailyTasksFinished = _tmp != 0;
                        }
                        final boolean _tmpAtLeastOneTaskFinished;
                        final int _tmp_1;
                        // Because bind always stores 0 or 1 here, reading any nonzero value as
                        // true returns the original boolean.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfAtLeastOneTaskFinished);
                        _tmpAtLeastOneTaskFinished = _tmp_1 != 0;
                        final int _tmpRepeatWordsGoal;
                        _tmpRepeatWordsGoal = _cursor.getInt(_cursorIndexOfRepeatWordsGoal);
                        final int _tmpLearnWordsGoal;
                        _tmpLearnWordsGoal = _cursor.getInt(_cursorIndexOfLearnWordsGoal);
                        final int _tmpTrainWordsGoal;
                        _tmpTrainWordsGoal = _cursor.getInt(_cursorIndexOfTrainWordsGoal);
                        final int _tmpDifficultWordsGoal;
                        _tmpDifficultWordsGoal = _cursor.getInt(_cursorIndexOfDifficultWordsGoal);
                        final int _tmpWordsInSentencesGoal;
                        _tmpWordsInSentencesGoal = _cursor.getInt(_cursorIndexOfWordsInSentencesGoal);
                        final int _tmpRepeatedWordsCount;
                        _tmpRepeatedWordsCount = _cursor.getInt(_cursorIndexOfRepeatedWordsCount);
                        final int _tmpLearnedWordsCount;
                        _tmpLearnedWordsCount = _cursor.getInt(_cursorIndexOfLearnedWordsCount);
                        final int _tmpTrainedWordsCount;
                        _tmpTrainedWordsCount = _cursor.getInt(_cursorIndexOfTrainedWordsCount);
                        final int _tmpDifficultWordsTrainedCount;
                        _tmpDifficultWordsTrainedCount = _cursor.getInt(_cursorIndexOfDifficultWordsTrainedCount);
                        final int _tmpWordsInSentencesCount;
                        _tmpWordsInSentencesCount = _cursor.getInt(_cursorIndexOfWordsInSentencesCount);
                        final int _tmpProblemWordsHealedCount;
                        _tmpProblemWordsHealedCount = _cursor.getInt(_cursorIndexOfProblemWordsHealedCount);
                        final int _tmpLearningsWithoutMistakes;
                        _tmpLearningsWithoutMistakes = _cursor.getInt(_cursorIndexOfLearningsWithoutMistakes);
                        final int _tmpLearnedWordsWithoutMistakes;
                        _tmpLearnedWordsWithoutMistakes = _cursor.getInt(_cursorIndexOfLearnedWordsWithoutMistakes);
                        final int _tmpTranslationPracticeFinished;
                        _tmpTranslationPracticeFinished = _cursor.getInt(_cursorIndexOfTranslationPracticeFinished);
                        final int _tmpSentencesTrainedCount;
                        _tmpSentencesTrainedCount = _cursor.getInt(_cursorIndexOfSentencesTrainedCount);
                        final int _tmpSentencesTrainedExtraCount;
                        _tmpSentencesTrainedExtraCount = _cursor.getInt(_cursorIndexOfSentencesTrainedExtraCount);
                        // The argument order must match the PermissionStats constructor exactly. Most
                        // parameters are ints, so a swapped pair still compiles and silently mixes
                        // up fields.
                        _result = new PermissionStats(_tmpId,_tmpDate_1,_tmpAreDailyTasksFinished,_tmpAtLeastOneTaskFinished,_tmpRepeatWordsGoal,_tmpLearnWordsGoal,_tmpTrainWordsGoal,_tmpDifficultWordsGoal,_tmpWordsInSentencesGoal,_tmpRepeatedWordsCount,_tmpLearnedWordsCount,_tmpTrainedWordsCount,_tmpDifficultWordsTrainedCount,_tmpWordsInSentencesCount,_tmpProblemWordsHealedCount,_tmpLearningsWithoutMistakes,_tmpLearnedWordsWithoutMistakes,_tmpTranslationPracticeFinished,_tmpSentencesTrainedCount,_tmpSentencesTrainedExtraCount);
                    } else {
                        _result = null;
                    }
                    // A missing row is reported as an error instead of being emitted, because an
                    // RxJava Single cannot emit null. Callers must handle EmptyResultSetException
                    // to cover an empty table or a table with no active row.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // Closed before the Callable returns or throws, so no cursor outlives a single
                    // subscription even though the query object is kept.
                    _cursor.close();
                }
            }

            // Hands the query back to Room only when the garbage collector finalizes this
            // Callable. Until then it stays bound and reusable, so the returned Single can be
            // subscribed to any number of times.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Uses the same mapping as getLastActiveVisit but without the atLeastOneTaskFinished filter,
     * so the newest row of any kind is emitted. With rows at timestamps t1 < t2 and one NULL-dated
     * row, the t2 row wins, and the NULL-dated row is chosen only when it is the only row.
     */
    @Override
    public Single<PermissionStats> getLatestVisit() {
        final String _sql = "SELECT * FROM VisitModel ORDER BY date DESC LIMIT 1 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<PermissionStats>() {
            @Override
            public PermissionStats call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // SELECT * returns columns that are then found by name, so their physical
                    // order in the table does not affect this mapping; only the set of names has
                    // to match.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfAreDailyTasksFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "areDailyTasksFinished");
                    final int _cursorIndexOfAtLeastOneTaskFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "atLeastOneTaskFinished");
                    final int _cursorIndexOfRepeatWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatWordsGoal");
                    final int _cursorIndexOfLearnWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "learnWordsGoal");
                    final int _cursorIndexOfTrainWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "trainWordsGoal");
                    final int _cursorIndexOfDifficultWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultWordsGoal");
                    final int _cursorIndexOfWordsInSentencesGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsInSentencesGoal");
                    final int _cursorIndexOfRepeatedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatedWordsCount");
                    final int _cursorIndexOfLearnedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedWordsCount");
                    final int _cursorIndexOfTrainedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "trainedWordsCount");
                    final int _cursorIndexOfDifficultWordsTrainedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultWordsTrainedCount");
                    final int _cursorIndexOfWordsInSentencesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsInSentencesCount");
                    final int _cursorIndexOfProblemWordsHealedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "problemWordsHealedCount");
                    final int _cursorIndexOfLearningsWithoutMistakes = CursorUtil.getColumnIndexOrThrow(_cursor, "learningsWithoutMistakes");
                    final int _cursorIndexOfLearnedWordsWithoutMistakes = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedWordsWithoutMistakes");
                    final int _cursorIndexOfTranslationPracticeFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "translationPracticeFinished");
                    final int _cursorIndexOfSentencesTrainedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencesTrainedCount");
                    final int _cursorIndexOfSentencesTrainedExtraCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencesTrainedExtraCount");
                    final PermissionStats _result;
                    // On an empty table the cursor has no first row, _result stays null, and the
                    // method ends in EmptyResultSetException below.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final Long _tmpDate;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmpDate = null;
                        } else {
                            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate_1;
                        _tmpDate_1 = __converter.toDate(_tmpDate);
                        final Boolean _tmpAreDailyTasksFinished;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfAreDailyTasksFinished)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfAreDailyTasksFinished);
                        }
                        if (_tmp == null) {
                            _tmpAreDailyTasksFinished = null;
                        } else {
                            _tmpAreDailyTasksFinished = _tmp != 0;
                        }
                        final boolean _tmpAtLeastOneTaskFinished;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfAtLeastOneTaskFinished);
                        _tmpAtLeastOneTaskFinished = _tmp_1 != 0;
                        final int _tmpRepeatWordsGoal;
                        _tmpRepeatWordsGoal = _cursor.getInt(_cursorIndexOfRepeatWordsGoal);
                        final int _tmpLearnWordsGoal;
                        _tmpLearnWordsGoal = _cursor.getInt(_cursorIndexOfLearnWordsGoal);
                        final int _tmpTrainWordsGoal;
                        _tmpTrainWordsGoal = _cursor.getInt(_cursorIndexOfTrainWordsGoal);
                        final int _tmpDifficultWordsGoal;
                        _tmpDifficultWordsGoal = _cursor.getInt(_cursorIndexOfDifficultWordsGoal);
                        final int _tmpWordsInSentencesGoal;
                        _tmpWordsInSentencesGoal = _cursor.getInt(_cursorIndexOfWordsInSentencesGoal);
                        final int _tmpRepeatedWordsCount;
                        _tmpRepeatedWordsCount = _cursor.getInt(_cursorIndexOfRepeatedWordsCount);
                        final int _tmpLearnedWordsCount;
                        _tmpLearnedWordsCount = _cursor.getInt(_cursorIndexOfLearnedWordsCount);
                        final int _tmpTrainedWordsCount;
                        _tmpTrainedWordsCount = _cursor.getInt(_cursorIndexOfTrainedWordsCount);
                        final int _tmpDifficultWordsTrainedCount;
                        _tmpDifficultWordsTrainedCount = _cursor.getInt(_cursorIndexOfDifficultWordsTrainedCount);
                        final int _tmpWordsInSentencesCount;
                        _tmpWordsInSentencesCount = _cursor.getInt(_cursorIndexOfWordsInSentencesCount);
                        final int _tmpProblemWordsHealedCount;
                        _tmpProblemWordsHealedCount = _cursor.getInt(_cursorIndexOfProblemWordsHealedCount);
                        final int _tmpLearningsWithoutMistakes;
                        _tmpLearningsWithoutMistakes = _cursor.getInt(_cursorIndexOfLearningsWithoutMistakes);
                        final int _tmpLearnedWordsWithoutMistakes;
                        _tmpLearnedWordsWithoutMistakes = _cursor.getInt(_cursorIndexOfLearnedWordsWithoutMistakes);
                        final int _tmpTranslationPracticeFinished;
                        _tmpTranslationPracticeFinished = _cursor.getInt(_cursorIndexOfTranslationPracticeFinished);
                        final int _tmpSentencesTrainedCount;
                        _tmpSentencesTrainedCount = _cursor.getInt(_cursorIndexOfSentencesTrainedCount);
                        final int _tmpSentencesTrainedExtraCount;
                        _tmpSentencesTrainedExtraCount = _cursor.getInt(_cursorIndexOfSentencesTrainedExtraCount);
                        // Built with the same twenty-argument order as the other readers, so any
                        // change to the PermissionStats constructor has to be repeated in every
                        // mapping block of this class.
                        _result = new PermissionStats(_tmpId,_tmpDate_1,_tmpAreDailyTasksFinished,_tmpAtLeastOneTaskFinished,_tmpRepeatWordsGoal,_tmpLearnWordsGoal,_tmpTrainWordsGoal,_tmpDifficultWordsGoal,_tmpWordsInSentencesGoal,_tmpRepeatedWordsCount,_tmpLearnedWordsCount,_tmpTrainedWordsCount,_tmpDifficultWordsTrainedCount,_tmpWordsInSentencesCount,_tmpProblemWordsHealedCount,_tmpLearningsWithoutMistakes,_tmpLearnedWordsWithoutMistakes,_tmpTranslationPracticeFinished,_tmpSentencesTrainedCount,_tmpSentencesTrainedExtraCount);
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Releases the query object acquired when getLatestVisit was called, and only once
                // this Callable is finalized.
                _statement.release();
            }
        });
    }

    /**
     * COUNT(*) always produces exactly one non-NULL row, so an empty table emits 0, and the null
     * and empty branches below never fire for this query.
     */
    @Override
    public Single<Integer> countVisits() {
        final String _sql = "SELECT COUNT(*) FROM VisitModel";
        // No arguments are bound, so the query needs no state beyond its SQL text and can be rerun
        // unchanged on each subscription.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        // Column 0 is the only column of the result. The isNull check keeps a NULL
                        // from being read as 0, although COUNT never yields NULL.
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        // The error path is shared in shape with the SUM readers, where it can
                        // actually be reached; for a COUNT it serves only as a guard.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Counts rows whose flag is stored as exactly 1 and leaves out rows holding 0. Like every
     * COUNT here it emits 0 rather than failing when nothing matches.
     */
    @Override
    public Single<Integer> countAtLeastOneTaskFinished() {
        final String _sql = "SELECT COUNT(*) FROM VisitModel WHERE atLeastOneTaskFinished = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Each subscription runs a fresh count, so the Single reflects the table at the
                // moment of subscribing, not at the moment this method was called.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Counts rows where areDailyTasksFinished is 1 and date is set. A row with the flag set but a
     * NULL date is left out, and a row whose flag is NULL is left out too, because NULL = 1 is not
     * true.
     */
    @Override
    public Single<Integer> countDailyTasksFinished() {
        final String _sql = "SELECT COUNT(*) FROM VisitModel WHERE areDailyTasksFinished = 1 AND date IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Query execution and cursor handling follow the same pattern as the other counts,
                // so only the WHERE clause separates this method from countVisits.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Counts visits, not goals: a row counts once if at least one of its five goals is nonzero and
     * met or exceeded, however many goals it met. The <> 0 checks exclude a zero goal, which would
     * otherwise satisfy 0 <= count on every row. For example, learnWordsGoal 10 with 12 learned
     * counts the row, while learnWordsGoal 10 with 9 learned and all other goals 0 does not.
     */
    @Override
    public Single<Integer> countGoalsReached() {
        // Each OR group pairs one goal with its counter: learnWordsGoal with learnedWordsCount,
        // repeatWordsGoal with repeatedWordsCount, trainWordsGoal with trainedWordsCount,
        // difficultWordsGoal with difficultWordsTrainedCount, and wordsInSentencesGoal with
        // wordsInSentencesCount. A new goal needs one more group here.
        final String _sql = "SELECT COUNT(*) FROM VisitModel WHERE(learnWordsGoal <= learnedWordsCount AND learnWordsGoal <> 0)OR (repeatWordsGoal <= repeatedWordsCount AND repeatWordsGoal <> 0)OR (trainWordsGoal <= trainedWordsCount AND trainWordsGoal <> 0)OR (difficultWordsGoal <= difficultWordsTrainedCount AND difficultWordsGoal <> 0)OR (wordsInSentencesGoal <= wordsInSentencesCount AND wordsInSentencesGoal <> 0)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Like the other COUNT queries this always yields one row, so an empty table or no
                // reached goal emits 0 rather than an error.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits every row as a list. The query has no ORDER BY, so callers must not rely on the order
     * of the elements. An empty table yields an empty list rather than an error, unlike the
     * single-row readers.
     */
    @Override
    public Single<List<PermissionStats>> getAllVisits() {
        final String _sql = "SELECT * FROM VisitModel";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<PermissionStats>>() {
            @Override
            public List<PermissionStats> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfAreDailyTasksFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "areDailyTasksFinished");
                    final int _cursorIndexOfAtLeastOneTaskFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "atLeastOneTaskFinished");
                    final int _cursorIndexOfRepeatWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatWordsGoal");
                    final int _cursorIndexOfLearnWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "learnWordsGoal");
                    final int _cursorIndexOfTrainWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "trainWordsGoal");
                    final int _cursorIndexOfDifficultWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultWordsGoal");
                    final int _cursorIndexOfWordsInSentencesGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsInSentencesGoal");
                    final int _cursorIndexOfRepeatedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatedWordsCount");
                    final int _cursorIndexOfLearnedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedWordsCount");
                    final int _cursorIndexOfTrainedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "trainedWordsCount");
                    final int _cursorIndexOfDifficultWordsTrainedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultWordsTrainedCount");
                    final int _cursorIndexOfWordsInSentencesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsInSentencesCount");
                    final int _cursorIndexOfProblemWordsHealedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "problemWordsHealedCount");
                    final int _cursorIndexOfLearningsWithoutMistakes = CursorUtil.getColumnIndexOrThrow(_cursor, "learningsWithoutMistakes");
                    final int _cursorIndexOfLearnedWordsWithoutMistakes = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedWordsWithoutMistakes");
                    final int _cursorIndexOfTranslationPracticeFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "translationPracticeFinished");
                    final int _cursorIndexOfSentencesTrainedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencesTrainedCount");
                    final int _cursorIndexOfSentencesTrainedExtraCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencesTrainedExtraCount");
                    // The list is sized from getCount so it does not grow while filling. The
                    // cursor starts before the first row, so moveToNext visits each row once and
                    // the loop ends after the last.
                    final List<PermissionStats> _result = new ArrayList<PermissionStats>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PermissionStats _item;
                        final int _tmpId;
                        // The same per-column mapping as the single-row readers runs once per row,
                        // and each iteration builds a new PermissionStats.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final Long _tmpDate;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmpDate = null;
                        } else {
                            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate_1;
                        _tmpDate_1 = __converter.toDate(_tmpDate);
                        final Boolean _tmpAreDailyTasksFinished;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfAreDailyTasksFinished)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfAreDailyTasksFinished);
                        }
                        if (_tmp == null) {
                            _tmpAreDailyTasksFinished = null;
                        } else {
                            _tmpAreDailyTasksFinished = _tmp != 0;
                        }
                        final boolean _tmpAtLeastOneTaskFinished;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfAtLeastOneTaskFinished);
                        _tmpAtLeastOneTaskFinished = _tmp_1 != 0;
                        final int _tmpRepeatWordsGoal;
                        _tmpRepeatWordsGoal = _cursor.getInt(_cursorIndexOfRepeatWordsGoal);
                        final int _tmpLearnWordsGoal;
                        _tmpLearnWordsGoal = _cursor.getInt(_cursorIndexOfLearnWordsGoal);
                        final int _tmpTrainWordsGoal;
                        _tmpTrainWordsGoal = _cursor.getInt(_cursorIndexOfTrainWordsGoal);
                        final int _tmpDifficultWordsGoal;
                        _tmpDifficultWordsGoal = _cursor.getInt(_cursorIndexOfDifficultWordsGoal);
                        final int _tmpWordsInSentencesGoal;
                        _tmpWordsInSentencesGoal = _cursor.getInt(_cursorIndexOfWordsInSentencesGoal);
                        final int _tmpRepeatedWordsCount;
                        _tmpRepeatedWordsCount = _cursor.getInt(_cursorIndexOfRepeatedWordsCount);
                        final int _tmpLearnedWordsCount;
                        _tmpLearnedWordsCount = _cursor.getInt(_cursorIndexOfLearnedWordsCount);
                        final int _tmpTrainedWordsCount;
                        _tmpTrainedWordsCount = _cursor.getInt(_cursorIndexOfTrainedWordsCount);
                        final int _tmpDifficultWordsTrainedCount;
                        _tmpDifficultWordsTrainedCount = _cursor.getInt(_cursorIndexOfDifficultWordsTrainedCount);
                        final int _tmpWordsInSentencesCount;
                        _tmpWordsInSentencesCount = _cursor.getInt(_cursorIndexOfWordsInSentencesCount);
                        final int _tmpProblemWordsHealedCount;
                        _tmpProblemWordsHealedCount = _cursor.getInt(_cursorIndexOfProblemWordsHealedCount);
                        final int _tmpLearningsWithoutMistakes;
                        _tmpLearningsWithoutMistakes = _cursor.getInt(_cursorIndexOfLearningsWithoutMistakes);
                        final int _tmpLearnedWordsWithoutMistakes;
                        _tmpLearnedWordsWithoutMistakes = _cursor.getInt(_cursorIndexOfLearnedWordsWithoutMistakes);
                        final int _tmpTranslationPracticeFinished;
                        _tmpTranslationPracticeFinished = _cursor.getInt(_cursorIndexOfTranslationPracticeFinished);
                        final int _tmpSentencesTrainedCount;
                        _tmpSentencesTrainedCount = _cursor.getInt(_cursorIndexOfSentencesTrainedCount);
                        final int _tmpSentencesTrainedExtraCount;
                        _tmpSentencesTrainedExtraCount = _cursor.getInt(_cursorIndexOfSentencesTrainedExtraCount);
                        _item = new PermissionStats(_tmpId,_tmpDate_1,_tmpAreDailyTasksFinished,_tmpAtLeastOneTaskFinished,_tmpRepeatWordsGoal,_tmpLearnWordsGoal,_tmpTrainWordsGoal,_tmpDifficultWordsGoal,_tmpWordsInSentencesGoal,_tmpRepeatedWordsCount,_tmpLearnedWordsCount,_tmpTrainedWordsCount,_tmpDifficultWordsTrainedCount,_tmpWordsInSentencesCount,_tmpProblemWordsHealedCount,_tmpLearningsWithoutMistakes,_tmpLearnedWordsWithoutMistakes,_tmpTranslationPracticeFinished,_tmpSentencesTrainedCount,_tmpSentencesTrainedExtraCount);
                        // Rows are appended in cursor order. No element is skipped, and a row with
                        // a NULL date appears with a null Date.
                        _result.add(_item);
                    }
                    // An empty table also returns here, with the empty list allocated above.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Finds the row whose stored timestamp equals the converted date exactly, so two Date objects
     * for the same day at different times do not match each other. When the converter yields null,
     * the statement binds NULL, date = NULL is never true, and the Single fails with
     * EmptyResultSetException.
     */
    @Override
    public Single<PermissionStats> getVisitByDate(final Date date) {
        final String _sql = "SELECT * FROM VisitModel WHERE date=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The date is converted and bound here, when the method is called, not inside call(). The
        // statement therefore carries the timestamp of date as it was at that moment for every
        // later subscription.
        final Long _tmp = __converter.toTimestamp(date);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, _tmp);
        }
        return RxRoom.createSingle(new Callable<PermissionStats>() {
            @Override
            public PermissionStats call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfAreDailyTasksFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "areDailyTasksFinished");
                    final int _cursorIndexOfAtLeastOneTaskFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "atLeastOneTaskFinished");
                    final int _cursorIndexOfRepeatWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatWordsGoal");
                    final int _cursorIndexOfLearnWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "learnWordsGoal");
                    final int _cursorIndexOfTrainWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "trainWordsGoal");
                    final int _cursorIndexOfDifficultWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultWordsGoal");
                    final int _cursorIndexOfWordsInSentencesGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsInSentencesGoal");
                    final int _cursorIndexOfRepeatedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatedWordsCount");
                    final int _cursorIndexOfLearnedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedWordsCount");
                    final int _cursorIndexOfTrainedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "trainedWordsCount");
                    final int _cursorIndexOfDifficultWordsTrainedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultWordsTrainedCount");
                    final int _cursorIndexOfWordsInSentencesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsInSentencesCount");
                    final int _cursorIndexOfProblemWordsHealedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "problemWordsHealedCount");
                    final int _cursorIndexOfLearningsWithoutMistakes = CursorUtil.getColumnIndexOrThrow(_cursor, "learningsWithoutMistakes");
                    final int _cursorIndexOfLearnedWordsWithoutMistakes = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedWordsWithoutMistakes");
                    final int _cursorIndexOfTranslationPracticeFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "translationPracticeFinished");
                    final int _cursorIndexOfSentencesTrainedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencesTrainedCount");
                    final int _cursorIndexOfSentencesTrainedExtraCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencesTrainedExtraCount");
                    final PermissionStats _result;
                    // If several rows share this date, moveToFirst takes whichever one SQLite
                    // returns first and ignores the rest, because the query has neither ORDER BY
                    // nor LIMIT.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final Long _tmpDate;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmpDate = null;
                        } else {
                            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate_1;
                        _tmpDate_1 = __converter.toDate(_tmpDate);
                        final Boolean _tmpAreDailyTasksFinished;
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfAreDailyTasksFinished)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfAreDailyTasksFinished);
                        }
                        if (_tmp_1 == null) {
                            _tmpAreDailyTasksFinished = null;
                        } else {
                            _tmpAreDailyTasksFinished = _tmp_1 != 0;
                        }
                        final boolean _tmpAtLeastOneTaskFinished;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfAtLeastOneTaskFinished);
                        _tmpAtLeastOneTaskFinished = _tmp_2 != 0;
                        final int _tmpRepeatWordsGoal;
                        _tmpRepeatWordsGoal = _cursor.getInt(_cursorIndexOfRepeatWordsGoal);
                        final int _tmpLearnWordsGoal;
                        _tmpLearnWordsGoal = _cursor.getInt(_cursorIndexOfLearnWordsGoal);
                        final int _tmpTrainWordsGoal;
                        _tmpTrainWordsGoal = _cursor.getInt(_cursorIndexOfTrainWordsGoal);
                        final int _tmpDifficultWordsGoal;
                        _tmpDifficultWordsGoal = _cursor.getInt(_cursorIndexOfDifficultWordsGoal);
                        final int _tmpWordsInSentencesGoal;
                        _tmpWordsInSentencesGoal = _cursor.getInt(_cursorIndexOfWordsInSentencesGoal);
                        final int _tmpRepeatedWordsCount;
                        _tmpRepeatedWordsCount = _cursor.getInt(_cursorIndexOfRepeatedWordsCount);
                        final int _tmpLearnedWordsCount;
                        _tmpLearnedWordsCount = _cursor.getInt(_cursorIndexOfLearnedWordsCount);
                        final int _tmpTrainedWordsCount;
                        _tmpTrainedWordsCount = _cursor.getInt(_cursorIndexOfTrainedWordsCount);
                        final int _tmpDifficultWordsTrainedCount;
                        _tmpDifficultWordsTrainedCount = _cursor.getInt(_cursorIndexOfDifficultWordsTrainedCount);
                        final int _tmpWordsInSentencesCount;
                        _tmpWordsInSentencesCount = _cursor.getInt(_cursorIndexOfWordsInSentencesCount);
                        final int _tmpProblemWordsHealedCount;
                        _tmpProblemWordsHealedCount = _cursor.getInt(_cursorIndexOfProblemWordsHealedCount);
                        final int _tmpLearningsWithoutMistakes;
                        _tmpLearningsWithoutMistakes = _cursor.getInt(_cursorIndexOfLearningsWithoutMistakes);
                        final int _tmpLearnedWordsWithoutMistakes;
                        _tmpLearnedWordsWithoutMistakes = _cursor.getInt(_cursorIndexOfLearnedWordsWithoutMistakes);
                        final int _tmpTranslationPracticeFinished;
                        _tmpTranslationPracticeFinished = _cursor.getInt(_cursorIndexOfTranslationPracticeFinished);
                        final int _tmpSentencesTrainedCount;
                        _tmpSentencesTrainedCount = _cursor.getInt(_cursorIndexOfSentencesTrainedCount);
                        final int _tmpSentencesTrainedExtraCount;
                        _tmpSentencesTrainedExtraCount = _cursor.getInt(_cursorIndexOfSentencesTrainedExtraCount);
                        _result = new PermissionStats(_tmpId,_tmpDate_1,_tmpAreDailyTasksFinished,_tmpAtLeastOneTaskFinished,_tmpRepeatWordsGoal,_tmpLearnWordsGoal,_tmpTrainWordsGoal,_tmpDifficultWordsGoal,_tmpWordsInSentencesGoal,_tmpRepeatedWordsCount,_tmpLearnedWordsCount,_tmpTrainedWordsCount,_tmpDifficultWordsTrainedCount,_tmpWordsInSentencesCount,_tmpProblemWordsHealedCount,_tmpLearningsWithoutMistakes,_tmpLearnedWordsWithoutMistakes,_tmpTranslationPracticeFinished,_tmpSentencesTrainedCount,_tmpSentencesTrainedExtraCount);
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        // No row with this exact timestamp ends in this error instead of an empty
                        // emission, so a caller that tests for existence has to treat
                        // EmptyResultSetException as "not found".
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits rows with atLeastOneTaskFinished = 1 whose date lies in the closed range from
     * startDate to endDate, both ends included. With bounds 100 and 200, rows at 100, 150 and 200
     * are returned and a row at 201 is not. If startDate is after endDate, or either bound
     * converts to null, the comparison never holds and the result is an empty list rather than an
     * error.
     */
    @Override
    public Single<List<PermissionStats>> getVisitsBetween(final Date startDate, final Date endDate) {
        final String _sql = "SELECT * FROM VisitModel WHERE atLeastOneTaskFinished = 1 AND date >= ? AND date <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // The two placeholders are bound in order, start then end. Swapping them gives an empty
        // range rather than a failure.
        int _argIndex = 1;
        final Long _tmp = __converter.toTimestamp(startDate);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        // The end bound is converted at call time too, so both bounds are fixed before the Single
        // is ever subscribed.
        final Long _tmp_1 = __converter.toTimestamp(endDate);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        return RxRoom.createSingle(new Callable<List<PermissionStats>>() {
            @Override
            public List<PermissionStats> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfAreDailyTasksFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "areDailyTasksFinished");
                    final int _cursorIndexOfAtLeastOneTaskFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "atLeastOneTaskFinished");
                    final int _cursorIndexOfRepeatWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatWordsGoal");
                    final int _cursorIndexOfLearnWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "learnWordsGoal");
                    final int _cursorIndexOfTrainWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "trainWordsGoal");
                    final int _cursorIndexOfDifficultWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultWordsGoal");
                    final int _cursorIndexOfWordsInSentencesGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsInSentencesGoal");
                    final int _cursorIndexOfRepeatedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatedWordsCount");
                    final int _cursorIndexOfLearnedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedWordsCount");
                    final int _cursorIndexOfTrainedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "trainedWordsCount");
                    final int _cursorIndexOfDifficultWordsTrainedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultWordsTrainedCount");
                    final int _cursorIndexOfWordsInSentencesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsInSentencesCount");
                    final int _cursorIndexOfProblemWordsHealedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "problemWordsHealedCount");
                    final int _cursorIndexOfLearningsWithoutMistakes = CursorUtil.getColumnIndexOrThrow(_cursor, "learningsWithoutMistakes");
                    final int _cursorIndexOfLearnedWordsWithoutMistakes = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedWordsWithoutMistakes");
                    final int _cursorIndexOfTranslationPracticeFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "translationPracticeFinished");
                    final int _cursorIndexOfSentencesTrainedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencesTrainedCount");
                    final int _cursorIndexOfSentencesTrainedExtraCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencesTrainedExtraCount");
                    // Capacity comes from getCount, which runs the query to its end before the
                    // loop walks the rows.
                    final List<PermissionStats> _result = new ArrayList<PermissionStats>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PermissionStats _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final Long _tmpDate;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmpDate = null;
                        } else {
                            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate_1;
                        _tmpDate_1 = __converter.toDate(_tmpDate);
                        final Boolean _tmpAreDailyTasksFinished;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfAreDailyTasksFinished)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfAreDailyTasksFinished);
                        }
                        if (_tmp_2 == null) {
                            _tmpAreDailyTasksFinished = null;
                        } else {
                            _tmpAreDailyTasksFinished = _tmp_2 != 0;
                        }
                        final boolean _tmpAtLeastOneTaskFinished;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfAtLeastOneTaskFinished);
                        _tmpAtLeastOneTaskFinished = _tmp_3 != 0;
                        final int _tmpRepeatWordsGoal;
                        _tmpRepeatWordsGoal = _cursor.getInt(_cursorIndexOfRepeatWordsGoal);
                        final int _tmpLearnWordsGoal;
                        _tmpLearnWordsGoal = _cursor.getInt(_cursorIndexOfLearnWordsGoal);
                        final int _tmpTrainWordsGoal;
                        _tmpTrainWordsGoal = _cursor.getInt(_cursorIndexOfTrainWordsGoal);
                        final int _tmpDifficultWordsGoal;
                        _tmpDifficultWordsGoal = _cursor.getInt(_cursorIndexOfDifficultWordsGoal);
                        final int _tmpWordsInSentencesGoal;
                        _tmpWordsInSentencesGoal = _cursor.getInt(_cursorIndexOfWordsInSentencesGoal);
                        final int _tmpRepeatedWordsCount;
                        _tmpRepeatedWordsCount = _cursor.getInt(_cursorIndexOfRepeatedWordsCount);
                        final int _tmpLearnedWordsCount;
                        _tmpLearnedWordsCount = _cursor.getInt(_cursorIndexOfLearnedWordsCount);
                        final int _tmpTrainedWordsCount;
                        _tmpTrainedWordsCount = _cursor.getInt(_cursorIndexOfTrainedWordsCount);
                        final int _tmpDifficultWordsTrainedCount;
                        _tmpDifficultWordsTrainedCount = _cursor.getInt(_cursorIndexOfDifficultWordsTrainedCount);
                        final int _tmpWordsInSentencesCount;
                        _tmpWordsInSentencesCount = _cursor.getInt(_cursorIndexOfWordsInSentencesCount);
                        final int _tmpProblemWordsHealedCount;
                        _tmpProblemWordsHealedCount = _cursor.getInt(_cursorIndexOfProblemWordsHealedCount);
                        final int _tmpLearningsWithoutMistakes;
                        _tmpLearningsWithoutMistakes = _cursor.getInt(_cursorIndexOfLearningsWithoutMistakes);
                        final int _tmpLearnedWordsWithoutMistakes;
                        _tmpLearnedWordsWithoutMistakes = _cursor.getInt(_cursorIndexOfLearnedWordsWithoutMistakes);
                        final int _tmpTranslationPracticeFinished;
                        _tmpTranslationPracticeFinished = _cursor.getInt(_cursorIndexOfTranslationPracticeFinished);
                        final int _tmpSentencesTrainedCount;
                        _tmpSentencesTrainedCount = _cursor.getInt(_cursorIndexOfSentencesTrainedCount);
                        final int _tmpSentencesTrainedExtraCount;
                        _tmpSentencesTrainedExtraCount = _cursor.getInt(_cursorIndexOfSentencesTrainedExtraCount);
                        _item = new PermissionStats(_tmpId,_tmpDate_1,_tmpAreDailyTasksFinished,_tmpAtLeastOneTaskFinished,_tmpRepeatWordsGoal,_tmpLearnWordsGoal,_tmpTrainWordsGoal,_tmpDifficultWordsGoal,_tmpWordsInSentencesGoal,_tmpRepeatedWordsCount,_tmpLearnedWordsCount,_tmpTrainedWordsCount,_tmpDifficultWordsTrainedCount,_tmpWordsInSentencesCount,_tmpProblemWordsHealedCount,_tmpLearningsWithoutMistakes,_tmpLearnedWordsWithoutMistakes,_tmpTranslationPracticeFinished,_tmpSentencesTrainedCount,_tmpSentencesTrainedExtraCount);
                        _result.add(_item);
                    }
                    // The list holds the matching rows in the order SQLite returns them; no ORDER
                    // BY sorts them by date.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Releases the query together with its two bound timestamps once this Callable is
                // finalized.
                _statement.release();
            }
        });
    }

    /**
     * Emits rows with areDailyTasksFinished stored as 1, oldest date first. Unlike
     * countDailyTasksFinished this keeps rows with a NULL date. SQLite sorts NULL lowest, so those
     * rows come first, and the list can be longer than that count.
     */
    @Override
    public Single<List<PermissionStats>> getDailyTasksFinishedVisits() {
        final String _sql = "SELECT * FROM VisitModel WHERE areDailyTasksFinished = 1 ORDER BY date ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<PermissionStats>>() {
            @Override
            public List<PermissionStats> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfAreDailyTasksFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "areDailyTasksFinished");
                    final int _cursorIndexOfAtLeastOneTaskFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "atLeastOneTaskFinished");
                    final int _cursorIndexOfRepeatWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatWordsGoal");
                    final int _cursorIndexOfLearnWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "learnWordsGoal");
                    final int _cursorIndexOfTrainWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "trainWordsGoal");
                    final int _cursorIndexOfDifficultWordsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultWordsGoal");
                    final int _cursorIndexOfWordsInSentencesGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsInSentencesGoal");
                    final int _cursorIndexOfRepeatedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatedWordsCount");
                    final int _cursorIndexOfLearnedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedWordsCount");
                    final int _cursorIndexOfTrainedWordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "trainedWordsCount");
                    final int _cursorIndexOfDifficultWordsTrainedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultWordsTrainedCount");
                    final int _cursorIndexOfWordsInSentencesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsInSentencesCount");
                    final int _cursorIndexOfProblemWordsHealedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "problemWordsHealedCount");
                    final int _cursorIndexOfLearningsWithoutMistakes = CursorUtil.getColumnIndexOrThrow(_cursor, "learningsWithoutMistakes");
                    final int _cursorIndexOfLearnedWordsWithoutMistakes = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedWordsWithoutMistakes");
                    final int _cursorIndexOfTranslationPracticeFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "translationPracticeFinished");
                    final int _cursorIndexOfSentencesTrainedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencesTrainedCount");
                    final int _cursorIndexOfSentencesTrainedExtraCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencesTrainedExtraCount");
                    // Filled in ascending date order, so index 0 holds the earliest finished day,
                    // or a NULL-dated one if any exist.
                    final List<PermissionStats> _result = new ArrayList<PermissionStats>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PermissionStats _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final Long _tmpDate;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmpDate = null;
                        } else {
                            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate_1;
                        _tmpDate_1 = __converter.toDate(_tmpDate);
                        final Boolean _tmpAreDailyTasksFinished;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfAreDailyTasksFinished)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfAreDailyTasksFinished);
                        }
                        if (_tmp == null) {
                            _tmpAreDailyTasksFinished = null;
                        } else {
                            _tmpAreDailyTasksFinished = _tmp != 0;
                        }
                        final boolean _tmpAtLeastOneTaskFinished;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfAtLeastOneTaskFinished);
                        _tmpAtLeastOneTaskFinished = _tmp_1 != 0;
                        final int _tmpRepeatWordsGoal;
                        _tmpRepeatWordsGoal = _cursor.getInt(_cursorIndexOfRepeatWordsGoal);
                        final int _tmpLearnWordsGoal;
                        _tmpLearnWordsGoal = _cursor.getInt(_cursorIndexOfLearnWordsGoal);
                        final int _tmpTrainWordsGoal;
                        _tmpTrainWordsGoal = _cursor.getInt(_cursorIndexOfTrainWordsGoal);
                        final int _tmpDifficultWordsGoal;
                        _tmpDifficultWordsGoal = _cursor.getInt(_cursorIndexOfDifficultWordsGoal);
                        final int _tmpWordsInSentencesGoal;
                        _tmpWordsInSentencesGoal = _cursor.getInt(_cursorIndexOfWordsInSentencesGoal);
                        final int _tmpRepeatedWordsCount;
                        _tmpRepeatedWordsCount = _cursor.getInt(_cursorIndexOfRepeatedWordsCount);
                        final int _tmpLearnedWordsCount;
                        _tmpLearnedWordsCount = _cursor.getInt(_cursorIndexOfLearnedWordsCount);
                        final int _tmpTrainedWordsCount;
                        _tmpTrainedWordsCount = _cursor.getInt(_cursorIndexOfTrainedWordsCount);
                        final int _tmpDifficultWordsTrainedCount;
                        _tmpDifficultWordsTrainedCount = _cursor.getInt(_cursorIndexOfDifficultWordsTrainedCount);
                        final int _tmpWordsInSentencesCount;
                        _tmpWordsInSentencesCount = _cursor.getInt(_cursorIndexOfWordsInSentencesCount);
                        final int _tmpProblemWordsHealedCount;
                        _tmpProblemWordsHealedCount = _cursor.getInt(_cursorIndexOfProblemWordsHealedCount);
                        final int _tmpLearningsWithoutMistakes;
                        _tmpLearningsWithoutMistakes = _cursor.getInt(_cursorIndexOfLearningsWithoutMistakes);
                        final int _tmpLearnedWordsWithoutMistakes;
                        _tmpLearnedWordsWithoutMistakes = _cursor.getInt(_cursorIndexOfLearnedWordsWithoutMistakes);
                        final int _tmpTranslationPracticeFinished;
                        _tmpTranslationPracticeFinished = _cursor.getInt(_cursorIndexOfTranslationPracticeFinished);
                        final int _tmpSentencesTrainedCount;
                        _tmpSentencesTrainedCount = _cursor.getInt(_cursorIndexOfSentencesTrainedCount);
                        final int _tmpSentencesTrainedExtraCount;
                        _tmpSentencesTrainedExtraCount = _cursor.getInt(_cursorIndexOfSentencesTrainedExtraCount);
                        _item = new PermissionStats(_tmpId,_tmpDate_1,_tmpAreDailyTasksFinished,_tmpAtLeastOneTaskFinished,_tmpRepeatWordsGoal,_tmpLearnWordsGoal,_tmpTrainWordsGoal,_tmpDifficultWordsGoal,_tmpWordsInSentencesGoal,_tmpRepeatedWordsCount,_tmpLearnedWordsCount,_tmpTrainedWordsCount,_tmpDifficultWordsTrainedCount,_tmpWordsInSentencesCount,_tmpProblemWordsHealedCount,_tmpLearningsWithoutMistakes,_tmpLearnedWordsWithoutMistakes,_tmpTranslationPracticeFinished,_tmpSentencesTrainedCount,_tmpSentencesTrainedExtraCount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Overwrites all five goals of the row for date in one statement and leaves its counters
     * unchanged. The parameters run learn, train, repeat, difficult, words-in-sentences, matching
     * the placeholder order of the UPDATE and not the column order used by the insert adapter.
     */
    @Override
    public Completable updateGoals(final Date date, final int learnWordsGoal, final int trainWordsGoal,
            final int repeatWordsGoal, final int difficultWordsGoal, final int wordsInSentencesGoal) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // acquire hands out the shared compiled statement, or a new one if another call is
                // holding it. The outer finally returns it through release after the transaction,
                // whatever happens during execution.
                final SupportSQLiteStatement _stmt = __updateGoalsStatement.acquire();
                int _argIndex = 1;
                // Binding by explicit index keeps each value tied to its placeholder; moving a
                // line without changing its index leaves the mapping intact.
                _stmt.bindLong(_argIndex, learnWordsGoal);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, trainWordsGoal);
                _argIndex = 3;
                _stmt.bindLong(_argIndex, repeatWordsGoal);
                _argIndex = 4;
                _stmt.bindLong(_argIndex, difficultWordsGoal);
                _argIndex = 5;
                _stmt.bindLong(_argIndex, wordsInSentencesGoal);
                _argIndex = 6;
                // The date placeholder comes last. A null conversion binds NULL, after which no
                // row matches and the Completable completes with nothing changed.
                final Long _tmp = __converter.toTimestamp(date);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp);
                }
                try {
                    // The transaction wraps a single statement, so commit and rollback follow the
                    // same rules as in updateVisit. A throw from executeUpdateDelete skips
                    // setTransactionSuccessful and rolls back.
                    __db.beginTransaction();
                    try {
                        // The number of affected rows is discarded, so updating a date that has no
                        // row completes successfully without any change. Callers that need the row
                        // to exist must create it first, for example through updateVisit.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return null;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // Runs after endTransaction, on both the normal path and the exception path,
                    // so the shared statement is always returned for the next caller.
                    __updateGoalsStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Adds exactly one to learningsWithoutMistakes of the row for date. Each subscription adds one
     * more, so subscribing twice to the same Completable counts twice.
     */
    @Override
    public Completable incrementLearningsWithoutMistakes(final Date date) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __incrementLearningsStatement.acquire();
                int _argIndex = 1;
                // Only the date is bound, as the single placeholder of the statement.
                final Long _tmp = __converter.toTimestamp(date);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp);
                }
                try {
                    __db.beginTransaction();
                    try {
                        // A stored 4 becomes 5 when exactly one row has this timestamp. If several
                        // rows share it, each of them is raised by one.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return null;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __incrementLearningsStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Adds amount to learnedWordsWithoutMistakes and uses the value as given: 0 leaves the counter
     * unchanged and a negative amount lowers it. With a stored 4 and an amount of 3 the row ends
     * at 7.
     */
    @Override
    public Completable addLearnedWithoutMistakes(final Date date, final int amount) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __addLearnedWithoutMistakesStatement.acquire();
                int _argIndex = 1;
                // amount fills the first placeholder and the date the second, following the order
                // of ? in the SQL.
                _stmt.bindLong(_argIndex, amount);
                _argIndex = 2;
                final Long _tmp = __converter.toTimestamp(date);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp);
                }
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return null;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // Returns the statement even when the update threw, so a failed call does not
                    // keep other callers from reusing it.
                    __addLearnedWithoutMistakesStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Totals learnedWordsWithoutMistakes over all rows. The <> 0 filter does not change a nonzero
     * total, but when every row holds 0, or the table is empty, no rows remain and SUM returns
     * NULL. The Single then fails with EmptyResultSetException instead of emitting 0.
     */
    @Override
    public Single<Integer> sumLearnedWordsWithoutMistakes() {
        final String _sql = "SELECT SUM(learnedWordsWithoutMistakes) FROM VisitModel WHERE learnedWordsWithoutMistakes <> 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        // Unlike COUNT, SUM over zero rows gives NULL, so this branch is reachable
                        // and leads to the error below.
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits the total of the nonzero learnedWordsCount values divided by 4 using SQLite integer
     * division, which drops the remainder: a total of 12 gives 3 and a total of 7 gives 1. With no
     * nonzero rows the SUM is NULL, NULL/4 stays NULL, and the Single fails with
     * EmptyResultSetException.
     */
    @Override
    public Single<Integer> sumLearnedWordsQuarter() {
        final String _sql = "SELECT SUM(learnedWordsCount)/4 FROM VisitModel WHERE learnedWordsCount <> 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            // The quotient is already an integer in SQL, so getInt reads it
                            // without any further rounding.
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Totals the per-row counters that incrementLearningsWithoutMistakes raises. It fails when no
     * row holds a nonzero value, for the same NULL-sum reason as the other filtered sums.
     */
    @Override
    public Single<Integer> sumLearningsWithoutMistakes() {
        final String _sql = "SELECT SUM(learningsWithoutMistakes) FROM VisitModel WHERE learningsWithoutMistakes <> 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            // A successful emission is always positive when every stored counter
                            // is positive, because zero rows are filtered out before summing.
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Adds up how far learnedWordsCount went past learnWordsGoal on each row where it did,
     * ignoring rows at or below their goal. Rows with goal 10 and 13 learned, goal 5 and 5
     * learned, and goal 0 and 4 learned contribute 3, nothing and 4, for a total of 7. If no row
     * exceeds its goal, SUM is NULL and the Single fails.
     */
    @Override
    public Single<Integer> sumLearnedOverGoal() {
        final String _sql = "SELECT SUM(learnedWordsCount - learnWordsGoal) FROM VisitModel WHERE learnedWordsCount > 0 AND learnedWordsCount > learnWordsGoal";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            // The difference is computed per row before summing, so one row far
                            // over its goal can outweigh many rows that only just passed.
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Has no WHERE clause, so with at least one row it emits a number, which is 0 when every row
     * holds 0. Only an empty table makes SUM NULL and fails the Single.
     */
    @Override
    public Single<Integer> sumTranslationPracticeFinished() {
        final String _sql = "SELECT SUM(translationPracticeFinished) FROM VisitModel";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            // Reads the total of the amounts added through
                            // updateTranslationPracticeFinished across all dates.
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Adds amount to translationPracticeFinished for the row of date, like the other counter
     * updates. Nothing changes when no row has that exact timestamp.
     */
    @Override
    public Completable updateTranslationPracticeFinished(final Date date, final int amount) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __updateTranslationPracticeStatement.acquire();
                int _argIndex = 1;
                // amount is bound first and the date second, matching the placeholder order of the
                // shared statement.
                _stmt.bindLong(_argIndex, amount);
                _argIndex = 2;
                final Long _tmp = __converter.toTimestamp(date);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp);
                }
                try {
                    __db.beginTransaction();
                    try {
                        // The affected-row count is ignored here as well, so a missing day
                        // produces no error.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return null;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __updateTranslationPracticeStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Totals repeatedWordsCount over rows where it is nonzero. Because of that filter, a table
     * where nothing was repeated fails with EmptyResultSetException rather than emitting 0.
     */
    @Override
    public Single<Integer> sumRepeatedWordsCount() {
        final String _sql = "SELECT SUM(repeatedWordsCount) FROM VisitModel WHERE repeatedWordsCount <> 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            // Returns the sum across every visit, not just the latest one.
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Adds amount to problemWordsHealedCount of the row whose date matches exactly. A second
     * subscription adds the same amount again.
     */
    @Override
    public Completable addProblemWordsHealed(final Date date, final int amount) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __addProblemWordsHealedStatement.acquire();
                int _argIndex = 1;
                // The amount is bound before the date because it is the first ? in the SET
                // expression.
                _stmt.bindLong(_argIndex, amount);
                _argIndex = 2;
                final Long _tmp = __converter.toTimestamp(date);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp);
                }
                try {
                    __db.beginTransaction();
                    try {
                        // Runs inside its own transaction, so the addition either lands fully or,
                        // on a thrown error, not at all.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return null;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __addProblemWordsHealedStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Sums problemWordsHealedCount without a filter, so it emits 0 when rows exist but none healed
     * anything, and fails only on an empty table.
     */
    @Override
    public Single<Integer> sumProblemWordsHealedCount() {
        final String _sql = "SELECT SUM(problemWordsHealedCount) FROM VisitModel";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            // The NULL check above covers only the empty-table case, because an
                            // unfiltered SUM over existing integer rows is never NULL.
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Adds amount to sentencesTrainedCount for the row of date. A date that matches no row
     * completes without error and without effect.
     */
    @Override
    public Completable addSentencesTrained(final Date date, final int amount) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __addSentencesTrainedStatement.acquire();
                int _argIndex = 1;
                // amount goes to the first placeholder, inside the addition, and the date to the
                // second, inside the WHERE clause.
                _stmt.bindLong(_argIndex, amount);
                _argIndex = 2;
                final Long _tmp = __converter.toTimestamp(date);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp);
                }
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return null;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // Returned to the shared statement object on every path so the next
                    // addSentencesTrained call can reuse the compiled statement.
                    __addSentencesTrainedStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Unfiltered sum of sentencesTrainedCount. It emits 0 when every row holds 0 and fails with
     * EmptyResultSetException only when the table has no rows.
     */
    @Override
    public Single<Integer> sumSentencesTrainedCount() {
        final String _sql = "SELECT SUM(sentencesTrainedCount) FROM VisitModel";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            // Read as a Java int from the single result column.
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Adds amount to sentencesTrainedExtraCount rather than assigning it: with a stored 5, an
     * amount of 2 leaves 7, and an amount of 0 leaves 5.
     */
    @Override
    public Completable updateSentencesTrainedExtraCount(final Date date, final int amount) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __updateSentencesTrainedExtraStatement.acquire();
                int _argIndex = 1;
                // amount fills the first placeholder and the converted date the second, matching
                // the statement built in the constructor.
                _stmt.bindLong(_argIndex, amount);
                _argIndex = 2;
                final Long _tmp = __converter.toTimestamp(date);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp);
                }
                try {
                    __db.beginTransaction();
                    try {
                        // Rows whose date is NULL are never touched, since the WHERE comparison
                        // against a bound value cannot match NULL.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return null;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __updateSentencesTrainedExtraStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Unfiltered sum of sentencesTrainedExtraCount. It emits a number, possibly 0, whenever at
     * least one row exists, and fails only on an empty table.
     */
    @Override
    public Single<Integer> sumSentencesTrainedExtraCount() {
        final String _sql = "SELECT SUM(sentencesTrainedExtraCount) FROM VisitModel";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            // Reads the total added through updateSentencesTrainedExtraCount
                            // across all dates.
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Releases this sum query once the Callable is finalized, like every other reader
                // in the class.
                _statement.release();
            }
        });
    }

    /**
     * No converters are supplied from outside, since GsonConverter is created directly in this
     * class.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // The returned list is immutable, so callers cannot add converters to it.
        return Collections.emptyList();
    }
}
