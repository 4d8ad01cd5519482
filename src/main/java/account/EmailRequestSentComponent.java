package account;

/** The fragment component's entry for CancelSubscriptionFragment, which has nothing injected (named so by its Hilt base). */
public interface EmailRequestSentComponent {
}
