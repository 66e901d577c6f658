package com.ixnezo.shoushua.data;

/**
 * Reply of the certification state query.
 */
public class LoginState {
}
