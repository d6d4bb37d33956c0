/*
 * Callback through which a fragment reports that desk setup was clicked.
 */
package com.obrevel.smartsuite.view.common;

public interface OnFragmentInteractionListener {
  void onSetupDeskClick();
}
