package app.repository;

import java.util.Iterator;
import java.util.Set;

import coroutinebase.Continuation2;
import coroutineinternal.ContinuationImpl;
import coroutineinternal.DebugMetadata;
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
   public ContactsRepository repository;
   public Iterator iterator;
   public Set emails;

   public final ContactsRepository owner;

   public AddUserContactsContinuation(ContactsRepository owner, Continuation2<? super AddUserContactsContinuation> completion){
      super((Continuation2) completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Sets the top bit and keeps the low bits, so 1 becomes 0x80000001. The other arguments are
      // null on resume, so state must come from this frame.
      this.label |= Integer.MIN_VALUE;
      return ContactsRepository.addUnseenContacts(this.owner, null, null, this);
   }
}
