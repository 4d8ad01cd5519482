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

@DebugMetadata(c = "com.privatia.shield.blocked.domain.usecases.GetAllMessagesPageWithStmlInfo$spamMessages$2", f = "GetAllMessagesPageWithStmlInfo.kt", l = {}, m = "invokeSuspend")
public final class SpamMessagesLambda extends SuspendLambda implements Function3 {
    public PagingDataWrapper scope;
    public ContactsFoundGroupedResult groupedResult;
    public final ContactsPagingFactory owner;

    public SpamMessagesLambda(ContactsPagingFactory owner, Continuation continuation) {
        super(3, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PagingDataWrapper pagingDataWrapper = (PagingDataWrapper)obj;
        ContactsFoundGroupedResult contactsFoundGroupedResult = (ContactsFoundGroupedResult)obj2;
        Continuation continuation = (Continuation)obj3;
        SpamMessagesLambda spamMessagesLambda = new SpamMessagesLambda(owner, continuation);
        spamMessagesLambda.scope = pagingDataWrapper;
        spamMessagesLambda.groupedResult = contactsFoundGroupedResult;
        // The body never suspends, so the mapped wrapper comes back directly and never as
        // COROUTINE_SUSPENDED.
        return spamMessagesLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PagingDataWrapper scope = this.scope;
        ContactsFoundGroupedResult contactsFoundGroupedResult = this.groupedResult;
        ((ContactsPagingFactory)owner).getClass();
        // Each item's conversation info is filled in per item by PopulateStmlInfoLambda, all using
        // the same groupedResult.
        return PagingTransforms.map(scope, new PopulateStmlInfoLambda(contactsFoundGroupedResult, null));
    }
}
