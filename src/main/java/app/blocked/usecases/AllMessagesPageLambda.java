/*
 * Suspend lambda that takes a PagingData page and a grouped contact lookup result, and returns the
 * page mapped through PopulateStmlInfoLambda, which attaches lookup info to each message's
 * conversation. invoke builds a fresh instance per call, stores both arguments in its fields and
 * runs invokeSuspend straight away; no step in it suspends.
 */
package app.blocked.usecases;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import androidx.paging.PagingData;

import org.jetbrains.annotations.NotNull;

import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

@DebugMetadata(c = "com.privatia.shield.blocked.domain.usecases.GetAllMessagesPageWithStmlInfo$allMessages$2", f = "GetAllMessagesPageWithStmlInfo.kt", l = {}, m = "invokeSuspend")
public final class AllMessagesPageLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public PagingData scope;
    public ContactsFoundGroupedResult groupedResult;
    public final ContactsPagingFactory owner;

    public AllMessagesPageLambda(ContactsPagingFactory owner, Continuation continuation) {
        // Arity 3 counts the page, the lookup result and the trailing continuation.
        super(3, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PagingData pagingDataWrapper = (PagingData)obj;
        ContactsFoundGroupedResult contactsFoundGroupedResult = (ContactsFoundGroupedResult)obj2;
        Continuation continuation = (Continuation)obj3;
        // A new instance per call keeps separate invocations from sharing the scope and
        // groupedResult fields.
        AllMessagesPageLambda allMessagesPageLambda = new AllMessagesPageLambda(owner, continuation);
        allMessagesPageLambda.scope = pagingDataWrapper;
        allMessagesPageLambda.groupedResult = contactsFoundGroupedResult;
        return allMessagesPageLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PagingData scope = this.scope;
        ContactsFoundGroupedResult contactsFoundGroupedResult = this.groupedResult;
        // getClass() only forces a null check on owner; nothing else of it is read.
        owner.getClass();
        // The mapper is built with a null continuation; each invoke of it goes through create,
        // which binds the continuation it is given.
        return PagingTransforms.map(scope, new PopulateStmlInfoLambda(contactsFoundGroupedResult, null));
    }
}
