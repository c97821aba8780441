/*
 * The two stages of password setup, first entry and then confirmation; PasswordHandler moves
 * between them.
 */
package hk.com.dratero.android;

enum PasswordStage {
        EnterPassword, ConfirPassword
    }
