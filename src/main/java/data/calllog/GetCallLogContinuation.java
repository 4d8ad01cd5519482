/*
 * Resumable state for the suspending CallLogUtils.getCallLog. Its fields keep values and the
 * resume label between suspensions. When a suspended call completes, invokeSuspend re-enters
 * getCallLog with this object.
 */
package data.calllog;

import android.database.Cursor;

import java.util.ArrayList;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
    c = "com.privatia.shield.core.data.provider.CallLogUtils",
    f = "CallLogUtils.kt",
    l = {91, 93},
    m = "getCallLog"
)
public final class GetCallLogContinuation extends ContinuationImpl {
  public CallLogUtils L$0;
  public ArrayList L$1;
  public Cursor L$2;
  public CallLogUtils.CallLogInfo L$3;
  public PhoneNumber L$4;
  public int label;
  public Object result;

  public final CallLogUtils this$0;

  public GetCallLogContinuation(CallLogUtils owner, Continuation<? super GetCallLogContinuation> completion) {
    super((Continuation) completion);
    this.this$0 = owner;
  }

  @Override
  public final Object invokeSuspend(@NotNull Object $result) {
    this.result = $result;
    // Setting the sign bit marks the label so that getCallLog treats this object as its own
    // continuation being resumed rather than a new caller's. The result field carries the value of
    // the call that just completed.
    this.label |= Integer.MIN_VALUE;
    return this.this$0.getCallLog(null, null, this);
  }
}
