package email.setup;

/** The fragment component's entry for the Gmail app-password setup page, which has nothing injected (named so by its Hilt base). */
public interface LegacyEmailGmailSetupInjector {
}
