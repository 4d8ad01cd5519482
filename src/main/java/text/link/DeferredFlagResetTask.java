/*
 * Shared Runnable that, each time it runs, sets the static AdvancedBlockViewModel.pending flag
 * back to false.
 */
package text.link;

public final class DeferredFlagResetTask implements Runnable {
    public static final DeferredFlagResetTask INSTANCE = new DeferredFlagResetTask();

    @Override
    public final void run() {
        AdvancedBlockViewModel instance = AdvancedBlockViewModel.INSTANCE;
        AdvancedBlockViewModel.pending = false;
    }
}
