package email.setup

import com.example.mailantispamtest.ui.widget.ClientCertificateSpinner

/** The chosen client certificate's alias, as the setup screen's listeners ask for it. */
internal fun ClientCertificateSpinner.getAlias() = alias
