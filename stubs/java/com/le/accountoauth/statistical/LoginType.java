// Stand-in for the outside library "le account oauth" (com.le.accountoauth): how a sign-in was made.
package com.le.accountoauth.statistical;

public enum LoginType {
    LOGIN, CHANGE_ACCOUNT
}
