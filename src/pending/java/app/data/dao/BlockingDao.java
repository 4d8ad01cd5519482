package app.data.dao;

import android.content.Context;

import adapter.AdapterScope;

import java.util.List;

import paging.PageSource;

import org.jetbrains.annotations.NotNull;

import stml.shield.stmlsmscommon.data.model.BlockingState;
import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult;
import stml.shield.stmlsmscommon.data.model.SortBy;

import async.ContinuationImpl;

import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation;

import flow.Flow2;

/**
 * The Object-returning methods take a continuation as their last argument and return an untyped
 * result, which callers must cast.
 */
public interface BlockingDao {
   Object setNumberBlockingState(@NotNull String number, @NotNull BlockingState blockingState, boolean flag, @NotNull ContinuationImpl continuation);

   Object setBlockingStateForNumbers(@NotNull List numbers, @NotNull BlockingState blockingState, boolean flag, @NotNull ContinuationImpl continuation);

   /**
    * Replaces oldValue with newValue and applies the given blocking state.
    */
   Object updateBlockingNumber(@NotNull String oldValue, @NotNull String newValue, @NotNull BlockingState blockingState, boolean flag, @NotNull ContinuationImpl continuation);

   @NotNull
   PageSource<Integer, MessageWithConversation> pageConversations(
      @NotNull Context context, @NotNull SortBy sortBy
   );

   @NotNull
   PageSource<Integer, MessageWithConversation> pageMessages(
      @NotNull Context context, @NotNull SortBy sortBy
   );

   Flow2 observeAllContacts();

   @NotNull
   Flow2<ContactsFoundGroupedResult> observeGroupedContacts();

   @NotNull
   Flow2 observeMessageById(@NotNull AdapterScope scope, long id);

   @NotNull
   Flow2 observeConversationById(@NotNull AdapterScope scope, long id);

   /**
    * query is the text to match and count is passed through as given; its range is not checked
    * here.
    */
   @NotNull
   Flow2 observeNumberMatches(@NotNull AdapterScope scope, @NotNull String query, int count);

   @NotNull
   Flow2 observeMessagesForNumber(@NotNull Context context, @NotNull AdapterScope scope);

   /**
    * start and end bound the messages loaded. Whether the bounds are inclusive is decided by the
    * implementation.
    */
   @NotNull
   Flow2 loadConversationMessages(
      long start, long end, @NotNull Context context, @NotNull AdapterScope scope
   );

   @NotNull
   Flow2 observeNumberSearch(@NotNull AdapterScope scope, @NotNull String query, int count);

   Integer getMessageCount(long id);

   Message getMessageById(long id);
}
