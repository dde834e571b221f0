// Stands in for com.wireguard.android.util.{RootShell, ToolsInstaller} of com.wireguard.android:tunnel
// (not served by the registry): the wg-quick/awg-quick backends take them; the stand-in backends run
// no shell and install no tools.
package root

import android.content.Context

class RootShell(context: Context)

class ToolsInstaller(context: Context, rootShell: RootShell)
