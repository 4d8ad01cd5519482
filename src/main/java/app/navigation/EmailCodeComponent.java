package app.navigation;

// Component type that EmailCodeFragmentBase casts its generated component to
public interface EmailCodeComponent {
}
