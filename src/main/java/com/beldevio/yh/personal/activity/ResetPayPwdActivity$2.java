/*
 * Watches the answer field and enables the complete button only while the text is 2 to 10
 * characters long; afterTextChanged reads the copy that onTextChanged saved.
 */
package com.beldevio.yh.personal.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ResetPayPwdActivity$2
  implements TextWatcher
{
  private CharSequence text;
  final ResetPayPwdActivity activity;

  ResetPayPwdActivity$2(ResetPayPwdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    // Relies on onTextChanged having run first; for example "ab" (length 2) enables the button,
    // and an 11-character answer disables it.
    int length = this.text.toString().length();
    if ((length >= 2) && (length <= 10))
    {
      this.activity.tvComplete.setEnabled(true);
      return;
    }
    this.activity.tvComplete.setEnabled(false);
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count)
  {
    this.text = charSequence;
  }
}
