/*
 * Room data access for the TranslationSentenceModel table behind SentenceRepository. Writes go
 * through two adapters built in the constructor: an INSERT OR IGNORE for new rows and an UPDATE OR
 * ABORT keyed on id. Both bind the same sixteen columns in the same order. Lists and the four task
 * objects are stored as JSON text through one GsonConverter, and the two read queries turn rows
 * back into models with the matching parse methods. Reads return RxJava Singles and writes return
 * Completables; their database work runs on subscription, and each write runs in its own
 * transaction.
 */
package app.core;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Completable;
import io.reactivex.Single;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslationSentenceDaoImpl implements SentenceRepository {
  // The one database handle shared by both adapters and all four queries; each adapter is bound to
  // it at construction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TranslationSentenceModel> __insertionAdapterOfTranslationSentenceModel;

  private final EntityDeletionOrUpdateAdapter<TranslationSentenceModel> __updateAdapterOfTranslationSentenceModel;

  // One converter is used for both reads and writes. Each column written with stringListToJson is
  // read back with parseStringList, and likewise insertWordToJson with parseInsertWord,
  // constructorToJson with parseConstructor, constructorAudioToJson with parseConstructorAudio and
  // constructorInverseToJson with parseConstructorInverse. Changing either side of a pair changes
  // what later reads return for rows already stored.
  private final GsonConverter __converters = new GsonConverter();

  public TranslationSentenceDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter calls bind once per model it inserts, filling the placeholders of the
    // createQuery statement.
    this.__insertionAdapterOfTranslationSentenceModel = new EntityInsertionAdapter<TranslationSentenceModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that would break a constraint, such as an id already
        // present under a unique key, and carry on with the next row without an error. Saving such
        // a model therefore leaves the stored row unchanged.
        return "INSERT OR IGNORE INTO `TranslationSentenceModel` (`id`,`wordId`,`translationId`,`writing`,`translation`,`difficulty`,`wrongSpellings`,`taskSpellings`,`task`,`soundUrl`,`alternativeTranslations`,`finishedCount`,`insertWordTask`,`constructorTask`,`constructorAudioTask`,`constructorInverseTask`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          final TranslationSentenceModel value) {
        // Placeholder n is the nth column listed in createQuery. Adding a column means adding it
        // to the SQL and shifting every later index here, in the update adapter and in both
        // readers.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWordId());
        stmt.bindLong(3, value.getTranslationId());
        // Text fields that may be null are bound with bindNull, which stores SQL NULL; the readers
        // map that back to null through isNull.
        if (value.getWriting() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWriting());
        }
        if (value.getTranslation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTranslation());
        }
        // difficulty and finishedCount are ints bound through bindLong, which widens them without
        // loss.
        stmt.bindLong(6, value.getDifficulty());
        // The list is serialized to JSON; if the converter returns null, the column gets SQL NULL
        // instead of text.
        final String _tmp = __converters.stringListToJson(value.getWrongSpellings());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1 = __converters.stringListToJson(value.getTaskSpellings());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.getTask() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTask());
        }
        if (value.getSoundUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSoundUrl());
        }
        final String _tmp_2 = __converters.stringListToJson(value.getAlternativeTranslations());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        stmt.bindLong(12, value.getFinishedCount());
        // Each task object gets its own JSON column. A null from any converter leaves only that
        // column NULL and does not stop the other columns from being filled.
        final String _tmp_3 = __converters.insertWordToJson(value.getInsertWordTask());
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        final String _tmp_4 = __converters.constructorToJson(value.getConstructorTask());
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        final String _tmp_5 = __converters.constructorAudioToJson(value.getConstructorAudioTask());
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_5);
        }
        final String _tmp_6 = __converters.constructorInverseToJson(value.getConstructorInverseTask());
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
      }
    };
    this.__updateAdapterOfTranslationSentenceModel = new EntityDeletionOrUpdateAdapter<TranslationSentenceModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There are seventeen placeholders: sixteen for SET, in the same order as the insert, then
        // one for the WHERE id. OR ABORT makes a constraint failure end the statement with an
        // exception and undo that statement's changes.
        return "UPDATE OR ABORT `TranslationSentenceModel` SET `id` = ?,`wordId` = ?,`translationId` = ?,`writing` = ?,`translation` = ?,`difficulty` = ?,`wrongSpellings` = ?,`taskSpellings` = ?,`task` = ?,`soundUrl` = ?,`alternativeTranslations` = ?,`finishedCount` = ?,`insertWordTask` = ?,`constructorTask` = ?,`constructorAudioTask` = ?,`constructorInverseTask` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          final TranslationSentenceModel value) {
        // Indexes 1 to 16 mirror the insert adapter's bind step exactly; only index 17 is new.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWordId());
        stmt.bindLong(3, value.getTranslationId());
        if (value.getWriting() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWriting());
        }
        if (value.getTranslation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTranslation());
        }
        stmt.bindLong(6, value.getDifficulty());
        final String _tmp = __converters.stringListToJson(value.getWrongSpellings());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1 = __converters.stringListToJson(value.getTaskSpellings());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.getTask() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTask());
        }
        if (value.getSoundUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSoundUrl());
        }
        final String _tmp_2 = __converters.stringListToJson(value.getAlternativeTranslations());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        stmt.bindLong(12, value.getFinishedCount());
        final String _tmp_3 = __converters.insertWordToJson(value.getInsertWordTask());
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        final String _tmp_4 = __converters.constructorToJson(value.getConstructorTask());
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        final String _tmp_5 = __converters.constructorAudioToJson(value.getConstructorAudioTask());
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_5);
        }
        final String _tmp_6 = __converters.constructorInverseToJson(value.getConstructorInverseTask());
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
        // The id appears twice. At index 1 it is the new value, and here it selects the row, so a
        // model with id 42 runs SET id = 42 ... WHERE id = 42. A model whose id matches no row
        // changes nothing.
        stmt.bindLong(17, value.getId());
      }
    };
  }

  @Override
  public Single<TranslationSentenceModel> getSentence(final long id) {
    // The statement is acquired and bound when getSentence is called, not when the Single is
    // subscribed; only the query itself runs on subscription.
    final String _sql = "SELECT * FROM TranslationSentenceModel WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<TranslationSentenceModel>() {
      @Override
      public TranslationSentenceModel call() throws Exception {
        // false means the cursor is not copied into memory first, and null means no cancellation
        // signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, so the reads below do not
          // depend on the table's column order. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfTranslationId = CursorUtil.getColumnIndexOrThrow(_cursor, "translationId");
          final int _cursorIndexOfWriting = CursorUtil.getColumnIndexOrThrow(_cursor, "writing");
          final int _cursorIndexOfTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
          final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
          final int _cursorIndexOfWrongSpellings = CursorUtil.getColumnIndexOrThrow(_cursor, "wrongSpellings");
          final int _cursorIndexOfTaskSpellings = CursorUtil.getColumnIndexOrThrow(_cursor, "taskSpellings");
          final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
          final int _cursorIndexOfSoundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "soundUrl");
          final int _cursorIndexOfAlternativeTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "alternativeTranslations");
          final int _cursorIndexOfFinishedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedCount");
          final int _cursorIndexOfInsertWordTask = CursorUtil.getColumnIndexOrThrow(_cursor, "insertWordTask");
          final int _cursorIndexOfConstructorTask = CursorUtil.getColumnIndexOrThrow(_cursor, "constructorTask");
          final int _cursorIndexOfConstructorAudioTask = CursorUtil.getColumnIndexOrThrow(_cursor, "constructorAudioTask");
          final int _cursorIndexOfConstructorInverseTask = CursorUtil.getColumnIndexOrThrow(_cursor, "constructorInverseTask");
          final TranslationSentenceModel _result;
          // Only the first row is read; any further rows are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final long _tmpTranslationId;
            _tmpTranslationId = _cursor.getLong(_cursorIndexOfTranslationId);
            final String _tmpWriting;
            // isNull is checked before getString so that a SQL NULL becomes a Java null in the
            // model.
            if (_cursor.isNull(_cursorIndexOfWriting)) {
              _tmpWriting = null;
            } else {
              _tmpWriting = _cursor.getString(_cursorIndexOfWriting);
            }
            final String _tmpTranslation;
            if (_cursor.isNull(_cursorIndexOfTranslation)) {
              _tmpTranslation = null;
            } else {
              _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
            }
            final int _tmpDifficulty;
            _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
            final List<String> _tmpWrongSpellings;
            final String _tmp;
            // The raw text, or null for a NULL column, is handed to parseStringList, which decides
            // what an empty column becomes in the model.
            if (_cursor.isNull(_cursorIndexOfWrongSpellings)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWrongSpellings);
            }
            _tmpWrongSpellings = __converters.parseStringList(_tmp);
            final List<String> _tmpTaskSpellings;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTaskSpellings)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfTaskSpellings);
            }
            _tmpTaskSpellings = __converters.parseStringList(_tmp_1);
            final String _tmpTask;
            if (_cursor.isNull(_cursorIndexOfTask)) {
              _tmpTask = null;
            } else {
              _tmpTask = _cursor.getString(_cursorIndexOfTask);
            }
            final String _tmpSoundUrl;
            if (_cursor.isNull(_cursorIndexOfSoundUrl)) {
              _tmpSoundUrl = null;
            } else {
              _tmpSoundUrl = _cursor.getString(_cursorIndexOfSoundUrl);
            }
            final List<String> _tmpAlternativeTranslations;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAlternativeTranslations)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAlternativeTranslations);
            }
            _tmpAlternativeTranslations = __converters.parseStringList(_tmp_2);
            final int _tmpFinishedCount;
            _tmpFinishedCount = _cursor.getInt(_cursorIndexOfFinishedCount);
            final TranslationSentenceModel.Task.InsertWordTask _tmpInsertWordTask;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfInsertWordTask)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfInsertWordTask);
            }
            _tmpInsertWordTask = __converters.parseInsertWord(_tmp_3);
            final TranslationSentenceModel.Task.ConstructorTask _tmpConstructorTask;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfConstructorTask)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfConstructorTask);
            }
            _tmpConstructorTask = __converters.parseConstructor(_tmp_4);
            final TranslationSentenceModel.Task.ConstructorAudioTask _tmpConstructorAudioTask;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfConstructorAudioTask)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfConstructorAudioTask);
            }
            _tmpConstructorAudioTask = __converters.parseConstructorAudio(_tmp_5);
            final TranslationSentenceModel.Task.ConstructorInverseTask _tmpConstructorInverseTask;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfConstructorInverseTask)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfConstructorInverseTask);
            }
            _tmpConstructorInverseTask = __converters.parseConstructorInverse(_tmp_6);
            // The arguments follow the table's column order, the same order in which the insert
            // adapter binds them.
            _result = new TranslationSentenceModel(_tmpId,_tmpWordId,_tmpTranslationId,_tmpWriting,_tmpTranslation,_tmpDifficulty,_tmpWrongSpellings,_tmpTaskSpellings,_tmpTask,_tmpSoundUrl,_tmpAlternativeTranslations,_tmpFinishedCount,_tmpInsertWordTask,_tmpConstructorTask,_tmpConstructorAudioTask,_tmpConstructorInverseTask);
          } else {
            _result = null;
          }
          // A missing row becomes an EmptyResultSetException that names the SQL. RxRoom's Single
          // reports it to the subscriber as an error instead of emitting null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is freed whether the row mapping succeeds or
          // throws.
          _cursor.close();
        }
      }

      // The statement goes back to RoomSQLiteQuery's pool only when this callable is finalized,
      // not after each run. Subscribing the same Single again therefore reruns the query with the
      // same bound id.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable removeSentences(final List<Long> ids) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @NonNull
      public Void call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE TranslationSentenceModel SET finishedCount = finishedCount + 1  WHERE id IN (");
        final int _inputSize = ids.size();
        // appendPlaceholders writes one ? per list entry, separated by commas, so three ids give
        // ?,?,?. The SQL and its bindings are built inside call, at subscription time, from the
        // list as it is at that moment.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : ids) {
          // A null id binds NULL, which never equals any id in an IN list, so it matches no row.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // beginTransaction() comes before the statement runs and endTransaction() sits in finally.
        // setTransactionSuccessful() is reached only when executeUpdateDelete() returns normally, so a
        // failure skips it but still reaches endTransaction().
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of changed rows, which this method does not
          // pass on.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // fromCallable ignores the returned value, and null is the only value a Void callable
          // can return.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable saveSentences(final List<TranslationSentenceModel> sentences) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @NonNull
      public Void call() throws Exception {
        // The whole list is inserted in one transaction, so an exception partway through rolls
        // back the rows already inserted in this call. Rows skipped by OR IGNORE do not fail it.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTranslationSentenceModel.insert(sentences);
          // The transaction is marked successful only after insert returns for every model. If
          // insert throws, this line is skipped and endTransaction in finally rolls the batch
          // back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updateSentences(final List<TranslationSentenceModel> sentences) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @NonNull
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the UPDATE once per model. An OR ABORT failure on any of them
          // throws out of this block and skips setTransactionSuccessful, so the updates already
          // made in this call are rolled back as well.
          __updateAdapterOfTranslationSentenceModel.handleMultiple(sentences);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<TranslationSentenceModel>> getSentencesByWordIds(final List<Long> wordIds) {
    // Unlike removeSentences, this SQL and its bindings are built when the method is called, so
    // changing the wordIds list afterwards does not change what the Single queries.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM TranslationSentenceModel WHERE wordId IN (");
    final int _inputSize = wordIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // There is one argument slot per word id and no fixed arguments; two ids give IN (?,?) with
    // slots 1 and 2.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : wordIds) {
      if (_item == null) {
        // A null word id binds NULL and matches no row.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return RxRoom.createSingle(new Callable<List<TranslationSentenceModel>>() {
      @Override
      @NonNull
      public List<TranslationSentenceModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfTranslationId = CursorUtil.getColumnIndexOrThrow(_cursor, "translationId");
          final int _cursorIndexOfWriting = CursorUtil.getColumnIndexOrThrow(_cursor, "writing");
          final int _cursorIndexOfTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
          final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
          final int _cursorIndexOfWrongSpellings = CursorUtil.getColumnIndexOrThrow(_cursor, "wrongSpellings");
          final int _cursorIndexOfTaskSpellings = CursorUtil.getColumnIndexOrThrow(_cursor, "taskSpellings");
          final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
          final int _cursorIndexOfSoundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "soundUrl");
          final int _cursorIndexOfAlternativeTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "alternativeTranslations");
          final int _cursorIndexOfFinishedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedCount");
          final int _cursorIndexOfInsertWordTask = CursorUtil.getColumnIndexOrThrow(_cursor, "insertWordTask");
          final int _cursorIndexOfConstructorTask = CursorUtil.getColumnIndexOrThrow(_cursor, "constructorTask");
          final int _cursorIndexOfConstructorAudioTask = CursorUtil.getColumnIndexOrThrow(_cursor, "constructorAudioTask");
          final int _cursorIndexOfConstructorInverseTask = CursorUtil.getColumnIndexOrThrow(_cursor, "constructorInverseTask");
          // The list is sized to the row count. With no matching rows the Single emits an empty
          // list, not the EmptyResultSetException that getSentence raises.
          final List<TranslationSentenceModel> _result = new ArrayList<TranslationSentenceModel>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once. No ORDER
          // BY is given, so this SQL does not fix the order of the results.
          while (_cursor.moveToNext()) {
            final TranslationSentenceModel _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final long _tmpTranslationId;
            _tmpTranslationId = _cursor.getLong(_cursorIndexOfTranslationId);
            final String _tmpWriting;
            if (_cursor.isNull(_cursorIndexOfWriting)) {
              _tmpWriting = null;
            } else {
              _tmpWriting = _cursor.getString(_cursorIndexOfWriting);
            }
            final String _tmpTranslation;
            if (_cursor.isNull(_cursorIndexOfTranslation)) {
              _tmpTranslation = null;
            } else {
              _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
            }
            final int _tmpDifficulty;
            _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
            final List<String> _tmpWrongSpellings;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWrongSpellings)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWrongSpellings);
            }
            _tmpWrongSpellings = __converters.parseStringList(_tmp);
            final List<String> _tmpTaskSpellings;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTaskSpellings)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfTaskSpellings);
            }
            _tmpTaskSpellings = __converters.parseStringList(_tmp_1);
            final String _tmpTask;
            if (_cursor.isNull(_cursorIndexOfTask)) {
              _tmpTask = null;
            } else {
              _tmpTask = _cursor.getString(_cursorIndexOfTask);
            }
            final String _tmpSoundUrl;
            if (_cursor.isNull(_cursorIndexOfSoundUrl)) {
              _tmpSoundUrl = null;
            } else {
              _tmpSoundUrl = _cursor.getString(_cursorIndexOfSoundUrl);
            }
            final List<String> _tmpAlternativeTranslations;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAlternativeTranslations)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAlternativeTranslations);
            }
            _tmpAlternativeTranslations = __converters.parseStringList(_tmp_2);
            final int _tmpFinishedCount;
            _tmpFinishedCount = _cursor.getInt(_cursorIndexOfFinishedCount);
            final TranslationSentenceModel.Task.InsertWordTask _tmpInsertWordTask;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfInsertWordTask)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfInsertWordTask);
            }
            _tmpInsertWordTask = __converters.parseInsertWord(_tmp_3);
            final TranslationSentenceModel.Task.ConstructorTask _tmpConstructorTask;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfConstructorTask)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfConstructorTask);
            }
            _tmpConstructorTask = __converters.parseConstructor(_tmp_4);
            final TranslationSentenceModel.Task.ConstructorAudioTask _tmpConstructorAudioTask;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfConstructorAudioTask)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfConstructorAudioTask);
            }
            _tmpConstructorAudioTask = __converters.parseConstructorAudio(_tmp_5);
            final TranslationSentenceModel.Task.ConstructorInverseTask _tmpConstructorInverseTask;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfConstructorInverseTask)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfConstructorInverseTask);
            }
            _tmpConstructorInverseTask = __converters.parseConstructorInverse(_tmp_6);
            // The field mapping is the same as in getSentence, so a column change must be made in
            // both readers.
            _item_1 = new TranslationSentenceModel(_tmpId,_tmpWordId,_tmpTranslationId,_tmpWriting,_tmpTranslation,_tmpDifficulty,_tmpWrongSpellings,_tmpTaskSpellings,_tmpTask,_tmpSoundUrl,_tmpAlternativeTranslations,_tmpFinishedCount,_tmpInsertWordTask,_tmpConstructorTask,_tmpConstructorAudioTask,_tmpConstructorInverseTask);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getSentence, the statement is released only on finalize, so the bound word ids stay
      // in it for every subscription.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list; the converter used here is the GsonConverter field that this class
  // creates directly.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
