package app.navigation;

// Component type that ConfirmPhoneFragmentBase casts its generated component to
public interface ConfirmPhoneComponent {
}
