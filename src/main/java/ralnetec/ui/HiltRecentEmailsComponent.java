package ralnetec.ui;

import com.privatia.shield.blocked.ui.email.RecentEmailsFragment;

public interface HiltRecentEmailsComponent {
    /**
     * HiltRecentEmailsBase.onAttach calls this at most once per fragment instance.
     */
    void injectRecentEmailsFragment(RecentEmailsFragment fragment);
}
