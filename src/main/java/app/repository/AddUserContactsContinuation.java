/*
 * Saved state for resuming the contacts repository's suspending method that its debug metadata
 * names addUserDefinedContactsForEmailsToBeDeleted. Fields hold its locals across suspension, and
 * each resume re-enters StmlContactsRepository.addUnseenContacts with this object.
 */
package app.repository;

import java.util.Iterator;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import org.jetbrains.annotations.NotNull;

@DebugMetadata(
        c = "com.privatia.shield.core.data.StmlContactsRepository",
        f = "StmlContactsRepository.kt",
        l = 1249,
        m = "addUserDefinedContactsForEmailsToBeDeleted"
)
public final class AddUserContactsContinuation extends ContinuationImpl {

   public int label;
   public Object result;
   /**
    * Locals kept across suspension: the repository, the iterator in progress and the email set.
    */
   public StmlContactsRepository repository;
   public Iterator iterator;
   public Set emails;

   public final StmlContactsRepository owner;

   public AddUserContactsContinuation(StmlContactsRepository owner, Continuation<? super AddUserContactsContinuation> completion){
      super((Continuation) completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Setting the high bit marks a resumed call while the low bits keep the state, e.g. label 1
      // becomes -2147483647.
      this.label |= Integer.MIN_VALUE;
      // Only this object carries state into the call; the other two arguments are null.
      return StmlContactsRepository.addUnseenContacts(this.owner, null, null, this);
   }
}
