package com.talnodex.net.user.entity;

/**
 * The user a verify-code login signed in; the server answers it as it answers a password login.
 */
public class LoginResult extends BindResult {
}
