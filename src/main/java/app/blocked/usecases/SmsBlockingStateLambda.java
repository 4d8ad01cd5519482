/*
 * Suspend lambda that picks a blocking state from a list of contacts. The first contact whose
 * detail record holds a state other than null or NOT_SET decides, and otherwise the answer is
 * NOT_SET. Unlike the observe lambdas, there is no list of filter rules to fall back on. create
 * binds the list to a new instance and invoke runs it at once.
 */
package app.blocked.usecases;

import com.privatia.shield.core.data.database.model.ContactDetailRecord;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import stml.shield.stmlsmscommon.data.model.BlockingState;

import app.contact.filter.ContactWithDetail;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

@DebugMetadata(c = "com.privatia.shield.blocked.domain.usecases.GetBlockingState$sms$2", f = "GetBlockingState.kt", l = {}, m = "invokeSuspend")
public final class SmsBlockingStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // Held as Object and cast to List in invokeSuspend; its elements must be ContactWithDetail.
    public Object groups;

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        // Arity 2 covers the list plus the continuation.
        SmsBlockingStateLambda smsBlockingStateLambda = new SmsBlockingStateLambda(2, continuation);
        smsBlockingStateLambda.groups = obj;
        return (Continuation)smsBlockingStateLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SmsBlockingStateLambda)(Object)create(obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Iterator iterator = ((List) groups).iterator();
        Object match;
        while (true) {
            boolean hasNext = iterator.hasNext();
            // Reset on each turn so an exhausted list leaves match null.
            match = null;
            if (!hasNext) {
                break;
            }

            Object item = iterator.next();
            BlockingState blockingState = null;
            ContactDetailRecord detail = ((ContactWithDetail)item).contactDetail;
            if (detail != null) {
                blockingState = detail.blockingState;
            }

            // For example, states [NOT_SET, S, T] give S, and an empty list gives NOT_SET.
            if (blockingState != null && detail.blockingState != BlockingState.NOT_SET) {
                match = item;
                break;
            }
        }

        ContactWithDetail contactWithDetail = (ContactWithDetail) match;
        BlockingState state;
        if (contactWithDetail != null) {
            ContactDetailRecord blockingDetail = contactWithDetail.contactDetail;
            if (blockingDetail != null) {
                state = blockingDetail.blockingState;
                if (state != null) {
                    return state;
                }
            }
            // Gives the same NOT_SET answer as an empty list when the picked contact's detail or
            // state is null.
            state = BlockingState.NOT_SET;
        } else {
            state = BlockingState.NOT_SET;
        }

        return state;
    }

    // Not meant to be called; always fails
    public SmsBlockingStateLambda() {
        super(0);
        throw null;
    }

    // This is the constructor create uses; it passes arity 2 and the caller's continuation.
    public SmsBlockingStateLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
