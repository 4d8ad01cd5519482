package app.navigation;

// Component type that NotLoggedInFragmentBase casts its generated component to
public interface NotLoggedInComponent {
}
