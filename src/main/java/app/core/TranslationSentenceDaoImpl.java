package app.core;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.core.d94;
import app.core.er3;
import app.core.i14;
import app.core.ji0;
import app.core.nh0;
import app.core.qp3;
import app.core.tp3;
import app.core.vy0;
import app.core.w64;
import app.core.w80;
import app.core.wy0;
import app.core.zx0;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslationSentenceDaoImpl implements SentenceRepository {
  private final qp3 __db;

  private final wy0<TranslationSentenceModel> __insertionAdapterOfTranslationSentenceModel;

  private final vy0<TranslationSentenceModel> __updateAdapterOfTranslationSentenceModel;

  // One converter instance serves both adapters and every reader. The list and task fields are
  // stored as JSON text through it, so each pair of write and parse methods must agree on the
  // format.
  private final GsonConverter __converters = new GsonConverter();

  public TranslationSentenceDaoImpl(@NonNull final qp3 __db) {
    this.__db = __db;
    // INSERT OR IGNORE means a sentence whose id is already stored is skipped and the stored row
    // stays as it was. saveSentences therefore never overwrites; changes to existing rows need
    // updateSentences.
    this.__insertionAdapterOfTranslationSentenceModel = new wy0<TranslationSentenceModel>(__db) {
      @Override
      @NonNull
      public String e() {
        return "INSERT OR IGNORE INTO `TranslationSentenceModel` (`id`,`wordId`,`translationId`,`writing`,`translation`,`difficulty`,`wrongSpellings`,`taskSpellings`,`task`,`soundUrl`,`alternativeTranslations`,`finishedCount`,`insertWordTask`,`constructorTask`,`constructorAudioTask`,`constructorInverseTask`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(@NonNull final d94 stmt,
          final TranslationSentenceModel value) {
        // Bind positions 1 to 16 follow the column list in the INSERT above one for one. Moving or
        // adding a column on either side without the other shifts every later value into the wrong
        // column.
        stmt.H(1, value.getId());
        stmt.H(2, value.getWordId());
        stmt.H(3, value.getTranslationId());
        if (value.getWriting() == null) {
          stmt.e0(4);
        } else {
          stmt.d(4, value.getWriting());
        }
        if (value.getTranslation() == null) {
          stmt.e0(5);
        } else {
          stmt.d(5, value.getTranslation());
        }
        stmt.H(6, value.getDifficulty());
        // wrongSpellings, taskSpellings and alternativeTranslations all use stringListToJson here
        // and parseStringList on read, so changing one side breaks rows already stored.
        final String _tmp = __converters.stringListToJson(value.getWrongSpellings());
        if (_tmp == null) {
          stmt.e0(7);
        } else {
          stmt.d(7, _tmp);
        }
        final String _tmp_1 = __converters.stringListToJson(value.getTaskSpellings());
        if (_tmp_1 == null) {
          stmt.e0(8);
        } else {
          stmt.d(8, _tmp_1);
        }
        if (value.getTask() == null) {
          stmt.e0(9);
        } else {
          stmt.d(9, value.getTask());
        }
        if (value.getSoundUrl() == null) {
          stmt.e0(10);
        } else {
          stmt.d(10, value.getSoundUrl());
        }
        final String _tmp_2 = __converters.stringListToJson(value.getAlternativeTranslations());
        if (_tmp_2 == null) {
          stmt.e0(11);
        } else {
          stmt.d(11, _tmp_2);
        }
        stmt.H(12, value.getFinishedCount());
        final String _tmp_3 = __converters.insertWordToJson(value.getInsertWordTask());
        if (_tmp_3 == null) {
          stmt.e0(13);
        } else {
          stmt.d(13, _tmp_3);
        }
        final String _tmp_4 = __converters.constructorToJson(value.getConstructorTask());
        if (_tmp_4 == null) {
          stmt.e0(14);
        } else {
          stmt.d(14, _tmp_4);
        }
        final String _tmp_5 = __converters.constructorAudioToJson(value.getConstructorAudioTask());
        if (_tmp_5 == null) {
          stmt.e0(15);
        } else {
          stmt.d(15, _tmp_5);
        }
        final String _tmp_6 = __converters.constructorInverseToJson(value.getConstructorInverseTask());
        if (_tmp_6 == null) {
          stmt.e0(16);
        } else {
          stmt.d(16, _tmp_6);
        }
      }
    };
    // UPDATE OR ABORT stops the statement with an error on a constraint violation. A sentence
    // whose id matches no row is left alone without any error.
    this.__updateAdapterOfTranslationSentenceModel = new vy0<TranslationSentenceModel>(__db) {
      @Override
      @NonNull
      public String e() {
        return "UPDATE OR ABORT `TranslationSentenceModel` SET `id` = ?,`wordId` = ?,`translationId` = ?,`writing` = ?,`translation` = ?,`difficulty` = ?,`wrongSpellings` = ?,`taskSpellings` = ?,`task` = ?,`soundUrl` = ?,`alternativeTranslations` = ?,`finishedCount` = ?,`insertWordTask` = ?,`constructorTask` = ?,`constructorAudioTask` = ?,`constructorInverseTask` = ? WHERE `id` = ?";
      }

      @Override
      public void i(@NonNull final d94 stmt,
          final TranslationSentenceModel value) {
        // id is bound twice, at position 1 for SET and at position 17 for WHERE, with the same
        // value, so an update never moves a row to a different id.
        stmt.H(1, value.getId());
        stmt.H(2, value.getWordId());
        stmt.H(3, value.getTranslationId());
        if (value.getWriting() == null) {
          stmt.e0(4);
        } else {
          stmt.d(4, value.getWriting());
        }
        if (value.getTranslation() == null) {
          stmt.e0(5);
        } else {
          stmt.d(5, value.getTranslation());
        }
        stmt.H(6, value.getDifficulty());
        final String _tmp = __converters.stringListToJson(value.getWrongSpellings());
        if (_tmp == null) {
          stmt.e0(7);
        } else {
          stmt.d(7, _tmp);
        }
        final String _tmp_1 = __converters.stringListToJson(value.getTaskSpellings());
        if (_tmp_1 == null) {
          stmt.e0(8);
        } else {
          stmt.d(8, _tmp_1);
        }
        if (value.getTask() == null) {
          stmt.e0(9);
        } else {
          stmt.d(9, value.getTask());
        }
        if (value.getSoundUrl() == null) {
          stmt.e0(10);
        } else {
          stmt.d(10, value.getSoundUrl());
        }
        final String _tmp_2 = __converters.stringListToJson(value.getAlternativeTranslations());
        if (_tmp_2 == null) {
          stmt.e0(11);
        } else {
          stmt.d(11, _tmp_2);
        }
        stmt.H(12, value.getFinishedCount());
        final String _tmp_3 = __converters.insertWordToJson(value.getInsertWordTask());
        if (_tmp_3 == null) {
          stmt.e0(13);
        } else {
          stmt.d(13, _tmp_3);
        }
        final String _tmp_4 = __converters.constructorToJson(value.getConstructorTask());
        if (_tmp_4 == null) {
          stmt.e0(14);
        } else {
          stmt.d(14, _tmp_4);
        }
        final String _tmp_5 = __converters.constructorAudioToJson(value.getConstructorAudioTask());
        if (_tmp_5 == null) {
          stmt.e0(15);
        } else {
          stmt.d(15, _tmp_5);
        }
        final String _tmp_6 = __converters.constructorInverseToJson(value.getConstructorInverseTask());
        if (_tmp_6 == null) {
          stmt.e0(16);
        } else {
          stmt.d(16, _tmp_6);
        }
        // Position 17 is the WHERE id and must stay equal to position 1.
        stmt.H(17, value.getId());
      }
    };
  }

  @Override
  public i14<TranslationSentenceModel> getSentence(final long id) {
    final String _sql = "SELECT * FROM TranslationSentenceModel WHERE id = ?";
    final tp3 _statement = tp3.c(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, outside the Callable, so every run of call() reads the same bound
    // statement.
    _statement.H(_argIndex, id);
    return er3.b(new Callable<TranslationSentenceModel>() {
      @Override
      public TranslationSentenceModel call() throws Exception {
        final Cursor _cursor = ji0.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = nh0.d(_cursor, "id");
          final int _cursorIndexOfWordId = nh0.d(_cursor, "wordId");
          final int _cursorIndexOfTranslationId = nh0.d(_cursor, "translationId");
          final int _cursorIndexOfWriting = nh0.d(_cursor, "writing");
          final int _cursorIndexOfTranslation = nh0.d(_cursor, "translation");
          final int _cursorIndexOfDifficulty = nh0.d(_cursor, "difficulty");
          final int _cursorIndexOfWrongSpellings = nh0.d(_cursor, "wrongSpellings");
          final int _cursorIndexOfTaskSpellings = nh0.d(_cursor, "taskSpellings");
          final int _cursorIndexOfTask = nh0.d(_cursor, "task");
          final int _cursorIndexOfSoundUrl = nh0.d(_cursor, "soundUrl");
          final int _cursorIndexOfAlternativeTranslations = nh0.d(_cursor, "alternativeTranslations");
          final int _cursorIndexOfFinishedCount = nh0.d(_cursor, "finishedCount");
          final int _cursorIndexOfInsertWordTask = nh0.d(_cursor, "insertWordTask");
          final int _cursorIndexOfConstructorTask = nh0.d(_cursor, "constructorTask");
          final int _cursorIndexOfConstructorAudioTask = nh0.d(_cursor, "constructorAudioTask");
          final int _cursorIndexOfConstructorInverseTask = nh0.d(_cursor, "constructorInverseTask");
          final TranslationSentenceModel _result;
          // Only the first row is mapped; any further rows are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            // id, wordId, translationId, difficulty and finishedCount are read as primitives with
            // no isNull check. Only the text and JSON columns are tested.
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
            // A NULL column reaches the parser as null, and the converter decides what that
            // becomes.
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
            _result = new TranslationSentenceModel(_tmpId,_tmpWordId,_tmpTranslationId,_tmpWriting,_tmpTranslation,_tmpDifficulty,_tmpWrongSpellings,_tmpTaskSpellings,_tmpTask,_tmpSoundUrl,_tmpAlternativeTranslations,_tmpFinishedCount,_tmpInsertWordTask,_tmpConstructorTask,_tmpConstructorAudioTask,_tmpConstructorInverseTask);
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new zx0("Query returned empty result set: " + _statement.a());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.z();
      }
    });
  }

  @Override
  public w80 removeSentences(final List<Long> ids) {
    return w80.l(new Callable<Void>() {
      @Override
      @NonNull
      public Void call() throws Exception {
        // The SQL is built inside call(), so ids is read when call() runs, not when this method is
        // called. The list must stay unchanged in between.
        final StringBuilder _stringBuilder = w64.b();
        _stringBuilder.append("UPDATE TranslationSentenceModel SET finishedCount = finishedCount + 1  WHERE id IN (");
        final int _inputSize = ids.size();
        w64.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final d94 _stmt = __db.f(_sql);
        // One bound value per element, from index 1 up to ids.size(); for example, three ids bind
        // positions 1, 2 and 3.
        int _argIndex = 1;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.e0(_argIndex);
          } else {
            _stmt.H(_argIndex, _item);
          }
          _argIndex++;
        }
        // e() comes before the statement runs and i() sits in finally. z() is reached only when
        // s() returns normally, so a failure skips z() but still reaches i().
        __db.e();
        try {
          _stmt.s();
          __db.z();
          return null;
        } finally {
          __db.i();
        }
      }
    });
  }

  @Override
  public w80 saveSentences(final List<TranslationSentenceModel> sentences) {
    return w80.l(new Callable<Void>() {
      @Override
      @NonNull
      public Void call() throws Exception {
        __db.e();
        try {
          __insertionAdapterOfTranslationSentenceModel.j(sentences);
          __db.z();
          return null;
        } finally {
          __db.i();
        }
      }
    });
  }

  @Override
  public w80 updateSentences(final List<TranslationSentenceModel> sentences) {
    return w80.l(new Callable<Void>() {
      @Override
      @NonNull
      public Void call() throws Exception {
        __db.e();
        try {
          __updateAdapterOfTranslationSentenceModel.j(sentences);
          __db.z();
          return null;
        } finally {
          __db.i();
        }
      }
    });
  }

  @Override
  public i14<List<TranslationSentenceModel>> getSentencesByWordIds(final List<Long> wordIds) {
    final StringBuilder _stringBuilder = w64.b();
    _stringBuilder.append("SELECT * FROM TranslationSentenceModel WHERE wordId IN (");
    final int _inputSize = wordIds.size();
    w64.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per word id; for example, 3 ids give _argCount 3.
    final int _argCount = 0 + _inputSize;
    final tp3 _statement = tp3.c(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : wordIds) {
      if (_item == null) {
        _statement.e0(_argIndex);
      } else {
        _statement.H(_argIndex, _item);
      }
      _argIndex++;
    }
    return er3.b(new Callable<List<TranslationSentenceModel>>() {
      @Override
      @NonNull
      public List<TranslationSentenceModel> call() throws Exception {
        final Cursor _cursor = ji0.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = nh0.d(_cursor, "id");
          final int _cursorIndexOfWordId = nh0.d(_cursor, "wordId");
          final int _cursorIndexOfTranslationId = nh0.d(_cursor, "translationId");
          final int _cursorIndexOfWriting = nh0.d(_cursor, "writing");
          final int _cursorIndexOfTranslation = nh0.d(_cursor, "translation");
          final int _cursorIndexOfDifficulty = nh0.d(_cursor, "difficulty");
          final int _cursorIndexOfWrongSpellings = nh0.d(_cursor, "wrongSpellings");
          final int _cursorIndexOfTaskSpellings = nh0.d(_cursor, "taskSpellings");
          final int _cursorIndexOfTask = nh0.d(_cursor, "task");
          final int _cursorIndexOfSoundUrl = nh0.d(_cursor, "soundUrl");
          final int _cursorIndexOfAlternativeTranslations = nh0.d(_cursor, "alternativeTranslations");
          final int _cursorIndexOfFinishedCount = nh0.d(_cursor, "finishedCount");
          final int _cursorIndexOfInsertWordTask = nh0.d(_cursor, "insertWordTask");
          final int _cursorIndexOfConstructorTask = nh0.d(_cursor, "constructorTask");
          final int _cursorIndexOfConstructorAudioTask = nh0.d(_cursor, "constructorAudioTask");
          final int _cursorIndexOfConstructorInverseTask = nh0.d(_cursor, "constructorInverseTask");
          // Sized to the row count up front. No match yields an empty list, never an exception.
          final List<TranslationSentenceModel> _result = new ArrayList<TranslationSentenceModel>(_cursor.getCount());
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
            _item_1 = new TranslationSentenceModel(_tmpId,_tmpWordId,_tmpTranslationId,_tmpWriting,_tmpTranslation,_tmpDifficulty,_tmpWrongSpellings,_tmpTaskSpellings,_tmpTask,_tmpSoundUrl,_tmpAlternativeTranslations,_tmpFinishedCount,_tmpInsertWordTask,_tmpConstructorTask,_tmpConstructorAudioTask,_tmpConstructorInverseTask);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.z();
      }
    });
  }

  // Lists no converter classes, because GsonConverter is created directly in this class.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
