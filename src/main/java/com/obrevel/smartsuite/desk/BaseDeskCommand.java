/*
 * Derives two forms from each subclass's assembleCommand text: toString returns it unchanged, and
 * toByteArray converts the hex string to bytes.
 */
package com.obrevel.smartsuite.desk;

import com.obrevel.smartsuite.utils.DataTypeConverter;

public abstract class BaseDeskCommand implements DeskCommand {

    @Override
    public abstract String assembleCommand();

    @Override
    public String toString() {
        return assembleCommand();
    }

    public byte[] toByteArray() {
        return DataTypeConverter.hexStringToByteArray(assembleCommand());
    }

}
