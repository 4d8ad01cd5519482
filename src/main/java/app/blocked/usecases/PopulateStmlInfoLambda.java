/*
 * Suspend mapper that looks up a message's conversation in a grouped contact result, by the
 * conversation's id matcher and phone numbers, and writes what it finds onto that conversation.
 * The message is changed in place and the same instance is returned. Each invoke goes through
 * create, which makes a new instance bound to the given message and continuation, so copies never
 * share the message field.
 */
package app.blocked.usecases;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

@DebugMetadata(c = "com.privatia.shield.blocked.domain.usecases.GetAllMessagesPageWithStmlInfo$populateWithStmlInfo$1", f = "GetAllMessagesPageWithStmlInfo.kt", l = {}, m = "invokeSuspend")
public final class PopulateStmlInfoLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object message;
    // Shared by all copies made through create, so every message one mapper handles is looked up
    // in the same result.
    public final ContactsFoundGroupedResult groupedResult;

    // AllMessagesPageLambda and SpamMessagesLambda build it with a null continuation, and create
    // supplies the real one.
    public PopulateStmlInfoLambda(ContactsFoundGroupedResult groupedResult, Continuation continuation) {
        super(2, continuation);
        this.groupedResult = groupedResult;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        PopulateStmlInfoLambda populateStmlInfoLambda = new PopulateStmlInfoLambda(groupedResult, (Continuation)continuation);
        populateStmlInfoLambda.message = obj;
        return (Continuation)populateStmlInfoLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PopulateStmlInfoLambda)(Object)create(obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MessageWithConversation messageWithConversation = (MessageWithConversation)message;
        messageWithConversation.getConversation().setConversationStmlInfo(groupedResult.findConversation(messageWithConversation.getConversation().getIdMatcher(), messageWithConversation.getConversation().getPhoneNumbers()));
        return messageWithConversation;
    }
}
