package app.repository;

import coroutinebase.Continuation2;
import coroutineinternal.ContinuationImpl;
import coroutineinternal.DebugMetadata;
import org.jetbrains.annotations.NotNull;

@DebugMetadata(
        c = "com.privatia.shield.core.data.StmlContactsRepository",
        f = "StmlContactsRepository.kt",
        l = 1157,
        m = "syncContacts"
)
public final class SyncContactsContinuation extends ContinuationImpl {

   public int label;
   public Object result;
   public final ContactsRepository repository;

   public SyncContactsContinuation(ContactsRepository repository, Continuation2<? super SyncContactsContinuation> completion){
      super((Continuation2) completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Sets the top bit and keeps the low bits as the resume point: 1 becomes 0x80000001.
      this.label |= Integer.MIN_VALUE;
      return ContactsRepository.triggerContactsSync(this.repository, this);
   }
}
