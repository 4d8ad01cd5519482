/*
 * Suspend predicate that decides whether one message passes a filter on severity, type and origin,
 * by comparing each set criterion with the lookup info on the message's conversation. With no
 * criterion set the message passes. Otherwise it passes as soon as one set criterion matches,
 * tried in the order severity, type, origin, so the criteria combine by OR rather than AND. invoke
 * makes a bound copy through create, runs it at once and returns the Boolean result.
 */
package app.blocked.usecases;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import stml.shield.stmlsmscommon.data.model.ContactFoundInfo;
import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation;

import calllog.SortAndFilteringOptions;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

@DebugMetadata(c = "com.privatia.shield.blocked.domain.usecases.GetAllMessagesPageWithStmlInfo$applyFilter$1", f = "GetAllMessagesPageWithStmlInfo.kt", l = {}, m = "invokeSuspend")
public final class ApplyFilterLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set by create; it must be a MessageWithConversation when invokeSuspend casts it.
    public Object message;
    public final SortAndFilteringOptions filter;

    public ApplyFilterLambda(SortAndFilteringOptions filter, Continuation continuation) {
        super(2, continuation);
        this.filter = filter;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        ApplyFilterLambda applyFilterLambda = new ApplyFilterLambda(filter, (Continuation)continuation);
        applyFilterLambda.message = obj;
        return (Continuation)applyFilterLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ApplyFilterLambda)(Object)create(obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MessageWithConversation messageWithConversation = (MessageWithConversation)message;
        SortAndFilteringOptions filterOption = filter;
        Severity severity = filterOption.getSeverity();
        boolean matches;
        // No criterion at all means no filtering, so the conversation info is not read.
        if (severity == null && filterOption.getType() == null && filterOption.getOrigin() == null) {
            matches = true;
        } else {
            ContactFoundInfo contactInfo;
            if (severity != null) {
                contactInfo = messageWithConversation.getConversation().getConversationStmlInfo();
                // Missing conversation info compares as null, which never equals the non-null
                // severity, so such a message fails this criterion.
                if (severity == (contactInfo != null ? contactInfo.getSeverity() : null)) {
                    matches = true;
                    // A severity hit is enough and the type and origin checks are skipped; for
                    // example, a filter for severity S and type T passes a message with severity S
                    // and type U.
                    return matches;
                }
            }
            Type type = filterOption.getType();
            if (type != null) {
                contactInfo = messageWithConversation.getConversation().getConversationStmlInfo();
                if (type == (contactInfo != null ? contactInfo.getType() : null)) {
                    matches = true;
                    return matches;
                }
            }
            Origin origin = filterOption.getOrigin();
            if (origin != null) {
                contactInfo = messageWithConversation.getConversation().getConversationStmlInfo();
                matches = origin == (contactInfo != null ? contactInfo.getOrigin() : null);
            } else {
                // Reached when no origin is set and nothing matched earlier; for example, with
                // only severity S set, a message with severity R gives false.
                matches = false;
            }
        }
        return matches;
    }
}
