/*
 * A stateless Runnable whose run calls SendMessageManager.runPendingTask.
 */
package xyz.fenvaria.messenger.fragment.message.send;

public final class SendMessageRunnable implements Runnable {
    public SendMessageRunnable () {}

    @Override
    public final void run() {
        SendMessageManager.runPendingTask();
    }
}
