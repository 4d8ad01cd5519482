/*
 * Injection entry point: InjectableFragment casts its generated component to this type.
 */
package app.sms.messages;

import com.privatia.shield.sms.ui.messages.SmsMessagesFragment;

public interface SmsMessagesInjector {
    void injectSmsMessagesFragment(SmsMessagesFragment fragment);
}
