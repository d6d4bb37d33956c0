/*
 * Builds the hex string for a user-preferences command. It carries a sit preset, a stand preset
 * and a stand goal, each as a two-wide part after the fixed length, index and command id. The
 * Builder converts the three ints and the private constructor copies them. The getters return each
 * part so callers can inspect the command without parsing the string.
 */
package com.obrevel.smartsuite.desk;

public class UserPreferencesCommand extends BaseDeskCommand {
    /**
     * Length 7 counts the command id and the three two-wide values: 1 + 2 + 2 + 2 = 7. Changing
     * any width means updating this number.
     */
    private final CommandPart commandLength = new CommandPart(1).part(7L);
    private final CommandPart commandIndex = new CommandPart(1).part(0L);
    private final CommandPart commandId = new CommandPart(1).part(DeskCommands.USER_PREFERENCES);
    private final CommandPart sitPreset;
    private final CommandPart standPreset;
    private final CommandPart standGoal;

    @Override
    public String assembleCommand() {
        // Order here is sit preset, stand preset, stand goal, matching the Builder's argument
        // order.
        return commandLength.toHex()
                + commandIndex.toHex()
                + commandId.toHex()
                + sitPreset.toHex()
                + standPreset.toHex()
                + standGoal.toHex();
    }

    public CommandPart getCommandId() {
        return commandId;
    }

    public CommandPart getCommandIndex() {
        return commandIndex;
    }

    public CommandPart getCommandLength() {
        return commandLength;
    }

    public CommandPart getSitPreset() {
        return sitPreset;
    }

    public CommandPart getStandGoal() {
        return standGoal;
    }

    public CommandPart getStandPreset() {
        return standPreset;
    }

    public static class Builder {
        private final CommandPart sitPreset;
        private final CommandPart standPreset;
        private final CommandPart standGoal;

        /**
         * Arguments are positional and all int, so swapping sit and stand compiles but sends the
         * presets in the wrong slots.
         */
        public Builder(int sitPreset,
                       int standPreset,
                       int standGoal) {
            this.sitPreset = new CommandPart(2).part(sitPreset);
            this.standPreset = new CommandPart(2).part(standPreset);
            this.standGoal = new CommandPart(2).part(standGoal);
        }

        public UserPreferencesCommand build() {
            return new UserPreferencesCommand(this);
        }
    }

    private UserPreferencesCommand(Builder builder) {
        this.sitPreset = builder.sitPreset;
        this.standPreset = builder.standPreset;
        this.standGoal = builder.standGoal;
    }
}
