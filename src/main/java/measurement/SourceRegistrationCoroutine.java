/*
 * Coroutine body that takes its scope from create and starts one SourceRegistrationJob per URI,
 * sharing the same owner and request. invoke builds a new instance and runs its body at once.
 */
package measurement;

import android.net.Uri;

import androidx.privacysandbox.ads.adservices.measurement.SourceRegistrationRequest;

import com.bumptech.glide.f_2;

import coroutines.CoroutineScope;
import coroutines.CoroutineScopes;

import base.Unit;

import continuations.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;

import kotlin.jvm.functions.Function2;
/**
 * Launches one registration job per registration URI of the request.
 */
public final class SourceRegistrationCoroutine extends SuspendLambda implements Function2 {
  public SourceRegistrationCoroutine(
      MeasurementService owner, SourceRegistrationRequest request, Continuation c1) {
    super(2, c1);
    this.request = request;
    this.owner = owner;
  }

  public final SourceRegistrationRequest request;
  public final MeasurementService owner;

  /**
   * Makes a fresh instance for each run and stores the scope argument, which invokeSuspend later
   * reads as the CoroutineScope the jobs run in.
   */
  @Override
  public final Continuation create(Object coroutineScope, Continuation continuation) {
    SourceRegistrationCoroutine c1 = new SourceRegistrationCoroutine(owner, request, continuation);
    c1.scope = coroutineScope;
    return c1;
  }

  /**
   * Creates a new instance through create and runs its body right away with Unit as the prior
   * result; it returns Unit without waiting for the launched jobs.
   */
  @Override
  public final Object invoke(Object coroutineScope, Object continuation) {
    SourceRegistrationCoroutine c1 =
        (SourceRegistrationCoroutine) create(coroutineScope, (Continuation) continuation);
    Unit unit = Unit.INSTANCE;
    c1.invokeSuspend(unit);
    return unit;
  }

  /**
   * Set only by create; instances built directly through the constructor have no scope.
   */
  public Object scope;

  @Override
  public final Object invokeSuspend(Object result) {

    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    f_2.throwIfFailure(result);
    CoroutineScope coroutineScope = (CoroutineScope) scope;
    // Each launch starts a job in the given scope and returns, so the jobs run alongside each
    // other after the loop ends; an empty URI list launches none.
    for (Uri registrationUri : request.getRegistrationUris()) {
      CoroutineScopes.launch(
          coroutineScope,
          null,
          null,
          new SourceRegistrationJob(owner, registrationUri, request, null),
          3);
    }
    return Unit.INSTANCE;
  }
}
