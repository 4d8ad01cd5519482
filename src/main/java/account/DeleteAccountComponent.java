package account;

// Component type that HiltDeleteAccountFragment casts its generated component to
public interface DeleteAccountComponent {
}
