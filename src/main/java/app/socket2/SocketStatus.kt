/*
 * Six stateless data objects extend the sealed class, so a when over SocketStatus is exhaustive,
 * and each state's toString is its own name.
 */
package app.socket2

/** Combined state of the chat socket and its chat session, as the chat status bar shows it. */
sealed class SocketStatus

data object IdleStatus : SocketStatus()
data object ConnectingStatus : SocketStatus()
data object NotReadyStatus : SocketStatus()
data object ReadyStatus : SocketStatus()
data object DisconnectedStatus : SocketStatus()
data object ErrorStatus : SocketStatus()
