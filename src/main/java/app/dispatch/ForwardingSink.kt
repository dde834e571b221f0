/*
 * Wraps another Sink and passes write, flush, timeout and close straight through to it, so
 * subclasses override only the calls they need to intercept.
 */
package app.dispatch

import java.io.IOException

public abstract class ForwardingSink(
  @get:JvmName("delegate")
  public val delegate: Sink
) : Sink {
  public fun _deprecated_delegate(): Sink = this.delegate

  @Throws(IOException::class)
  public override fun write(source: Buffer, byteCount: kotlin.Long) {
    this.delegate.write(source, byteCount)
  }

  @Throws(IOException::class)
  public override fun flush() {
    this.delegate.flush()
  }

  public override fun timeout(): Timeout = this.delegate.timeout()

  public override fun close() {
    this.delegate.close()
  }

  /**
   * Prints the subclass's simple name around the delegate, as in Name(delegate).
   */
  public override fun toString(): kotlin.String = ((this.javaClass.simpleName + "(") + this.delegate + ')')
}
