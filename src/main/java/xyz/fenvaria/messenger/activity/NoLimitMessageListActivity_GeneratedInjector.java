package xyz.fenvaria.messenger.activity;

// Injector interface for {@link xyz.fenvaria.messenger.activity.NoLimitMessageListActivity}, used
// internally in {@link Hilt_NoLimitMessageListActivity}.
public interface NoLimitMessageListActivity_GeneratedInjector {
  /**
   * inject() calls this at most once per activity instance.
   */
  void injectNoLimitMessageListActivity(NoLimitMessageListActivity noLimitMessageListActivity);
}
