/*
 * Callback for finishing onboarding or jumping to a given page.
 */
package app.onboarding;

public interface OnboardingCallback {
   void onComplete();

   void goToPage(int page);
}
