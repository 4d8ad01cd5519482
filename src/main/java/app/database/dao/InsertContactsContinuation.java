/*
 * Holds the suspended state of ContactsDao.DefaultImpls.insertContactRecordsWithDetails across its
 * suspension points, so the method can continue where it left off.
 */
package app.database.dao;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import app.contact.filter.ContactWithDetail;

@DebugMetadata(
   c = "com.privatia.shield.core.data.database.dao.ContactsDao$DefaultImpls",
   f = "ContactsDao.kt",
   l = {28, 29},
   m = "insertContacts"
)
public final class InsertContactsContinuation extends ContinuationImpl {
   // result holds the value that the resumed suspension point produced.
   public Object result;
   // label records which suspension point to resume at.
   public int label;
   // The L$ and I$ fields keep the method's object and int locals alive while it is suspended.
   public ContactsDao L$0;
   public ContactWithDetail[] L$1;
   public ContactWithDetail L$2;
   public int I$0;
   public int I$1;

   public InsertContactsContinuation(Continuation $completion) {
      super($completion);
   }

   @Override
   public final Object invokeSuspend(@NotNull Object $result) {
      this.result = $result;
      // Setting the sign bit of label before re-entering tells the callee that this call resumes
      // an existing run rather than starting a new one.
      this.label |= Integer.MIN_VALUE;
      return ContactsDao.DefaultImpls.insertContactRecordsWithDetails((ContactsDao)null, (ContactWithDetail[])null, this);
   }
}
