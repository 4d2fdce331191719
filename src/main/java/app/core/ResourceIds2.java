/*
 * Holds three int constants named as the ids of a dialog's title, message and button.
 */
package app.core;

public final class ResourceIds2 {
  public static final int DIALOG_TITLE_ID = 2131296258;
  public static final int DIALOG_MESSAGE_ID = 2131296298;
  public static final int DIALOG_BUTTON_ID = 2131296310;
}
