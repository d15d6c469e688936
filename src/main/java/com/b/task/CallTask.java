/*
 * Runnable that, when run, forwards one call-state code to CallStateDispatcher; for codes 2 and 3
 * it also passes the number plus CallSession's details and extras as read at run time, and for any
 * other code it passes nulls.
 */
package com.b.task;

import com.phone.call.CallSession;

final class CallTask implements Runnable {
    final int _what;
    final String _number;

    CallTask(int what, String number) {
        _what = what;
        _number = number;
    }

    @Override
    public void run() {
        switch (_what) {
            case 2:
            case 3:
                CallStateDispatcher.dispatch(_what, _number, CallSession.getDetails(), CallSession.getExtras());
                break;
            default:
                CallStateDispatcher.dispatch(_what, null, null, null);
                break;
        }
    }
}
