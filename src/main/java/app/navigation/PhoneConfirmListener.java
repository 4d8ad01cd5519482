/*
 * Listener with two no-argument callbacks, onConfirm and onResend.
 */
package app.navigation;

public interface PhoneConfirmListener {
    void onConfirm();

    void onResend();
}
