package hk.com.dratero.android;

/**
 * The steps of choosing a pattern: draw one (at least 4 dots), draw it again, confirm.
 */
enum PatternStage {
    Introduction, ChoiceTooShort, FirstChoiceValid, NeedToConfirm, ConfirmWrong, ChoiceConfirmed
}
