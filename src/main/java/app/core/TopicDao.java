/*
 * Room-style data access for the TopicModel table. Each read binds its arguments into a
 * RoomSQLiteQuery as soon as the method is called, but runs the SQL and maps cursor rows to
 * TopicModel objects only when the returned RxJava Single is subscribed. Writes are Completable
 * callables that run inside a database transaction: bulk upserts go through a shared insertion
 * adapter, and the selection flag goes through a shared update statement. Every read that returns
 * or counts TopicModel rows filters on isEnabled = 1, while getTopicCount filters enabled words
 * instead. The class holds no state beyond the database and these two statement holders.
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
import java.util.List;
import java.util.concurrent.Callable;

public final class TopicDao implements TopicRepository {
    /**
     * All queries and transactions run against this database; the anonymous callables reach it
     * through the enclosing instance.
     */
    public final RoomDatabase database;
    /**
     * Supplies the upsert SQL and per-entity binding that saveTopics relies on through insertAll.
     * With INSERT OR REPLACE, a row that conflicts with an existing one replaces it instead of
     * failing, so saving the same topics again overwrites them.
     */
    public final BaseEntityInserter<TopicModel> insertionAdapter;
    /**
     * One reusable UPDATE statement. A caller must acquire it, bind both placeholders and release
     * it afterwards, as setTopicSelected does.
     */
    public final SharedSQLiteStatement updateAdapter;

    public TopicDao(@NonNull
    final RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new BaseEntityInserter<TopicModel>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `TopicModel` (`id`,`originalName`,`translatedName`,`isEnabled`,`order`,`isSelected`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bindEntity(@NonNull
            final SupportSQLiteStatement stmt,
                    final TopicModel entity) {
                // Bind indices follow the column list in createQuery: 1 id, 2 originalName, 3
                // translatedName, 4 isEnabled, 5 order, 6 isSelected. Changing either list without
                // the other writes values into the wrong columns.
                stmt.bindLong(1, entity.getId());
                // A null name is bound as SQL NULL explicitly, because Android's bindString
                // rejects a null argument.
                if (entity.getOriginalName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getOriginalName());
                }
                if (entity.getTranslatedName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getTranslatedName());
                }
                // Booleans are stored as 1 or 0; every read path below turns any nonzero value
                // back into true.
                final int _tmp = entity.isEnabled() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                stmt.bindLong(5, entity.getOrder());
                final int _tmp_1 = entity.isSelected() ? 1 : 0;
                stmt.bindLong(6, _tmp_1);
            }
        };
        this.updateAdapter = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Placeholder 1 is the new isSelected value and placeholder 2 the topic id, which
                // is the order in which setTopicSelected binds them.
                final String _query = "UPDATE TopicModel SET isSelected=? WHERE id=?";
                return _query;
            }
        };
    }

    @NonNull
    public static List<Class<?>> getDependencies() {
        // Always returns an empty, immutable list.
        return Collections.emptyList();
    }

    @Override
    public Single<List<TopicModel>> getTopicsByWordIds(final List<Long> wordIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The join yields one row per matching word, and there is no DISTINCT. A topic linked to
        // two of the listed words therefore appears twice in the result.
        _stringBuilder.append("SELECT TopicModel.* FROM TopicModel INNER JOIN WordModel ON TopicModel.id = WordModel.topicId WHERE WordModel.id IN (");
        final int _inputSize = wordIds.size();
        // One placeholder is appended per id, so the SQL text depends on the list size. For three
        // ids, the query ends with "IN (?,?,?) AND TopicModel.isEnabled = 1" and argCount is 3.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND TopicModel.isEnabled = 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // The argument count passed to acquire must equal the number of placeholders appended
        // above, which here is exactly the list size.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids are bound in list order, starting at index 1. A null element is bound as NULL, which
        // never satisfies IN, so it adds no rows.
        for (Long _item : wordIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The binding above happens at call time, and the query runs only on subscription. Each
        // subscription runs the query again with the same bound arguments.
        return RxRoom.<List<TopicModel>>createSingle(new Callable<List<TopicModel>>() {
            @Override
            public List<TopicModel> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indices are looked up by name once, before the loop.
                    // getColumnIndexOrThrow throws if a column is missing, so a renamed column
                    // shows up as an exception here rather than as wrong data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
                    final int _cursorIndexOfTranslatedName = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedName");
                    final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    // The list is presized to the cursor's row count. No matching rows gives an
                    // empty list, not an error.
                    final List<TopicModel> _result = new ArrayList<TopicModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TopicModel _item_1;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpOriginalName;
                        // A NULL text column is mapped to null explicitly before getString is
                        // tried.
                        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
                            _tmpOriginalName = null;
                        } else {
                            _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
                        }
                        final String _tmpTranslatedName;
                        if (_cursor.isNull(_cursorIndexOfTranslatedName)) {
                            _tmpTranslatedName = null;
                        } else {
                            _tmpTranslatedName = _cursor.getString(_cursorIndexOfTranslatedName);
                        }
                        final boolean _tmpIsEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
                        // Any nonzero stored value decodes to true, mirroring the 1/0 encoding in
                        // bindEntity.
                        _tmpIsEnabled = _tmp != 0;
                        final long _tmpOrder;
                        _tmpOrder = _cursor.getLong(_cursorIndexOfOrder);
                        final boolean _tmpIsSelected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
                        _tmpIsSelected = _tmp_1 != 0;
                        // Constructor arguments go in the same order as the insert columns: id,
                        // originalName, translatedName, isEnabled, order, isSelected.
                        _item_1 = new TopicModel(_tmpId,_tmpOriginalName,_tmpTranslatedName,_tmpIsEnabled,_tmpOrder,_tmpIsSelected);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The bound statement is released only when the garbage collector finalizes this
                // callable, so it stays available for repeated subscriptions until then.
                _statement.release();
            }
        });
    }

    @Override
    public Single<Integer> getTopicCount() {
        // Counts distinct topic ids among enabled words whose progress row shows training
        // progress, a training error or a known mark, leaving out rows deleted by the user. The
        // topic's own isEnabled flag is not checked, and a NULL topicId is not counted. Example:
        // qualifying words 1 and 2 in topic 7 plus word 3 in topic 9 give 2.
        final String _sql = "SELECT COUNT(DISTINCT(WordModel.topicId)) FROM WordModel INNER JOIN LearningProgressModel ON WordModel.id = LearningProgressModel.id WHERE (LearningProgressModel.trainingProgress > 0 OR LearningProgressModel.trainingError > 0 OR LearningProgressModel.markedAsKnown = 1) AND LearningProgressModel.deletedByUser = 0 AND WordModel.isEnabled = 1 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.<Integer>createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // An aggregate query returns one row, so moveToFirst normally succeeds; the
                    // else branch covers a cursor with no rows.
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
                    // A missing row or a NULL count fails the single with EmptyResultSetException
                    // instead of emitting null.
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

    @Override
    public Single<Integer> getSelectedTopicCount() {
        // Counts topics that are both selected and enabled, so a selected but disabled topic is
        // not counted.
        final String _sql = "SELECT COUNT(*) FROM TopicModel WHERE isSelected = 1 AND isEnabled = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.<Integer>createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // Column 0 is read by position because the query returns a single unnamed
                    // aggregate column.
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
                    // Same guard as getTopicCount: no row, or a NULL in column 0, fails the Single
                    // instead of emitting null.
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

    @Override
    public Single<List<TopicModel>> getAllTopics() {
        // There is no ORDER BY, so rows come back in whatever order SQLite produces.
        // getSavedTopics returns the same rows sorted by the order column.
        final String _sql = "SELECT * FROM TopicModel WHERE isEnabled = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.<List<TopicModel>>createSingle(new Callable<List<TopicModel>>() {
            @Override
            public List<TopicModel> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
                    final int _cursorIndexOfTranslatedName = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedName");
                    final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    final List<TopicModel> _result = new ArrayList<TopicModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TopicModel _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpOriginalName;
                        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
                            _tmpOriginalName = null;
                        } else {
                            _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
                        }
                        final String _tmpTranslatedName;
                        if (_cursor.isNull(_cursorIndexOfTranslatedName)) {
                            _tmpTranslatedName = null;
                        } else {
                            _tmpTranslatedName = _cursor.getString(_cursorIndexOfTranslatedName);
                        }
                        final boolean _tmpIsEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
                        _tmpIsEnabled = _tmp != 0;
                        final long _tmpOrder;
                        _tmpOrder = _cursor.getLong(_cursorIndexOfOrder);
                        final boolean _tmpIsSelected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
                        _tmpIsSelected = _tmp_1 != 0;
                        _item = new TopicModel(_tmpId,_tmpOriginalName,_tmpTranslatedName,_tmpIsEnabled,_tmpOrder,_tmpIsSelected);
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

    @Override
    public Single<TopicModel> getTopicById(final long id) {
        final String _sql = "SELECT * FROM TopicModel WHERE id = ? AND isEnabled = 1";
        // The id is bound once, here at call time, into the statement's single placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return RxRoom.<TopicModel>createSingle(new Callable<TopicModel>() {
            @Override
            public TopicModel call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
                    final int _cursorIndexOfTranslatedName = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedName");
                    final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    final TopicModel _result;
                    // Only the first row is mapped. If the id is absent or the topic is disabled,
                    // _result stays null and the Single fails with EmptyResultSetException,
                    // because an RxJava Single cannot emit null.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpOriginalName;
                        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
                            _tmpOriginalName = null;
                        } else {
                            _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
                        }
                        final String _tmpTranslatedName;
                        if (_cursor.isNull(_cursorIndexOfTranslatedName)) {
                            _tmpTranslatedName = null;
                        } else {
                            _tmpTranslatedName = _cursor.getString(_cursorIndexOfTranslatedName);
                        }
                        final boolean _tmpIsEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
                        _tmpIsEnabled = _tmp != 0;
                        final long _tmpOrder;
                        _tmpOrder = _cursor.getLong(_cursorIndexOfOrder);
                        final boolean _tmpIsSelected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
                        _tmpIsSelected = _tmp_1 != 0;
                        _result = new TopicModel(_tmpId,_tmpOriginalName,_tmpTranslatedName,_tmpIsEnabled,_tmpOrder,_tmpIsSelected);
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

    @Override
    public Completable setTopicSelected(final long topicId, final boolean isSelected) {
        // Nothing runs until the Completable is subscribed. Each subscription acquires the shared
        // statement, binds isSelected as 1 or 0 and then the id, and runs the update in its own
        // transaction.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = updateAdapter.acquire();
                int _argIndex = 1;
                final int _tmp = isSelected ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, topicId);
                // This outer finally hands the statement back to updateAdapter even if
                // beginTransaction or the update throws, so the shared statement is never left
                // held.
                try {
                    database.beginTransaction();
                    try {
                        // An id that matches no row changes zero rows and still completes
                        // normally, because the affected-row count is ignored.
                        _stmt.executeUpdateDelete();
                        // The transaction commits only if this line runs before endTransaction. If
                        // executeUpdateDelete throws, this line is skipped and endTransaction
                        // rolls the change back.
                        database.setTransactionSuccessful();
                        return null;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    updateAdapter.release(_stmt);
                }
            }
        });
    }

    @Override
    public Single<Integer> getLearnedTopicCount() {
        // Runs exactly the same SQL as getSelectedTopicCount, so both Singles emit the same
        // number.
        final String _sql = "SELECT COUNT(*) FROM TopicModel WHERE isSelected = 1 AND isEnabled = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.<Integer>createSingle(new Callable<Integer>() {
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

    @Override
    public Single<List<TopicModel>> getSelectedTopics() {
        // The column name order is quoted in backticks because ORDER is an SQL keyword. Rows come
        // back sorted by ascending order value, and rows with equal values have no defined order
        // among them.
        final String _sql = "SELECT * FROM  TopicModel WHERE isSelected=1 AND isEnabled = 1 ORDER BY `order` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.<List<TopicModel>>createSingle(new Callable<List<TopicModel>>() {
            @Override
            public List<TopicModel> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
                    final int _cursorIndexOfTranslatedName = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedName");
                    final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    final List<TopicModel> _result = new ArrayList<TopicModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TopicModel _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpOriginalName;
                        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
                            _tmpOriginalName = null;
                        } else {
                            _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
                        }
                        final String _tmpTranslatedName;
                        if (_cursor.isNull(_cursorIndexOfTranslatedName)) {
                            _tmpTranslatedName = null;
                        } else {
                            _tmpTranslatedName = _cursor.getString(_cursorIndexOfTranslatedName);
                        }
                        final boolean _tmpIsEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
                        _tmpIsEnabled = _tmp != 0;
                        final long _tmpOrder;
                        _tmpOrder = _cursor.getLong(_cursorIndexOfOrder);
                        final boolean _tmpIsSelected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
                        _tmpIsSelected = _tmp_1 != 0;
                        _item = new TopicModel(_tmpId,_tmpOriginalName,_tmpTranslatedName,_tmpIsEnabled,_tmpOrder,_tmpIsSelected);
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

    @Override
    public Completable saveTopics(final List<TopicModel> topics) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // All topics are inserted in one transaction. If any insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the whole
                // batch, so no topic from the list is saved. An empty list commits without
                // changes.
                database.beginTransaction();
                try {
                    insertionAdapter.insertAll(topics);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<List<TopicModel>> getTopicsByIds(final List<Long> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Uses the same placeholder expansion as getTopicsByWordIds, so n ids give n placeholders.
        // An id with no enabled topic is simply missing from the result, and a repeated id still
        // yields its topic once. The result order is not tied to the input order, since there is
        // no ORDER BY.
        _stringBuilder.append("SELECT * FROM TopicModel WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND isEnabled = 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        return RxRoom.<List<TopicModel>>createSingle(new Callable<List<TopicModel>>() {
            @Override
            public List<TopicModel> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
                    final int _cursorIndexOfTranslatedName = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedName");
                    final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    // An empty input list, or ids that match nothing, produce an empty list; the
                    // Single does not fail.
                    final List<TopicModel> _result = new ArrayList<TopicModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TopicModel _item_1;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpOriginalName;
                        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
                            _tmpOriginalName = null;
                        } else {
                            _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
                        }
                        final String _tmpTranslatedName;
                        if (_cursor.isNull(_cursorIndexOfTranslatedName)) {
                            _tmpTranslatedName = null;
                        } else {
                            _tmpTranslatedName = _cursor.getString(_cursorIndexOfTranslatedName);
                        }
                        final boolean _tmpIsEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
                        _tmpIsEnabled = _tmp != 0;
                        final long _tmpOrder;
                        _tmpOrder = _cursor.getLong(_cursorIndexOfOrder);
                        final boolean _tmpIsSelected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
                        _tmpIsSelected = _tmp_1 != 0;
                        _item_1 = new TopicModel(_tmpId,_tmpOriginalName,_tmpTranslatedName,_tmpIsEnabled,_tmpOrder,_tmpIsSelected);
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

    @Override
    public Single<List<TopicModel>> getSavedTopics() {
        // Returns the same rows as getAllTopics, sorted by ascending order value.
        final String _sql = "SELECT * FROM TopicModel WHERE isEnabled = 1 ORDER BY `order` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.<List<TopicModel>>createSingle(new Callable<List<TopicModel>>() {
            @Override
            public List<TopicModel> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
                    final int _cursorIndexOfTranslatedName = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedName");
                    final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    final List<TopicModel> _result = new ArrayList<TopicModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TopicModel _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpOriginalName;
                        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
                            _tmpOriginalName = null;
                        } else {
                            _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
                        }
                        final String _tmpTranslatedName;
                        if (_cursor.isNull(_cursorIndexOfTranslatedName)) {
                            _tmpTranslatedName = null;
                        } else {
                            _tmpTranslatedName = _cursor.getString(_cursorIndexOfTranslatedName);
                        }
                        final boolean _tmpIsEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
                        _tmpIsEnabled = _tmp != 0;
                        final long _tmpOrder;
                        _tmpOrder = _cursor.getLong(_cursorIndexOfOrder);
                        final boolean _tmpIsSelected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
                        _tmpIsSelected = _tmp_1 != 0;
                        _item = new TopicModel(_tmpId,_tmpOriginalName,_tmpTranslatedName,_tmpIsEnabled,_tmpOrder,_tmpIsSelected);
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
}
