package onboarding

/** A setup page's parent pager, which the page asks to show the next page. */
interface OnboardingNextListener {
    fun onNext()
}
