/*
 * Four input modes. Chat rows store the name, so renaming a constant leaves older rows unmatched.
 */
package vpn.entity

/**
 * How a chat message was entered; stored by name in chat_messages.userInputMode.
 */
enum class UserInputMode {
    KEYBOARD, VOICE, INTERNAL, CALL
}
