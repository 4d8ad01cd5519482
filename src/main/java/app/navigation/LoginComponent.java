package app.navigation;

// Component type that LoginFragmentBase casts its generated component to
public interface LoginComponent {
}
