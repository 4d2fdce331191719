/*
 * Wraps a LogSource and turns its current record into bytes, either as pretty-printed JSON in
 * UTF-8 or through a binary encoder, depending on the schema argument. The LogEncoderContext is
 * configured on each toBytes call and written into the source before encoding. attach and
 * setContext return this so calls can be chained.
 */
package app.core;

import java.io.UnsupportedEncodingException;

public final class LogPayloadBuilder implements LogWriter {
 public LogEncoderContext context = new LogEncoderContext();

 public final LogSource source;
 public final int encoding;

 public LogPayloadBuilder(LogSource source, int encoding) {
   this.source = source;
        Logging.initialize();
   this.encoding = encoding;
 }

 /**
  * Returns a builder with encoding 0.
  */
 public static LogWriter create(LogSource log) {
   return new LogPayloadBuilder(log, 0);
 }

 // Always uses encoding 1; the passed value is not used.
 public static LogWriter createWithMode(LogSource log, int encoding) {
   return new LogPayloadBuilder(log, 1);
 }

 @Override
 public LogWriter attach(LogPayload logPayload) {
   this.source.write(logPayload);
   return this;
 }

 @Override
 public String readableLog() {
   LogEntry logEntry = this.source.getRecord().getEntry();

   // A null entry, or a message that Strings.isEmpty accepts, yields "NA".
   return (logEntry == null || Strings.isEmpty(logEntry.getMessage()))
     ? "NA" : NullChecks.checkNotNull(logEntry.getMessage());
 }

 @Override
 public byte[] toBytes(int schema, final boolean allowsUnsafeMethod) {
   // Schema 0 turns strict mode on and selects JSON. Any other value turns strict mode off and
   // selects the binary path. Omitting nulls is always set to false.
   context.setStrict(0 == schema);
   context.setOmitNulls(Boolean.FALSE);

   source.setConfig(context.build());
   try {
     Logging.initialize();
     if (0 == schema) {
       LogRecord logRecord = this.source.getRecord();
       RecordFormat recordFormat = LogFormat.INSTANCE;
       DataEncoder logSdkFormat = new JsonEncoderBuilder()
         .withFormat(recordFormat)
         .withPrettyPrint(true)
         .build();
       return logSdkFormat.encode(logRecord).getBytes("utf-8");
     } else {
       LogRecord logRecord = this.source.getRecord();
       ByteArrayOutput logSdkFormatAdapter = new ByteArrayOutput();
       RecordFormat recordFormat = LogFormat.INSTANCE;
       // LogFormat.INSTANCE configures the ByteArrayOutput, whose build() gives the encoder that
       // turns the record into bytes.
       recordFormat.encode(logSdkFormatAdapter);
       BinLogger binLogger = logSdkFormatAdapter.build();
       return binLogger.encode(logRecord);
     }
   } catch (UnsupportedEncodingException e) {
     throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
   }
 }

 @Override
 public LogWriter setContext(LogEncoderContext logEncoderContext) {
   this.context = logEncoderContext;
   return this;
 }

 @Override
 public int getEncoding() {
   return encoding;
 }
}
