/*
 * Suspend lambda that merges a list of contacts and a list of filter rules into a single blocking
 * state. The first contact whose detail record holds a state that is neither null nor NOT_SET
 * decides. Only if none does is the first rule with a state other than NOT_SET used, and with
 * neither the answer is NOT_SET. invoke builds a fresh instance per call, puts both lists in its
 * fields and runs it at once without suspending.
 */
package app.blocked.usecases;

import com.privatia.shield.core.data.database.model.ContactDetailRecord;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

import stml.shield.stmlsmscommon.data.model.BlockingState;

import app.contact.filter.ContactWithDetail;
import app.contact.filter.FilterRecord;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

@DebugMetadata(c = "com.privatia.shield.blocked.domain.usecases.ObserveBlockingState$invoke$2", f = "ObserveBlockingState.kt", l = {}, m = "invokeSuspend")
public final class ObserveBlockingStateFallbackLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Elements are cast to ContactWithDetail; a contact without a detail record is passed over.
    public List contacts;
    // Elements are cast to FilterRecord; this list is read only when no contact gives a state.
    public List rules;

    public ObserveBlockingStateFallbackLambda(int count, Continuation continuation) {
        super(count, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        List list = (List)obj;
        List list2 = (List)obj2;
        Continuation continuation = (Continuation)obj3;
        ObserveBlockingStateFallbackLambda fallbackLambda = new ObserveBlockingStateFallbackLambda(3, continuation);
        fallbackLambda.contacts = (list);
        fallbackLambda.rules = (list2);
        return fallbackLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        List list = contacts;
        List list2 = rules;
        Iterator iterator = ((Iterable)list).iterator();
        Object match;
        while (true) {
            boolean hasNext = iterator.hasNext();
            // Reset on every turn so that running off the end leaves match null.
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

            // For example, contacts with states [NOT_SET, S, T] stop at S, and the rules are never
            // read.
            if (blockingState != null && detail.blockingState != BlockingState.NOT_SET) {
                match = item;
                break;
            }
        }

        ContactWithDetail contactWithDetail = (ContactWithDetail) match;
        BlockingState state;
        if (contactWithDetail != null) {
            ContactDetailRecord detail = contactWithDetail.contactDetail;
            if (detail != null) {
                state = detail.blockingState;
                // The loop only keeps contacts with a non-null state, so this check holds for any
                // match it found.
                if (state != null) {
                    return state;
                }
            }
        }

        // Fall back to the first filter rule that sets a state
        Iterator iterator2 = ((Iterable)list2).iterator();
        Object ruleMatch;
        while (true) {
            ruleMatch = null;
            if (!iterator2.hasNext()) {
                break;
            }

            Object item = iterator2.next();
            // For example, rule states [NOT_SET, R, Q] give R.
            if (((FilterRecord)item).blockingState != BlockingState.NOT_SET) {
                ruleMatch = item;
                break;
            }
        }

        FilterRecord rule = (FilterRecord) ruleMatch;
        if (rule != null) {
            state = rule.blockingState;
        } else {
            // Empty lists, or lists whose entries are all unset, end here.
            state = BlockingState.NOT_SET;
        }

        return state;
    }
}
