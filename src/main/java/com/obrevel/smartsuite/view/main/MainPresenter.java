/*
 * Meets the Presenter lifecycle with empty resume, pause and destroy methods, so calling them
 * changes nothing.
 */
package com.obrevel.smartsuite.view.main;

import com.obrevel.smartsuite.view.common.Presenter;

public class MainPresenter implements Presenter {


    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
    }
}
