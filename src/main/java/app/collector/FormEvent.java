/*
 * Seven form and invitation events, declared as plain enum constants.
 */
package app.collector;

public enum FormEvent {
    formOpened,
    invitationOpened,
    interceptDisabled,
    formStatusNotAvailable,
    inviteDataMissing,
    formInBackground,
    thankYouPromptOpened
}
