package com.talnodex.net.user.entity;

/**
 * The user a third-party login signed in; the server answers it as it answers a password login.
 */
public class LoginUser extends BindResult {
}
