/*
 * Builds the hex string for a set-parameter command. assembleCommand joins length, index 0, the
 * set-parameter id, device type 0, the parameter's id and its value, in that order. The Builder
 * derives every part from a DeskParameter and an int value, so both the value's width and the
 * length follow parameterLength. The private constructor only copies the Builder's parts.
 */
package com.obrevel.smartsuite.desk;

public class SetParameterCommand extends BaseDeskCommand {
    private final CommandPart commandLength;
    private final CommandPart commandIndex;
    private final CommandPart commandId;
    private final CommandPart deviceType;
    private final CommandPart parameterId;
    private final CommandPart parameterValue;

    @Override
    public String assembleCommand() {
        return commandLength.toHex()
                + commandIndex.toHex()
                + commandId.toHex()
                + deviceType.toHex()
                + parameterId.toHex()
                + parameterValue.toHex();
    }

    public static class Builder {
        private final CommandPart commandLength;
        private final CommandPart commandIndex;
        private final CommandPart commandId;
        private final CommandPart deviceType;
        private final CommandPart parameterId;
        private final CommandPart parameterValue;

        public Builder(DeskParameter parameter, int value) {
            // The length is the parameter length plus three, covering id, device type and
            // parameterId. A two-byte parameter gives 5.
            this.commandLength = new CommandPart(1).part(parameter.parameterLength() + 3);
            this.commandIndex = new CommandPart(1).part(0L);
            this.commandId = new CommandPart(1).part(DeskCommands.SET_PARAMETER);
            // This builder always writes device type 0.
            this.deviceType = new CommandPart(1).part(0L);
            this.parameterId = new CommandPart(1).part(parameter.parameterId());
            // The value uses the width the parameter declares, which is the same width added into
            // the length above, so the length always matches the parts that follow the index.
            this.parameterValue = new CommandPart(parameter.parameterLength()).part(value);
        }

        public SetParameterCommand build() {
            return new SetParameterCommand(this);
        }
    }

    /**
     * Only reachable through Builder.build, so every instance has all six parts set.
     */
    private SetParameterCommand(Builder builder) {
        this.commandLength = builder.commandLength;
        this.commandIndex = builder.commandIndex;
        this.commandId = builder.commandId;
        this.deviceType = builder.deviceType;
        this.parameterId = builder.parameterId;
        this.parameterValue = builder.parameterValue;
    }
}
