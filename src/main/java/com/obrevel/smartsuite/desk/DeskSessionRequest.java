/*
 * Builds the hex string for a session request: a fixed length, index 0 and the session-request
 * command id, followed by a four-wide expiration time. The Builder is the only way to create an
 * instance because the constructor is private.
 */
package com.obrevel.smartsuite.desk;

public class DeskSessionRequest extends BaseDeskCommand {
    /**
     * The length 5 covers the command id and the four-byte expiration that follow the index:
     * 1 + 4 = 5.
     */
    private final CommandPart commandLength = new CommandPart(1).part(5L);
    private final CommandPart commandIndex = new CommandPart(1).part(0L);
    private final CommandPart commandId = new CommandPart(1).part(DeskCommands.SESSION_REQUEST);
    private final CommandPart sessionExpirationTime;

    @Override
    public String assembleCommand() {
        // Parts are joined in a fixed order, so reordering them changes the produced command
        // string.
        return commandLength.toHex()
                + commandIndex.toHex()
                + commandId.toHex()
                + sessionExpirationTime.toHex();
    }

    public static class Builder {
        private CommandPart sessionExpirationTime;

        /**
         * The expiration is wrapped into its four-wide part here, once, when the Builder is
         * created.
         */
        public Builder(long sessionExpirationTime) {
            this.sessionExpirationTime = new CommandPart(4).part(sessionExpirationTime);
        }

        public DeskSessionRequest build() {
            return new DeskSessionRequest(this);
        }
    }

    private DeskSessionRequest(Builder builder) {
        this.sessionExpirationTime = builder.sessionExpirationTime;
    }
}
