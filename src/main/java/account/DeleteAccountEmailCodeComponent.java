package account;

// Component type that HiltDeleteAccountEmailCodeFragment casts its generated component to
public interface DeleteAccountEmailCodeComponent {
}
