/*
 * Stand-in for the IM UI library's user type (com.hyphenate.easeui, not served): it only keeps the user name,
 * so that domain/RobotUser compiles.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
