// Stand-in for the outside library "le account oauth" (com.le.accountoauth): receives the sign-in service's
// statistics events.
package com.le.accountoauth.statistical;

public interface LeStatisticalCallBack {

    void onEvent(String eventId);
}
