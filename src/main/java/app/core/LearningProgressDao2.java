/*
 * Stores and reads per-item learning progress rows in the LearningProgressModel table through a
 * Room database, and exposes each operation as an RxJava Completable or Single that does no work
 * until it is subscribed. Writes take one of three routes: the insert adapter for whole rows, a
 * shared fixed statement for single-row updates and deletes, or a statement built per call for
 * IN-list counter updates. Each write runs in its own transaction. The queue and count queries
 * join WordModel on id to filter by enabled state and topic, while getById and getByIds read the
 * table alone. Row reads map cursor columns to LearningProgressModel through the shared
 * dateConverter.
 */
package app.core;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EmptyResultSetException;
import androidx.room.RxRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class LearningProgressDao2 implements LearningProgressDao {
  /**
   * Room database that every statement, query and transaction in this DAO runs against; the shared
   * statements and the insert adapter are all bound to this same instance in the constructor.
   */
  public final RoomDatabase database;

  /**
   * Writes whole LearningProgressModel rows for insertAll and update, using the INSERT OR REPLACE
   * text from createQuery and the 14 positional bindings from bindEntity below.
   */
  public final BaseEntityInserter<LearningProgressModel> insertionAdapter;

  /**
   * One converter instance serves both the write adapter and every read, so Date fields round-trip
   * through toTimestamp and toDate.
   */
  public final GsonConverter dateConverter = new GsonConverter();

  /**
   * Each SharedSQLiteStatement holds fixed SQL that is compiled and reused. Every acquire below is
   * paired with a release in a finally.
   */
  public final SharedSQLiteStatement deleteByIdStatement;

  /**
   * Sets trainingProgress to a given value, turns markedAsKnown on and clears onFastBrain,
   * trainingError and repetitionStep. Because repetitionStep becomes 0 and onFastBrain becomes 0,
   * the row no longer meets the queue filter used by the queue queries.
   */
  public final SharedSQLiteStatement markAsKnownStatement;

  /**
   * Zeroes the progress counters and flags and sets deletedByUser to 1, keeping the row in the
   * table. The queue and count queries require deletedByUser = 0, and deleteUntouched does too, so
   * a row marked this way is skipped by all of them.
   */
  public final SharedSQLiteStatement markDeletedStatement;

  /**
   * Sets onFastBrain to 1, markedAsKnown to 1, repetitionStep to 1 and repetitionFastBrainStep to
   * 0 for one id. A row updated this way satisfies both halves of the queue condition
   * (repetitionStep > 0 OR onFastBrain = 1).
   */
  public final SharedSQLiteStatement fastBrainStatement;

  /**
   * Deletes every row of LearningProgressModel without binding anything; WordModel rows are not
   * touched.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  /**
   * Deletes rows whose progress fields are all still at their starting values, as listed in its
   * WHERE clause.
   */
  public final SharedSQLiteStatement deleteUntouchedStatement;

  /**
   * Wires the insert adapter and the six shared statements to the given database; nothing runs
   * against the database here.
   */
  public LearningProgressDao2(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new BaseEntityInserter<LearningProgressModel>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order in this list fixes placeholder positions 1 to 14, and bindEntity must
        // bind in exactly that order; adding a column means changing both the list and the
        // bindings together. With OR REPLACE, a row that conflicts on a unique constraint is
        // removed and the new one written in its place.
        return "INSERT OR REPLACE INTO `LearningProgressModel` (`id`,`creationDate`,`trainingProgress`,`trainingError`,`repetitionStep`,`repetitionDate`,`learnedDate`,`onFastBrain`,`repetitionFastBrainStep`,`repetitionFastBrainDate`,`markedAsKnown`,`deletedByUser`,`translationPracticeFinished`,`translationSentencesFinished`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bindEntity(@NonNull final SupportSQLiteStatement stmt, final LearningProgressModel entity) {
        // Position 1 is id, matching the first column in the insert list.
        stmt.bindLong(1, entity.getId());
        final Long _tmp;
        // A Date goes in as the Long from toTimestamp; a null result is bound as SQL NULL rather
        // than a number, so the read side can tell an absent date from a stored one.
        _tmp = dateConverter.toTimestamp(entity.getCreationDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // Counters are bound straight from the entity getters at positions 3 to 5, in the same
        // order as the column list.
        stmt.bindLong(3, entity.getTrainingProgress());
        stmt.bindLong(4, entity.getTrainingError());
        stmt.bindLong(5, entity.getRepetitionStep());
        final Long _tmp_1;
        // repetitionDate and learnedDate follow the same null-or-long pattern as creationDate, at
        // positions 6 and 7.
        _tmp_1 = dateConverter.toTimestamp(entity.getRepetitionDate());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = dateConverter.toTimestamp(entity.getLearnedDate());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        final int _tmp_3;
        // Booleans are stored as integers, true as 1 and false as 0; the readers below turn any
        // nonzero value back into true.
        _tmp_3 = entity.isOnFastBrain() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        stmt.bindLong(9, entity.getRepetitionFastBrainStep());
        final Long _tmp_4;
        // repetitionFastBrainDate at position 10 uses the same null-or-timestamp conversion as the
        // other dates.
        _tmp_4 = dateConverter.toTimestamp(entity.getRepetitionFastBrainDate());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_4);
        }
        final int _tmp_5;
        // markedAsKnown and deletedByUser are stored as 1 or 0 at positions 11 and 12, the values
        // the WHERE clauses of the queue queries compare against.
        _tmp_5 = entity.isMarkedAsKnown() ? 1 : 0;
        stmt.bindLong(11, _tmp_5);
        final int _tmp_6;
        _tmp_6 = entity.isDeletedByUser() ? 1 : 0;
        stmt.bindLong(12, _tmp_6);
        // The two translation counters fill the last two placeholders, 13 and 14, and are bound
        // with bindLong.
        stmt.bindLong(13, entity.getTranslationPracticeFinished());
        stmt.bindLong(14, entity.getTranslationSentencesFinished());
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // A single bound parameter; an id that matches no row deletes nothing and raises no error.
        final String _query = "DELETE FROM LearningProgressModel WHERE id = ?";
        return _query;
      }
    };
    this.markAsKnownStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the new trainingProgress and placeholder 2 is the id, so markAsKnown
        // binds its arguments in that order rather than its parameter order.
        final String _query = "UPDATE LearningProgressModel SET trainingProgress = ?, onFastBrain = 0, trainingError = 0, markedAsKnown = 1, repetitionStep = 0  WHERE id = ?";
        return _query;
      }
    };
    this.markDeletedStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE LearningProgressModel SET trainingProgress = 0, onFastBrain = 0, trainingError = 0, markedAsKnown = 0, repetitionStep = 0, deletedByUser = 1  WHERE id = ?";
        return _query;
      }
    };
    this.fastBrainStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Besides setting the flags, this resets repetitionFastBrainStep to 0;
        // repetitionFastBrainDate and the other dates are left as they were.
        final String _query = "UPDATE LearningProgressModel SET onFastBrain = 1, markedAsKnown = 1, repetitionStep = 1, repetitionFastBrainStep = 0  WHERE id = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM LearningProgressModel";
        return _query;
      }
    };
    this.deleteUntouchedStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the listed columns are tested. creationDate, repetitionDate,
        // repetitionFastBrainDate and translationSentencesFinished are not in the condition, so a
        // row that differs from its starting values only in those columns is still deleted. A row
        // with deletedByUser = 1 is kept.
        final String _query = "DELETE FROM LearningProgressModel WHERE trainingProgress = 0 AND trainingError = 0 AND repetitionStep = 0 AND learnedDate IS NULL AND onFastBrain = 0 and repetitionFastBrainStep = 0 AND markedAsKnown = 0 and deletedByUser = 0 and translationPracticeFinished = 0";
        return _query;
      }
    };
  }

  /**
   * Writes every given row inside one transaction, so either all of them are stored or, if one
   * insert throws, endTransaction runs without setTransactionSuccessful and the whole batch is
   * rolled back. Nothing runs until the Completable is subscribed, and each new subscription
   * repeats the inserts.
   */
  @Override
  public Completable insertAll(final List<LearningProgressModel> words) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The transaction is opened inside call(), so it belongs to whichever thread subscribes,
        // not the thread that called insertAll.
        database.beginTransaction();
        try {
          insertionAdapter.insertAll(words);
          // Marking success before the finally is what makes endTransaction commit; if an
          // exception skips this line, the same endTransaction rolls back.
          database.setTransactionSuccessful();
          // Completable.fromCallable ignores the returned value, so null only signals completion.
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Deletes the row with the given id when subscribed. The id is bound to the shared statement
   * inside call(), so each subscription binds it again before executing.
   */
  @Override
  public Completable deleteById(final long id) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired and bound before the outer try. The inner try ends the
        // transaction and the outer one hands the statement back, so release runs even if the
        // delete or the commit throws.
        final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        _stmt.bindLong(1, id);
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return null;
          } finally {
            database.endTransaction();
          }
        } finally {
          deleteByIdStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Sets a row to known with the given progress value. The parameters arrive as (id,
   * trainingProgress) but are bound as 1 = trainingProgress and 2 = id, because SET comes before
   * WHERE in the SQL. For example, markAsKnown(7, 100) runs SET trainingProgress = 100 ... WHERE
   * id = 7.
   */
  @Override
  public Completable markAsKnown(final long id, final long trainingProgress) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = markAsKnownStatement.acquire();
        _stmt.bindLong(1, trainingProgress);
        _stmt.bindLong(2, id);
        // Same acquire, transaction and release nesting as deleteById; swapping the two finally
        // blocks would let a failed commit leave the statement unreleased.
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return null;
          } finally {
            database.endTransaction();
          }
        } finally {
          markAsKnownStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Marks one row as deleted by the user rather than removing it, so later reads with getById
   * still find it with deletedByUser true and its counters at zero.
   */
  @Override
  public Completable markDeleted(final long id) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = markDeletedStatement.acquire();
        _stmt.bindLong(1, id);
        try {
          database.beginTransaction();
          try {
            // An id with no matching row updates zero rows and still completes normally.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return null;
          } finally {
            database.endTransaction();
          }
        } finally {
          markDeletedStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Clears the whole progress table in one transaction; no arguments are bound before executing.
   */
  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return null;
          } finally {
            database.endTransaction();
          }
        } finally {
          deleteAllStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Removes only untouched rows, using the fixed condition in deleteUntouchedStatement; rows with
   * any recorded training, repetition or fast-brain progress stay.
   */
  @Override
  public Completable deleteUntouched() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteUntouchedStatement.acquire();
        try {
          database.beginTransaction();
          try {
            // One DELETE with a WHERE clause removes all matching rows at once, inside the
            // transaction opened just above.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return null;
          } finally {
            database.endTransaction();
          }
        } finally {
          deleteUntouchedStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Goes through the same INSERT OR REPLACE adapter as insertAll, so every column is rewritten
   * from the given object. When no row conflicts with it, a new row is inserted instead of the
   * call doing nothing.
   */
  @Override
  public Completable update(final LearningProgressModel word) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        database.beginTransaction();
        try {
          // The whole entity is written, so any field left at a default in the passed object
          // overwrites the stored value.
          insertionAdapter.insert(word);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Emits the single row with the given id, or fails with EmptyResultSetException when no row
   * matches.
   */
  @Override
  public Single<LearningProgressModel> getById(final long id) {
    final String _sql = "SELECT * FROM LearningProgressModel WHERE id = ?";
    // The pooled query is acquired and the id bound when getById is called, not at subscription;
    // every subscription to the returned Single reuses this bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // RxRoom.createSingle runs this callable on subscription and emits its return value, or its
    // exception as an error.
    return RxRoom.createSingle(new Callable<LearningProgressModel>() {
      @Override
      public LearningProgressModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name, so the order in which SELECT * returns them does not
          // affect the mapping.
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndex(_cursor, "creationDate");
          final int _cursorIndexOfTrainingProgress = CursorUtil.getColumnIndex(_cursor, "trainingProgress");
          final int _cursorIndexOfTrainingError = CursorUtil.getColumnIndex(_cursor, "trainingError");
          final int _cursorIndexOfRepetitionStep = CursorUtil.getColumnIndex(_cursor, "repetitionStep");
          final int _cursorIndexOfRepetitionDate = CursorUtil.getColumnIndex(_cursor, "repetitionDate");
          final int _cursorIndexOfLearnedDate = CursorUtil.getColumnIndex(_cursor, "learnedDate");
          final int _cursorIndexOfOnFastBrain = CursorUtil.getColumnIndex(_cursor, "onFastBrain");
          final int _cursorIndexOfRepetitionFastBrainStep = CursorUtil.getColumnIndex(_cursor, "repetitionFastBrainStep");
          final int _cursorIndexOfRepetitionFastBrainDate = CursorUtil.getColumnIndex(_cursor, "repetitionFastBrainDate");
          final int _cursorIndexOfMarkedAsKnown = CursorUtil.getColumnIndex(_cursor, "markedAsKnown");
          final int _cursorIndexOfDeletedByUser = CursorUtil.getColumnIndex(_cursor, "deletedByUser");
          final int _cursorIndexOfTranslationPracticeFinished = CursorUtil.getColumnIndex(_cursor, "translationPracticeFinished");
          final int _cursorIndexOfTranslationSentencesFinished = CursorUtil.getColumnIndex(_cursor, "translationSentencesFinished");
          final LearningProgressModel _result;
          // Only the first row is read; if more than one row matched, the rest are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmp;
            // A NULL column becomes a null Long that is handed to toDate, mirroring how bindEntity
            // stored a null date as NULL.
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            final Date _tmpCreationDate;
            _tmpCreationDate = dateConverter.toDate(_tmp);
            final long _tmpTrainingProgress;
            _tmpTrainingProgress = _cursor.getLong(_cursorIndexOfTrainingProgress);
            final long _tmpTrainingError;
            _tmpTrainingError = _cursor.getLong(_cursorIndexOfTrainingError);
            final long _tmpRepetitionStep;
            _tmpRepetitionStep = _cursor.getLong(_cursorIndexOfRepetitionStep);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRepetitionDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfRepetitionDate);
            }
            final Date _tmpRepetitionDate;
            _tmpRepetitionDate = dateConverter.toDate(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLearnedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLearnedDate);
            }
            final Date _tmpLearnedDate;
            _tmpLearnedDate = dateConverter.toDate(_tmp_2);
            final boolean _tmpOnFastBrain;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfOnFastBrain);
            // Any nonzero value reads as true, so a stored 2 would also give true; only 0 gives
            // false.
            _tmpOnFastBrain = _tmp_3 != 0;
            final long _tmpRepetitionFastBrainStep;
            _tmpRepetitionFastBrainStep = _cursor.getLong(_cursorIndexOfRepetitionFastBrainStep);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfRepetitionFastBrainDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfRepetitionFastBrainDate);
            }
            final Date _tmpRepetitionFastBrainDate;
            _tmpRepetitionFastBrainDate = dateConverter.toDate(_tmp_4);
            final boolean _tmpMarkedAsKnown;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMarkedAsKnown);
            _tmpMarkedAsKnown = _tmp_5 != 0;
            final boolean _tmpDeletedByUser;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDeletedByUser);
            _tmpDeletedByUser = _tmp_6 != 0;
            final int _tmpTranslationPracticeFinished;
            // Both translation counters are read with getInt, matching the int arguments of the
            // LearningProgressModel constructor.
            _tmpTranslationPracticeFinished = _cursor.getInt(_cursorIndexOfTranslationPracticeFinished);
            final int _tmpTranslationSentencesFinished;
            _tmpTranslationSentencesFinished = _cursor.getInt(_cursorIndexOfTranslationSentencesFinished);
            // Constructor arguments follow the insert column order: id, dates and counters, then
            // flags and the two translation counters.
            _result = new LearningProgressModel(_tmpId,_tmpCreationDate,_tmpTrainingProgress,_tmpTrainingError,_tmpRepetitionStep,_tmpRepetitionDate,_tmpLearnedDate,_tmpOnFastBrain,_tmpRepetitionFastBrainStep,_tmpRepetitionFastBrainDate,_tmpMarkedAsKnown,_tmpDeletedByUser,_tmpTranslationPracticeFinished,_tmpTranslationSentencesFinished);
          } else {
            _result = null;
          }
          // An empty result is turned into an error carrying the SQL text. For example,
          // getById(42) with no row 42 makes moveToFirst return false, _result stays null, and the
          // Single fails instead of emitting null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed in the finally, including the path that throws
          // EmptyResultSetException above.
          _cursor.close();
        }
      }

      // The pooled query goes back to Room's pool when this callable is finalized, not after each
      // call, which is what lets repeated subscriptions run the same bound statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every queued row whose word is enabled and not deleted by the user, across all topics,
   * with the fewest finished translation sentences first.
   */
  @Override
  public Single<List<LearningProgressModel>> getSentenceQueue() {
    // The inner join drops progress rows that have no WordModel with the same id. A row is queued
    // when repetitionStep > 0 or onFastBrain = 1. Rows that tie on translationSentencesFinished
    // have no defined order.
    final String _sql = "SELECT LearningProgressModel.* FROM LearningProgressModel INNER JOIN WordModel ON LearningProgressModel.id = WordModel.id WHERE (LearningProgressModel.repetitionStep > 0 OR LearningProgressModel.onFastBrain = 1) AND LearningProgressModel.deletedByUser = 0 AND WordModel.isEnabled = 1 ORDER BY translationSentencesFinished ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<LearningProgressModel>>() {
      @Override
      public List<LearningProgressModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndex(_cursor, "creationDate");
          final int _cursorIndexOfTrainingProgress = CursorUtil.getColumnIndex(_cursor, "trainingProgress");
          final int _cursorIndexOfTrainingError = CursorUtil.getColumnIndex(_cursor, "trainingError");
          final int _cursorIndexOfRepetitionStep = CursorUtil.getColumnIndex(_cursor, "repetitionStep");
          final int _cursorIndexOfRepetitionDate = CursorUtil.getColumnIndex(_cursor, "repetitionDate");
          final int _cursorIndexOfLearnedDate = CursorUtil.getColumnIndex(_cursor, "learnedDate");
          final int _cursorIndexOfOnFastBrain = CursorUtil.getColumnIndex(_cursor, "onFastBrain");
          final int _cursorIndexOfRepetitionFastBrainStep = CursorUtil.getColumnIndex(_cursor, "repetitionFastBrainStep");
          final int _cursorIndexOfRepetitionFastBrainDate = CursorUtil.getColumnIndex(_cursor, "repetitionFastBrainDate");
          final int _cursorIndexOfMarkedAsKnown = CursorUtil.getColumnIndex(_cursor, "markedAsKnown");
          final int _cursorIndexOfDeletedByUser = CursorUtil.getColumnIndex(_cursor, "deletedByUser");
          final int _cursorIndexOfTranslationPracticeFinished = CursorUtil.getColumnIndex(_cursor, "translationPracticeFinished");
          final int _cursorIndexOfTranslationSentencesFinished = CursorUtil.getColumnIndex(_cursor, "translationSentencesFinished");
          // The list is presized to the cursor's row count; when nothing matches, the loop does
          // not run and the Single emits an empty list instead of an error.
          final List<LearningProgressModel> _result = new ArrayList<LearningProgressModel>(_cursor.getCount());
          // moveToNext starts before the first row, so the first call lands on row one and the
          // loop stops after the last row.
          while(_cursor.moveToNext()) {
            final LearningProgressModel _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            final Date _tmpCreationDate;
            _tmpCreationDate = dateConverter.toDate(_tmp);
            final long _tmpTrainingProgress;
            _tmpTrainingProgress = _cursor.getLong(_cursorIndexOfTrainingProgress);
            final long _tmpTrainingError;
            _tmpTrainingError = _cursor.getLong(_cursorIndexOfTrainingError);
            final long _tmpRepetitionStep;
            _tmpRepetitionStep = _cursor.getLong(_cursorIndexOfRepetitionStep);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRepetitionDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfRepetitionDate);
            }
            final Date _tmpRepetitionDate;
            _tmpRepetitionDate = dateConverter.toDate(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLearnedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLearnedDate);
            }
            final Date _tmpLearnedDate;
            _tmpLearnedDate = dateConverter.toDate(_tmp_2);
            final boolean _tmpOnFastBrain;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfOnFastBrain);
            _tmpOnFastBrain = _tmp_3 != 0;
            final long _tmpRepetitionFastBrainStep;
            _tmpRepetitionFastBrainStep = _cursor.getLong(_cursorIndexOfRepetitionFastBrainStep);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfRepetitionFastBrainDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfRepetitionFastBrainDate);
            }
            final Date _tmpRepetitionFastBrainDate;
            _tmpRepetitionFastBrainDate = dateConverter.toDate(_tmp_4);
            final boolean _tmpMarkedAsKnown;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMarkedAsKnown);
            _tmpMarkedAsKnown = _tmp_5 != 0;
            final boolean _tmpDeletedByUser;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDeletedByUser);
            _tmpDeletedByUser = _tmp_6 != 0;
            final int _tmpTranslationPracticeFinished;
            _tmpTranslationPracticeFinished = _cursor.getInt(_cursorIndexOfTranslationPracticeFinished);
            final int _tmpTranslationSentencesFinished;
            _tmpTranslationSentencesFinished = _cursor.getInt(_cursorIndexOfTranslationSentencesFinished);
            // Each row is mapped with the same conversions as getById: null dates to null, nonzero
            // flags to true.
            _item = new LearningProgressModel(_tmpId,_tmpCreationDate,_tmpTrainingProgress,_tmpTrainingError,_tmpRepetitionStep,_tmpRepetitionDate,_tmpLearnedDate,_tmpOnFastBrain,_tmpRepetitionFastBrainStep,_tmpRepetitionFastBrainDate,_tmpMarkedAsKnown,_tmpDeletedByUser,_tmpTranslationPracticeFinished,_tmpTranslationSentencesFinished);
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
   * Like getRepetitionQueue but limited to one topic: returns queued, enabled, not-deleted rows
   * whose word has the given topicId, with the fewest finished translation practices first.
   */
  @Override
  public Single<List<LearningProgressModel>> getTranslationPracticeQueue(final long topicId) {
    // The topic filter is applied to WordModel.topicId, so the topic comes from the joined word
    // row, not from the progress row.
    final String _sql = "SELECT LearningProgressModel.* FROM LearningProgressModel INNER JOIN WordModel ON LearningProgressModel.id = WordModel.id WHERE (LearningProgressModel.repetitionStep > 0 OR LearningProgressModel.onFastBrain = 1) AND LearningProgressModel.deletedByUser = 0 AND WordModel.isEnabled = 1 AND WordModel.topicId = ? ORDER BY translationPracticeFinished ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // topicId is bound when the method is called; a topic with no matching words gives an empty
    // list.
    _statement.bindLong(_argIndex, topicId);
    return RxRoom.createSingle(new Callable<List<LearningProgressModel>>() {
      @Override
      public List<LearningProgressModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndex(_cursor, "creationDate");
          final int _cursorIndexOfTrainingProgress = CursorUtil.getColumnIndex(_cursor, "trainingProgress");
          final int _cursorIndexOfTrainingError = CursorUtil.getColumnIndex(_cursor, "trainingError");
          final int _cursorIndexOfRepetitionStep = CursorUtil.getColumnIndex(_cursor, "repetitionStep");
          final int _cursorIndexOfRepetitionDate = CursorUtil.getColumnIndex(_cursor, "repetitionDate");
          final int _cursorIndexOfLearnedDate = CursorUtil.getColumnIndex(_cursor, "learnedDate");
          final int _cursorIndexOfOnFastBrain = CursorUtil.getColumnIndex(_cursor, "onFastBrain");
          final int _cursorIndexOfRepetitionFastBrainStep = CursorUtil.getColumnIndex(_cursor, "repetitionFastBrainStep");
          final int _cursorIndexOfRepetitionFastBrainDate = CursorUtil.getColumnIndex(_cursor, "repetitionFastBrainDate");
          final int _cursorIndexOfMarkedAsKnown = CursorUtil.getColumnIndex(_cursor, "markedAsKnown");
          final int _cursorIndexOfDeletedByUser = CursorUtil.getColumnIndex(_cursor, "deletedByUser");
          final int _cursorIndexOfTranslationPracticeFinished = CursorUtil.getColumnIndex(_cursor, "translationPracticeFinished");
          final int _cursorIndexOfTranslationSentencesFinished = CursorUtil.getColumnIndex(_cursor, "translationSentencesFinished");
          final List<LearningProgressModel> _result = new ArrayList<LearningProgressModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LearningProgressModel _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            final Date _tmpCreationDate;
            _tmpCreationDate = dateConverter.toDate(_tmp);
            final long _tmpTrainingProgress;
            _tmpTrainingProgress = _cursor.getLong(_cursorIndexOfTrainingProgress);
            final long _tmpTrainingError;
            _tmpTrainingError = _cursor.getLong(_cursorIndexOfTrainingError);
            final long _tmpRepetitionStep;
            _tmpRepetitionStep = _cursor.getLong(_cursorIndexOfRepetitionStep);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRepetitionDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfRepetitionDate);
            }
            final Date _tmpRepetitionDate;
            _tmpRepetitionDate = dateConverter.toDate(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLearnedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLearnedDate);
            }
            final Date _tmpLearnedDate;
            _tmpLearnedDate = dateConverter.toDate(_tmp_2);
            final boolean _tmpOnFastBrain;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfOnFastBrain);
            _tmpOnFastBrain = _tmp_3 != 0;
            final long _tmpRepetitionFastBrainStep;
            _tmpRepetitionFastBrainStep = _cursor.getLong(_cursorIndexOfRepetitionFastBrainStep);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfRepetitionFastBrainDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfRepetitionFastBrainDate);
            }
            final Date _tmpRepetitionFastBrainDate;
            _tmpRepetitionFastBrainDate = dateConverter.toDate(_tmp_4);
            final boolean _tmpMarkedAsKnown;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMarkedAsKnown);
            _tmpMarkedAsKnown = _tmp_5 != 0;
            final boolean _tmpDeletedByUser;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDeletedByUser);
            _tmpDeletedByUser = _tmp_6 != 0;
            final int _tmpTranslationPracticeFinished;
            _tmpTranslationPracticeFinished = _cursor.getInt(_cursorIndexOfTranslationPracticeFinished);
            final int _tmpTranslationSentencesFinished;
            _tmpTranslationSentencesFinished = _cursor.getInt(_cursorIndexOfTranslationSentencesFinished);
            _item = new LearningProgressModel(_tmpId,_tmpCreationDate,_tmpTrainingProgress,_tmpTrainingError,_tmpRepetitionStep,_tmpRepetitionDate,_tmpLearnedDate,_tmpOnFastBrain,_tmpRepetitionFastBrainStep,_tmpRepetitionFastBrainDate,_tmpMarkedAsKnown,_tmpDeletedByUser,_tmpTranslationPracticeFinished,_tmpTranslationSentencesFinished);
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
   * Same filter as getTranslationPracticeQueue, one topic only, but ordered by
   * translationSentencesFinished, so it is the per-topic form of getSentenceQueue.
   */
  @Override
  public Single<List<LearningProgressModel>> getSentenceQueueByTopic(final long topicId) {
    // The only differences from getSentenceQueue are the topicId condition and the one bound
    // parameter.
    final String _sql = "SELECT LearningProgressModel.* FROM LearningProgressModel INNER JOIN WordModel ON LearningProgressModel.id = WordModel.id WHERE (LearningProgressModel.repetitionStep > 0 OR LearningProgressModel.onFastBrain = 1) AND LearningProgressModel.deletedByUser = 0 AND WordModel.isEnabled = 1 AND WordModel.topicId = ? ORDER BY translationSentencesFinished ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, topicId);
    return RxRoom.createSingle(new Callable<List<LearningProgressModel>>() {
      @Override
      public List<LearningProgressModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndex(_cursor, "creationDate");
          final int _cursorIndexOfTrainingProgress = CursorUtil.getColumnIndex(_cursor, "trainingProgress");
          final int _cursorIndexOfTrainingError = CursorUtil.getColumnIndex(_cursor, "trainingError");
          final int _cursorIndexOfRepetitionStep = CursorUtil.getColumnIndex(_cursor, "repetitionStep");
          final int _cursorIndexOfRepetitionDate = CursorUtil.getColumnIndex(_cursor, "repetitionDate");
          final int _cursorIndexOfLearnedDate = CursorUtil.getColumnIndex(_cursor, "learnedDate");
          final int _cursorIndexOfOnFastBrain = CursorUtil.getColumnIndex(_cursor, "onFastBrain");
          final int _cursorIndexOfRepetitionFastBrainStep = CursorUtil.getColumnIndex(_cursor, "repetitionFastBrainStep");
          final int _cursorIndexOfRepetitionFastBrainDate = CursorUtil.getColumnIndex(_cursor, "repetitionFastBrainDate");
          final int _cursorIndexOfMarkedAsKnown = CursorUtil.getColumnIndex(_cursor, "markedAsKnown");
          final int _cursorIndexOfDeletedByUser = CursorUtil.getColumnIndex(_cursor, "deletedByUser");
          final int _cursorIndexOfTranslationPracticeFinished = CursorUtil.getColumnIndex(_cursor, "translationPracticeFinished");
          final int _cursorIndexOfTranslationSentencesFinished = CursorUtil.getColumnIndex(_cursor, "translationSentencesFinished");
          final List<LearningProgressModel> _result = new ArrayList<LearningProgressModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LearningProgressModel _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            final Date _tmpCreationDate;
            _tmpCreationDate = dateConverter.toDate(_tmp);
            final long _tmpTrainingProgress;
            _tmpTrainingProgress = _cursor.getLong(_cursorIndexOfTrainingProgress);
            final long _tmpTrainingError;
            _tmpTrainingError = _cursor.getLong(_cursorIndexOfTrainingError);
            final long _tmpRepetitionStep;
            _tmpRepetitionStep = _cursor.getLong(_cursorIndexOfRepetitionStep);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRepetitionDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfRepetitionDate);
            }
            final Date _tmpRepetitionDate;
            _tmpRepetitionDate = dateConverter.toDate(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLearnedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLearnedDate);
            }
            final Date _tmpLearnedDate;
            _tmpLearnedDate = dateConverter.toDate(_tmp_2);
            final boolean _tmpOnFastBrain;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfOnFastBrain);
            _tmpOnFastBrain = _tmp_3 != 0;
            final long _tmpRepetitionFastBrainStep;
            _tmpRepetitionFastBrainStep = _cursor.getLong(_cursorIndexOfRepetitionFastBrainStep);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfRepetitionFastBrainDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfRepetitionFastBrainDate);
            }
            final Date _tmpRepetitionFastBrainDate;
            _tmpRepetitionFastBrainDate = dateConverter.toDate(_tmp_4);
            final boolean _tmpMarkedAsKnown;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMarkedAsKnown);
            _tmpMarkedAsKnown = _tmp_5 != 0;
            final boolean _tmpDeletedByUser;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDeletedByUser);
            _tmpDeletedByUser = _tmp_6 != 0;
            final int _tmpTranslationPracticeFinished;
            _tmpTranslationPracticeFinished = _cursor.getInt(_cursorIndexOfTranslationPracticeFinished);
            final int _tmpTranslationSentencesFinished;
            _tmpTranslationSentencesFinished = _cursor.getInt(_cursorIndexOfTranslationSentencesFinished);
            _item = new LearningProgressModel(_tmpId,_tmpCreationDate,_tmpTrainingProgress,_tmpTrainingError,_tmpRepetitionStep,_tmpRepetitionDate,_tmpLearnedDate,_tmpOnFastBrain,_tmpRepetitionFastBrainStep,_tmpRepetitionFastBrainDate,_tmpMarkedAsKnown,_tmpDeletedByUser,_tmpTranslationPracticeFinished,_tmpTranslationSentencesFinished);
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
   * Counts progress rows whose word is enabled and not deleted by the user, across all topics. The
   * queue condition on repetitionStep and onFastBrain is not applied, so the count can be larger
   * than the queue sizes.
   */
  @Override
  public Single<Integer> countEnabledWords() {
    // COUNT over the inner join counts only rows that have a matching WordModel with isEnabled =
    // 1.
    final String _sql = "SELECT COUNT(LearningProgressModel.id) FROM LearningProgressModel INNER JOIN WordModel ON LearningProgressModel.id = WordModel.id WHERE WordModel.isEnabled = 1 AND LearningProgressModel.deletedByUser = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // An aggregate COUNT without GROUP BY returns exactly one row and never NULL, so with no
          // matching rows this reads 0 and emits 0. The empty-result branch below is not reached
          // for this query.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // Column 0 is the lone COUNT column, read by position because the result has no
              // named entity columns.
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if(_result == null) {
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
   * Counts enabled, not-deleted progress rows whose word belongs to the given topic.
   */
  @Override
  public Single<Integer> countByTopic(final long topicId) {
    // Despite the LEFT JOIN, the WHERE conditions on WordModel.topicId and WordModel.isEnabled
    // reject rows with no matching word, because the NULL columns fail those comparisons. The
    // result is the same as an inner join.
    final String _sql = "SELECT COUNT(*) FROM LearningProgressModel LEFT JOIN WordModel ON LearningProgressModel.id = WordModel.id WHERE WordModel.topicId = ? AND WordModel.isEnabled = 1 AND LearningProgressModel.deletedByUser = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound at call time like the other topic queries; an unknown topic yields a count of 0.
    _statement.bindLong(_argIndex, topicId);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if(_result == null) {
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
   * Returns the rows whose id appears in the given list. Result order follows SQLite, not the
   * order of ids, and a repeated id still yields its row once.
   */
  @Override
  public Single<List<LearningProgressModel>> getByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list is built with one placeholder per element. For example, three ids produce IN
    // (?,?,?), with arguments bound at positions 1, 2 and 3. An empty list produces IN (), which
    // SQLite evaluates as false, so the Single emits an empty list.
    _stringBuilder.append("SELECT * FROM LearningProgressModel WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size because the IN list is the only parameter source in
    // this query.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The list is read here, when getByIds is called, so later changes to the caller's list do not
    // change what the Single queries.
    for (Long _item : ids) {
      // A null element is bound as NULL; id = NULL is never true in SQL, so that slot matches no
      // row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return RxRoom.createSingle(new Callable<List<LearningProgressModel>>() {
      @Override
      public List<LearningProgressModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndex(_cursor, "creationDate");
          final int _cursorIndexOfTrainingProgress = CursorUtil.getColumnIndex(_cursor, "trainingProgress");
          final int _cursorIndexOfTrainingError = CursorUtil.getColumnIndex(_cursor, "trainingError");
          final int _cursorIndexOfRepetitionStep = CursorUtil.getColumnIndex(_cursor, "repetitionStep");
          final int _cursorIndexOfRepetitionDate = CursorUtil.getColumnIndex(_cursor, "repetitionDate");
          final int _cursorIndexOfLearnedDate = CursorUtil.getColumnIndex(_cursor, "learnedDate");
          final int _cursorIndexOfOnFastBrain = CursorUtil.getColumnIndex(_cursor, "onFastBrain");
          final int _cursorIndexOfRepetitionFastBrainStep = CursorUtil.getColumnIndex(_cursor, "repetitionFastBrainStep");
          final int _cursorIndexOfRepetitionFastBrainDate = CursorUtil.getColumnIndex(_cursor, "repetitionFastBrainDate");
          final int _cursorIndexOfMarkedAsKnown = CursorUtil.getColumnIndex(_cursor, "markedAsKnown");
          final int _cursorIndexOfDeletedByUser = CursorUtil.getColumnIndex(_cursor, "deletedByUser");
          final int _cursorIndexOfTranslationPracticeFinished = CursorUtil.getColumnIndex(_cursor, "translationPracticeFinished");
          final int _cursorIndexOfTranslationSentencesFinished = CursorUtil.getColumnIndex(_cursor, "translationSentencesFinished");
          // Rows are collected in cursor order into a list presized to the row count, as in the
          // queue queries.
          final List<LearningProgressModel> _result = new ArrayList<LearningProgressModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LearningProgressModel _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            final Date _tmpCreationDate;
            _tmpCreationDate = dateConverter.toDate(_tmp);
            final long _tmpTrainingProgress;
            _tmpTrainingProgress = _cursor.getLong(_cursorIndexOfTrainingProgress);
            final long _tmpTrainingError;
            _tmpTrainingError = _cursor.getLong(_cursorIndexOfTrainingError);
            final long _tmpRepetitionStep;
            _tmpRepetitionStep = _cursor.getLong(_cursorIndexOfRepetitionStep);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRepetitionDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfRepetitionDate);
            }
            final Date _tmpRepetitionDate;
            _tmpRepetitionDate = dateConverter.toDate(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLearnedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLearnedDate);
            }
            final Date _tmpLearnedDate;
            _tmpLearnedDate = dateConverter.toDate(_tmp_2);
            final boolean _tmpOnFastBrain;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfOnFastBrain);
            _tmpOnFastBrain = _tmp_3 != 0;
            final long _tmpRepetitionFastBrainStep;
            _tmpRepetitionFastBrainStep = _cursor.getLong(_cursorIndexOfRepetitionFastBrainStep);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfRepetitionFastBrainDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfRepetitionFastBrainDate);
            }
            final Date _tmpRepetitionFastBrainDate;
            _tmpRepetitionFastBrainDate = dateConverter.toDate(_tmp_4);
            final boolean _tmpMarkedAsKnown;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMarkedAsKnown);
            _tmpMarkedAsKnown = _tmp_5 != 0;
            final boolean _tmpDeletedByUser;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDeletedByUser);
            _tmpDeletedByUser = _tmp_6 != 0;
            final int _tmpTranslationPracticeFinished;
            _tmpTranslationPracticeFinished = _cursor.getInt(_cursorIndexOfTranslationPracticeFinished);
            final int _tmpTranslationSentencesFinished;
            _tmpTranslationSentencesFinished = _cursor.getInt(_cursorIndexOfTranslationSentencesFinished);
            // The loop variable is named _item_1 because _item is already used by the id loop
            // above that binds the arguments.
            _item_1 = new LearningProgressModel(_tmpId,_tmpCreationDate,_tmpTrainingProgress,_tmpTrainingError,_tmpRepetitionStep,_tmpRepetitionDate,_tmpLearnedDate,_tmpOnFastBrain,_tmpRepetitionFastBrainStep,_tmpRepetitionFastBrainDate,_tmpMarkedAsKnown,_tmpDeletedByUser,_tmpTranslationPracticeFinished,_tmpTranslationSentencesFinished);
            _result.add(_item_1);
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
   * Same enabled, not-deleted queue condition as getSentenceQueue, across all topics, but ordered
   * by translationPracticeFinished ascending, so rows with the fewest finished translation
   * practices come first.
   */
  @Override
  public Single<List<LearningProgressModel>> getRepetitionQueue() {
    // The inner join means a progress row without a WordModel of the same id never appears here.
    final String _sql = "SELECT LearningProgressModel.* FROM LearningProgressModel INNER JOIN WordModel ON LearningProgressModel.id = WordModel.id WHERE (LearningProgressModel.repetitionStep > 0 OR LearningProgressModel.onFastBrain = 1) AND LearningProgressModel.deletedByUser = 0 AND WordModel.isEnabled = 1 ORDER BY translationPracticeFinished ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<LearningProgressModel>>() {
      @Override
      public List<LearningProgressModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndex(_cursor, "creationDate");
          final int _cursorIndexOfTrainingProgress = CursorUtil.getColumnIndex(_cursor, "trainingProgress");
          final int _cursorIndexOfTrainingError = CursorUtil.getColumnIndex(_cursor, "trainingError");
          final int _cursorIndexOfRepetitionStep = CursorUtil.getColumnIndex(_cursor, "repetitionStep");
          final int _cursorIndexOfRepetitionDate = CursorUtil.getColumnIndex(_cursor, "repetitionDate");
          final int _cursorIndexOfLearnedDate = CursorUtil.getColumnIndex(_cursor, "learnedDate");
          final int _cursorIndexOfOnFastBrain = CursorUtil.getColumnIndex(_cursor, "onFastBrain");
          final int _cursorIndexOfRepetitionFastBrainStep = CursorUtil.getColumnIndex(_cursor, "repetitionFastBrainStep");
          final int _cursorIndexOfRepetitionFastBrainDate = CursorUtil.getColumnIndex(_cursor, "repetitionFastBrainDate");
          final int _cursorIndexOfMarkedAsKnown = CursorUtil.getColumnIndex(_cursor, "markedAsKnown");
          final int _cursorIndexOfDeletedByUser = CursorUtil.getColumnIndex(_cursor, "deletedByUser");
          final int _cursorIndexOfTranslationPracticeFinished = CursorUtil.getColumnIndex(_cursor, "translationPracticeFinished");
          final int _cursorIndexOfTranslationSentencesFinished = CursorUtil.getColumnIndex(_cursor, "translationSentencesFinished");
          final List<LearningProgressModel> _result = new ArrayList<LearningProgressModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LearningProgressModel _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            final Date _tmpCreationDate;
            _tmpCreationDate = dateConverter.toDate(_tmp);
            final long _tmpTrainingProgress;
            _tmpTrainingProgress = _cursor.getLong(_cursorIndexOfTrainingProgress);
            final long _tmpTrainingError;
            _tmpTrainingError = _cursor.getLong(_cursorIndexOfTrainingError);
            final long _tmpRepetitionStep;
            _tmpRepetitionStep = _cursor.getLong(_cursorIndexOfRepetitionStep);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRepetitionDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfRepetitionDate);
            }
            final Date _tmpRepetitionDate;
            _tmpRepetitionDate = dateConverter.toDate(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLearnedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLearnedDate);
            }
            final Date _tmpLearnedDate;
            _tmpLearnedDate = dateConverter.toDate(_tmp_2);
            final boolean _tmpOnFastBrain;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfOnFastBrain);
            _tmpOnFastBrain = _tmp_3 != 0;
            final long _tmpRepetitionFastBrainStep;
            _tmpRepetitionFastBrainStep = _cursor.getLong(_cursorIndexOfRepetitionFastBrainStep);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfRepetitionFastBrainDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfRepetitionFastBrainDate);
            }
            final Date _tmpRepetitionFastBrainDate;
            _tmpRepetitionFastBrainDate = dateConverter.toDate(_tmp_4);
            final boolean _tmpMarkedAsKnown;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMarkedAsKnown);
            _tmpMarkedAsKnown = _tmp_5 != 0;
            final boolean _tmpDeletedByUser;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDeletedByUser);
            _tmpDeletedByUser = _tmp_6 != 0;
            final int _tmpTranslationPracticeFinished;
            _tmpTranslationPracticeFinished = _cursor.getInt(_cursorIndexOfTranslationPracticeFinished);
            final int _tmpTranslationSentencesFinished;
            _tmpTranslationSentencesFinished = _cursor.getInt(_cursorIndexOfTranslationSentencesFinished);
            _item = new LearningProgressModel(_tmpId,_tmpCreationDate,_tmpTrainingProgress,_tmpTrainingError,_tmpRepetitionStep,_tmpRepetitionDate,_tmpLearnedDate,_tmpOnFastBrain,_tmpRepetitionFastBrainStep,_tmpRepetitionFastBrainDate,_tmpMarkedAsKnown,_tmpDeletedByUser,_tmpTranslationPracticeFinished,_tmpTranslationSentencesFinished);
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
   * Adds 1 to translationPracticeFinished for each row whose id is in the list, in one UPDATE
   * inside one transaction. Duplicate ids do not add twice: for ids [5, 5, 7], rows 5 and 7 each
   * go up by exactly 1.
   */
  @Override
  public Completable incrementTranslationPracticeFinished(final List<Long> ids) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Unlike getByIds, the SQL and bindings are built inside call(), so the ids list is read
        // at subscription time and a resubscription sees its contents then.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE LearningProgressModel SET translationPracticeFinished = translationPracticeFinished + 1  WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // A fresh statement is compiled for each subscription, because the number of placeholders
        // depends on the list size.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // Null elements bind NULL and match no row, the same as in getByIds.
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        // Compiling and binding happen before the transaction opens, so a failure there leaves no
        // transaction to end.
        database.beginTransaction();
        try {
          // executeUpdateDelete runs the single UPDATE, which changes every matching row at once;
          // ids with no row are silently skipped.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Same as incrementTranslationPracticeFinished but adds 1 to translationSentencesFinished, the
   * column that getSentenceQueue and getSentenceQueueByTopic sort on.
   */
  @Override
  public Completable incrementTranslationSentencesFinished(final List<Long> ids) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The IN list is again sized to the ids at subscription time; for ids [2, 9] the SQL ends
        // in IN (?,?) with 2 and 9 bound at positions 1 and 2.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE LearningProgressModel SET translationSentencesFinished = translationSentencesFinished + 1  WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        // If the UPDATE throws, endTransaction runs without success being set and no counter is
        // changed.
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Returns an empty list: this DAO asks for no type converters from outside, since its date
   * conversion goes through its own dateConverter field.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
