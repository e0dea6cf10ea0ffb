package com.norvenex.util;

/**
 * Held by the screens that show alert dialogs; each of them shows its own through a local
 * showAlertDialog, so nothing is called on this one.
 */
public class AlertDialogManager {
}
