/*
 * Builds the connection request frame: three one-byte header fields (a fixed length value of 17,
 * index 0 and the CONNECTION_REQUEST id) followed by four four-byte challenge key values supplied
 * through the Builder. assembleCommand joins their padded hex in that order, so values that fit
 * give 6 + 4 × 8 = 38 hex characters for BaseDeskCommand.toByteArray to convert.
 */
package com.obrevel.smartsuite.desk;

public class ConnectionRequestCommand extends BaseDeskCommand {

    private final CommandPart commandLength = new CommandPart(1)
            .part(17);

    private final CommandPart commandIndex = new CommandPart(1)
            .part(0);

    private final CommandPart commandId = new CommandPart(1)
            .part(DeskCommands.CONNECTION_REQUEST);

    private final CommandPart challengeKeyPart1;
    private final CommandPart challengeKeyPart2;
    private final CommandPart challengeKeyPart3;
    private final CommandPart challengeKeyPart4;

    /**
     * The constructor is private, so instances come only from Builder.build, and the Builder
     * constructor sets all four key parts.
     */
    private ConnectionRequestCommand(Builder builder) {
        challengeKeyPart1 = builder.challengeKeyPart1;
        challengeKeyPart2 = builder.challengeKeyPart2;
        challengeKeyPart3 = builder.challengeKeyPart3;
        challengeKeyPart4 = builder.challengeKeyPart4;
    }

    /**
     * The concatenation order is the frame order, so reordering it changes the bytes the desk
     * receives.
     */
    public String assembleCommand() {
        return commandLength.toHex() +
                commandIndex.toHex() +
                commandId.toHex() +
                challengeKeyPart1.toHex() +
                challengeKeyPart2.toHex() +
                challengeKeyPart3.toHex() +
                challengeKeyPart4.toHex();
    }


    /**
     * Builder
     */
    public static class Builder {
        private CommandPart challengeKeyPart1;
        private CommandPart challengeKeyPart2;
        private CommandPart challengeKeyPart3;
        private CommandPart challengeKeyPart4;

        /**
         * Each Long is unboxed into a four-byte CommandPart, so a null argument throws
         * NullPointerException here rather than at assembly.
         */
        public Builder(Long part1, Long part2, Long part3, Long part4) {
            challengeKeyPart1 = new CommandPart(4).part(part1);
            challengeKeyPart2 = new CommandPart(4).part(part2);
            challengeKeyPart3 = new CommandPart(4).part(part3);
            challengeKeyPart4 = new CommandPart(4).part(part4);
        }

        public ConnectionRequestCommand build() {
            return new ConnectionRequestCommand(this);
        }
    }

}
