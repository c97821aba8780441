/*
 * Guard screen modes: awaiting unlock, after a wrong attempt, locked out.
 */
package hk.com.dratero.android.garden;

enum GuardState {
    NeedToUnlock,
    NeedToUnlockWrong,
    LockedOut
}
