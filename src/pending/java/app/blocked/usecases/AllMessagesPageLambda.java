package app.blocked.usecases;

import kotlin.Unit;

import functions.Function3;

import paging.PagingDataWrapper;
import paging.PagingTransforms;

import org.jetbrains.annotations.NotNull;

import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult;

import coroutines.Continuation;
import coroutineinternal.DebugMetadata;
import coroutineinternal.SuspendLambda;
import intrinsics.CoroutineSingletons;
import on.ResultKt;

@DebugMetadata(c = "com.privatia.shield.blocked.domain.usecases.GetAllMessagesPageWithStmlInfo$allMessages$2", f = "GetAllMessagesPageWithStmlInfo.kt", l = {}, m = "invokeSuspend")
public final class AllMessagesPageLambda extends SuspendLambda implements Function3 {
    public PagingDataWrapper scope;
    public ContactsFoundGroupedResult groupedResult;
    public final ContactsPagingFactory owner;

    public AllMessagesPageLambda(ContactsPagingFactory owner, Continuation continuation) {
        super(3, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PagingDataWrapper pagingDataWrapper = (PagingDataWrapper)obj;
        ContactsFoundGroupedResult contactsFoundGroupedResult = (ContactsFoundGroupedResult)obj2;
        Continuation continuation = (Continuation)obj3;
        AllMessagesPageLambda allMessagesPageLambda = new AllMessagesPageLambda(owner, continuation);
        allMessagesPageLambda.scope = ((PagingDataWrapper)pagingDataWrapper);
        allMessagesPageLambda.groupedResult = contactsFoundGroupedResult;
        // The body never suspends, so the mapped wrapper comes back directly and never as
        // COROUTINE_SUSPENDED.
        return allMessagesPageLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PagingDataWrapper scope = this.scope;
        ContactsFoundGroupedResult contactsFoundGroupedResult = this.groupedResult;
        ((ContactsPagingFactory)owner).getClass();
        // Every item in the page gets its conversation info attached by PopulateStmlInfoLambda.
        // Its create makes a new instance per item, carrying the same groupedResult.
        return PagingTransforms.map(scope, new PopulateStmlInfoLambda(contactsFoundGroupedResult, null));
    }
}
