package com.lanbelio.client.api.result;

/**
 * The server's answer to init and to every login: a non-zero status comes with msg.
 */
public class InitResult {
    public int status;
    public String msg;
    /** Contact phone for applying for an activation code. */
    public String phone;
    public boolean showcontact;
    public User user;

    public static class User {
        public String username;
        public String usertype;
    }
}
