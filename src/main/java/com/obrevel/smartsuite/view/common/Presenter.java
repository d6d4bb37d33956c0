/*
 * Lifecycle calls a presenter gets to resume, pause and release its work.
 */
package com.obrevel.smartsuite.view.common;

public interface Presenter {
  void resume();
  void pause();
  void destroy();
}
