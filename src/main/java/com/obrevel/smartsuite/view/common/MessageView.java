/*
 * Shows string-resource text, either as a titled alert or a plain message.
 */
package com.obrevel.smartsuite.view.common;

import android.support.annotation.StringRes;

public interface MessageView {
  void showAlert(@StringRes int title, @StringRes int message);
  void showMessage(@StringRes int string);
}
