/*
 * The component method that HiltInjectedFragment calls on attach to inject an EmailAccountsSheet.
 */
package ui.hilt;

public interface Injector {
	
	void inject(EmailAccountsSheet sheet);
}
