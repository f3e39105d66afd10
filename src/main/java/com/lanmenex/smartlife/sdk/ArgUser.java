/*
 * Read-only profile of the signed-in user, which has getters and no setters, together with the
 * purposes an auth code can be requested for.
 */
package com.lanmenex.smartlife.sdk;

/**
 * The signed-in user's profile.
 */
public class ArgUser {
    private String uid;
    private String username;
    private String nickname;
    private String icon;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * What an auth code is asked for (the request's code_type).
     */
    public enum AuthCode_Type {
        /**
         * The wire values are 1, 2 and 4, not consecutive numbers; getValue returns them
         * unchanged, and nothing here maps a number back to a constant.
         */
        Register(1), ResetPWD(2), DELETEACCOUNT(4);

        private final int value;

        AuthCode_Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
