/*
 * Single contract every desk command implements: render itself through assembleCommand.
 */
package com.obrevel.smartsuite.desk;

public interface DeskCommand {

    String assembleCommand();

}
