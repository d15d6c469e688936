/*
 * The outcome of one login strategy; NotApplicable lets the next strategy try.
 */
package com.e247.juke.login.flow;

public enum LoginResult {
    NotApplicable, Failed, Success
}
