/*
 * Background task that fills a SendRequest from the DialerScreen fields and submits it. It reuses
 * the screen's current call or builds a new one, and picks the recipient field by isNumberTarget.
 */
package unnamed;

import java.io.IOException;

class QueryTask extends ActionTask {
   final DialerScreen owner;
   
   QueryTask (DialerScreen owner) {
      this.owner = owner;
   }
   
   @Override
   public void work() throws IOException {
	   SendRequest rec;
      if (owner.currentCall != null) {
         rec = owner.currentCall;
      }
      else {
         rec = new SendRequest(owner.callFlags, null, null, null, owner.location);
      }

      rec.setFlags((short)owner.callFlags);
      if (rec.isNumberTarget())
            rec.setRecipient(owner.numberField.getText());
      else rec.setRecipient(owner.phoneField.getText());
      rec.setExtension(owner.extensionToggle.isChecked(0));
      StringBuffer note = new StringBuffer(owner.nameField.getText());

      if (rec.hasDigits()) {
         String[] a = owner.collectDigits();
         if (rec.storesDigitsSeparately()) {
            rec.digits = a;
         }
         else {
            // Digits not stored separately are appended to the note. Example: name "Ann" with
            // digits ["1", "", "2"] gives "Ann(1,2)", because the trailing comma becomes ')'.
            if (a != null && a.length > 0) {
               note.append('(');
               for (int i = 0; i < a.length; i++) {
                  if (a[i] != null && a[i].length() > 0) {
                     note.append(a[i]);
                     note.append(',');
                  }
               }
               note.setCharAt(note.length()-1, ')');
            }
         }
      }

      rec.setNote(note.toString());
      rec.submit();
   }

   @Override
   public void onComplete(){
      // The callback is reset whether or not work failed; an error is only logged.
      owner.callback.reset();
      if(error != null) Log2.logException(AppStrings.ErrorNmsSaveMessage, error);
   }
}
