/*
 * Receives one of three outcomes around the exit dialog, one method each.
 */
package soltetec.anysdk.api.listener;

public interface ExitCallBackLister {
    void onExitDialogSuccess();

    void onExitDialogCancel();

    void onNotExitDialog();
}
