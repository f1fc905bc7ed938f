package signup

/** Creating an account: first the e-mail is checked, then the rest of the form opens. */
enum class CreateAccountStep {
    /**
     * Declared in the order they happen, so ordinal 0 is the e-mail check.
     */
    Step1, Step2
}
