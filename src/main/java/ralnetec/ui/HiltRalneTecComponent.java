package ralnetec.ui;

import com.privatia.shield.blocked.ui.email.RalneTecFragment;

public interface HiltRalneTecComponent {
    /**
     * HiltRalneTecBase.onAttach calls this at most once per fragment instance.
     */
    void injectRalneTecFragment(RalneTecFragment fragment);
}
