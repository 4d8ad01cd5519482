/*
 * Joins a job from CoroutineDispatchers.createCancellableJob and an r_2 instance in one object
 * that implements both y_2 and r0_2. Nearly every call is forwarded to the job, while p and q
 * reach the a member of the completable, and p completes the job first.
 */
package app.deferredresult

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.sequences.Sequence
import app.util.CoroutineDispatchers
import wq.b2_2
import wq.c1_2
import wq.r0_2
import wq.u_2
import wq.v1_2
import app.coroutines.r_2
import app.coroutines.y_2

// The int argument is ignored.
class CompletableJobWrapper<T>(flags: Int) : y_2<T>, r0_2<Boolean> {
  /**
   * Receives the value passed to p and the cause passed to q.
   */
  val completable = r_2<T>()
  /**
   * Backs every override except q, so the context key and elements seen through this wrapper are
   * the job's.
   */
  val job: u_2<Boolean> = CoroutineDispatchers.createCancellableJob()

  override suspend fun K(): Boolean = job.K()
  override fun X(child: b2_2): wq.r_2 = job.X(child)
  override fun b0(): Boolean = job.b0()
  override fun d(): Boolean = job.d()
  override fun f(): Sequence<v1_2> = job.f()
  override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = job.fold(initial, operation)
  override fun g(): Throwable? = job.g()
  override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = job.get(key)
  override val key: CoroutineContext.Key<*> get() = job.key
  override suspend fun h() = job.h()
  override fun isActive(): Boolean = job.isActive()
  override fun l(z: Boolean, z1: Boolean, function: (Throwable?) -> Unit): c1_2 = job.l(z, z1, function)
  override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = job.minusKey(key)
  override fun o(): CancellationException = job.o()
  // Completes the job with true before sending the value on.
  override suspend fun p(value: T) { job.O(true); completable.a.p(value) }
  override fun plus(context: CoroutineContext): CoroutineContext = job.plus(context)
  /**
   * Leaves the job untouched, so q alone does not complete or cancel it.
   */
  override fun q(cause: Throwable?): Boolean = completable.a.q(cause)
  override fun start(): Boolean = job.start()
  override fun w(function: (Throwable?) -> Unit): c1_2 = job.w(function)
}
