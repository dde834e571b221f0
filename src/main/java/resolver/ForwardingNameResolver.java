/*
 * Wraps another name resolver: authority lookups and shutdown go straight to the delegate, and
 * start hands the delegate a ListenerWrapper built from this resolver and the caller's listener.
 * Refresh also works on the resolution listener's synchronization context, draining it and then
 * queuing a TaskRunner on it.
 */
package resolver;

import com.google.firebase.messaging.ToStringHelper;
import rpc.Key;
import rpc.Listener;
import rpc.NameResolver;
import rpc.SynchronizationContext;
import app.tasks4.TaskRunner;
import util.CloseableUtils;

/** NameResolver that delegates to another resolver and wraps the listener it is started with. */
public final class ForwardingNameResolver extends NameResolver {
  public static final Key RESOLUTION_RESULT_LISTENER_KEY =
      new Key(
          "io.grpc.internal.RetryingNameResolver.RESOLUTION_RESULT_LISTENER_KEY");


  public final NameResolver delegate;

  public final ResolutionListener listener;

  public final SynchronizationContext syncContext;


  public ForwardingNameResolver(HeaderFlags delegate,
      ResolutionListener listener,
      SynchronizationContext syncContext) 
  {
    this.delegate = delegate;
    this.listener = listener;
    this.syncContext = syncContext;
  }

  @Override
  public String getAuthority() {
    return delegate.getAuthority();
  }

  @Override
  public final void shutdown() {
    delegate.shutdown();
  }

  @Override
  public final void refresh() {
    // The delegate is refreshed first, and only then is the listener's context drained and the new
    // task queued.
    delegate.refresh();
    listener.syncContext.drain();
    listener.syncContext.execute(new TaskRunner(listener, 25));
  }

  @Override
  public final void start(Listener listener) {
    // The delegate never receives the caller's listener directly; it reports through this wrapper,
    // which also holds this resolver.
    ListenerWrapper l = new ListenerWrapper(this, listener);
    delegate.start(l);
  }

  @Override
  public final String toString() {
    ToStringHelper helper = CloseableUtils.toStringHelper(this);
    // Only the delegate appears in the string form.
    helper.add(delegate, "delegate");
    return helper.toString();
  }
}
