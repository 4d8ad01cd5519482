package ralnetec.ui;

import com.privatia.shield.blocked.ui.email.RecentEmailsFragment;

public interface HiltRalneTecComponent {
    /**
     * HiltRalneTecBase.onAttach calls this at most once per fragment instance.
     */
    void injectRecentEmailsFragment(RecentEmailsFragment fragment);
}
