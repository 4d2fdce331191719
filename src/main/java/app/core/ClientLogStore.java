/*
 * Keeps two in-memory log buffers for one session, a user buffer and an internal buffer, plus a
 * pending key that is saved to the file store off the calling thread. create fills both buffers
 * from saved logs and seeds the key unmarked. updateKey truncates a new key, marks it and submits
 * flushPending to the executor. flushPending clears the mark under the same lock and writes the
 * key after releasing it, so the mark on pendingKey is the only signal that a save is still owed.
 */
package app.core;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public class ClientLogStore {

  public final LogFileStore fileStore;
  public final BufferHolder userLogs = new BufferHolder(false);
  public final BufferHolder internalLogs = new BufferHolder(true);
  /**
   * The reference holds the current key, and the mark is true while that key has not yet been
   * written by flushPending.
   */
  public final AtomicMarkableReference<String> pendingKey = new AtomicMarkableReference<>(null, false);

  public final String sessionId;
  public final TaskRunner executor;

  public ClientLogStore(String sessionId, LogStoreConfig config, TaskRunner executor) {
    this.sessionId = sessionId;
    this.fileStore = new LogFileStore(config);
    this.executor = executor;
  }

  public class BufferHolder {
    public final AtomicMarkableReference<LogBuffer> logBuffer;
    public final AtomicReference<Callable<Void>> callbackRef = new AtomicReference<>(null);
    public final boolean internal;

    public BufferHolder(boolean internal) {
      this.internal = internal;
      // Both buffers pass 64 as the first argument; the second is 8192 for the internal buffer and
      // 1024 for the user buffer.
      LogBuffer buffer = new LogBuffer(
          64,
          internal ? 8192 : 1024
      );
      this.logBuffer = new AtomicMarkableReference<>(buffer, false);
    }

    public Map<String, String> getLogs() {
      return logBuffer.getReference().snapshot();
    }
  }

  public static ClientLogStore create(String sessionId, LogStoreConfig config, TaskRunner executor) {
    LogFileStore fileStore = new LogFileStore(config);
    ClientLogStore store = new ClientLogStore(sessionId, config, executor);
    store.userLogs.logBuffer.getReference().load(fileStore.loadLogs(sessionId, false));
    store.internalLogs.logBuffer.getReference().load(fileStore.loadLogs(sessionId, true));
    String key = fileStore.hashKey(sessionId);
    store.pendingKey.set(key, false);
    return store;
  }

  public static String computeKey(String sessionId, LogStoreConfig storeConfig) {
    return new LogFileStore(storeConfig).hashKey(sessionId);
  }

  public Map<String, String> getUserLogs() {
    return userLogs.getLogs();
  }

  public Map<String, String> getInternalLogs() {
    return internalLogs.getLogs();
  }

  public String getPendingKey() {
    return pendingKey.getReference();
  }

  public final void flushPending() {
    String key = null;
    boolean pending = false;
    synchronized (pendingKey) {
      // The mark is read and cleared in one synchronized block, so two flushes racing after one
      // update save it only once; the disk write happens after the lock is released.
      if (pendingKey.isMarked()) {
        key = getPendingKey();
        pendingKey.set(key, false);
        pending = true;
      }
    }
    if (pending) {
      fileStore.saveKey(sessionId, key);
    }
  }

  public void updateKey(String key) {
    key = LogBuffer.truncate(key, 1024);
    synchronized (pendingKey) {
      // An equal key returns before marking, so repeating the current value queues no save; a
      // different key, including one shortened to 1024 by truncate, is marked and a flush is
      // submitted.
      if (StringUtils.equals(key, pendingKey.getReference())) {
        return;
      }
      pendingKey.set(key, true);
    }

    executor.submit(this::runPendingUpload);
  }

  private Object runPendingUpload() throws Exception {
    flushPending();
    return null;
  }
}
