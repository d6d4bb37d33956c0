/*
 * Builds the hex string for the authentication request that carries a user's identity. It holds
 * length, index 0, the authentication-request id, an eight-wide user id, a four-wide customer id,
 * a four-wide timestamp and a one-wide setup flag. assembleCommand reads every part through its
 * getter and joins them in that order. The Builder requires the user and customer ids and defaults
 * the timestamp to the current UTC epoch time and the setup flag to 0. Either default can be
 * replaced before build.
 */
package com.obrevel.smartsuite.desk;

import com.obrevel.smartsuite.utils.TimeUtil;

public class UserProfileCommand extends BaseDeskCommand {
    /**
     * Length 18 counts the command id and the four payload parts: 1 + 8 + 4 + 4 + 1 = 18.
     */
    private final CommandPart commandLength = new CommandPart(1).part(18L);
    private final CommandPart commandIndex = new CommandPart(1).part(0L);
    private final CommandPart commandId = new CommandPart(1).part(DeskCommands.AUTHENTICATION_REQUEST);
    private final CommandPart userId;
    private final CommandPart customerId;
    private final CommandPart timestamp;
    private final CommandPart setupFlag;

    public CommandPart getCommandId() {
        return commandId;
    }

    public CommandPart getCommandIndex() {
        return commandIndex;
    }

    public CommandPart getCommandLength() {
        return commandLength;
    }

    public CommandPart getCustomerId() {
        return customerId;
    }

    public CommandPart getSetupFlag() {
        return setupFlag;
    }

    public CommandPart getTimestamp() {
        return timestamp;
    }

    public CommandPart getUserId() {
        return userId;
    }

    @Override
    public String assembleCommand() {
        return getCommandLength().toHex()
                + getCommandIndex().toHex()
                + getCommandId().toHex()
                + getUserId().toHex()
                + getCustomerId().toHex()
                + getTimestamp().toHex()
                + getSetupFlag().toHex();
    }

    public static class Builder {
        private CommandPart userId;
        private CommandPart customerId;
        /**
         * Evaluated when the Builder is constructed, not at build(). A Builder kept around
         * therefore carries its creation time unless timestamp() is called.
         */
        private CommandPart timestamp = new CommandPart(4).part(TimeUtil.epochTimeUtc());
        private CommandPart setupFlag = new CommandPart(1).part(0L);

        public Builder(long userId,
                       long customerId) {
            this.userId = new CommandPart(8).part(userId);
            this.customerId = new CommandPart(4).part(customerId);
        }


        /**
         * Returns the Builder for chaining. Calling it twice keeps the last value.
         */
        public Builder setupFlag(int setupFlag) {
            this.setupFlag = new CommandPart(1).part(setupFlag);
            return this;
        }

        /**
         * Overrides the default creation-time timestamp with a caller-supplied epoch value, still
         * four wide.
         */
        public Builder timestamp(long timestamp) {
            this.timestamp = new CommandPart(4).part(timestamp);
            return this;
        }

        public UserProfileCommand build() {
            return new UserProfileCommand(this);
        }
    }

    private UserProfileCommand(Builder builder) {
        this.userId = builder.userId;
        this.customerId = builder.customerId;
        this.timestamp = builder.timestamp;
        this.setupFlag = builder.setupFlag;
    }
}
