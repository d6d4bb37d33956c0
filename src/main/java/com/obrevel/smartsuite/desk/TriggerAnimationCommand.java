/*
 * Builds the hex string for a trigger-animation command: length 2, index 0, the trigger-animation
 * id and one part holding the chosen DeskNudgeStyle's value. Instances come only from the Builder.
 */
package com.obrevel.smartsuite.desk;

public class TriggerAnimationCommand extends BaseDeskCommand {
    /**
     * Length 2 counts the command id and the one-wide style part: 1 + 1 = 2.
     */
    private final CommandPart commandLength = new CommandPart(1).part(2L);
    private final CommandPart commandIndex = new CommandPart(1).part(0L);
    private final CommandPart commandId = new CommandPart(1).part(DeskCommands.TRIGGER_ANIMATION);
    private final CommandPart deskNudgeStyle;

    @Override
    public String assembleCommand() {
        return commandLength.toHex()
                + commandIndex.toHex()
                + commandId.toHex()
                + deskNudgeStyle.toHex();
    }

    public static class Builder {
        private CommandPart deskNudgeStyle;

        /**
         * Only the style's value() is kept, taken when the Builder is created.
         */
        public Builder(DeskNudgeStyle deskNudgeStyle) {
            this.deskNudgeStyle = new CommandPart(1).part(deskNudgeStyle.value());
        }

        public TriggerAnimationCommand build() {
            return new TriggerAnimationCommand(this);
        }
    }

    private TriggerAnimationCommand(Builder builder) {
        this.deskNudgeStyle = builder.deskNudgeStyle;
    }
}
