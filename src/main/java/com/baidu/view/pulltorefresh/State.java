/*
 * The states of a pull-to-refresh view, each carrying an integer code. The codes round-trip
 * through getValue and fromValue.
 */
package com.baidu.view.pulltorefresh;

public enum State
{

    RESET(0),
    PULL_TO_REFRESH(1),
    RELEASE_TO_REFRESH(2),
    REFRESHING(8),
    MANUAL_REFRESHING(9),
    OVERSCROLLING(16);

    private int value;

    /**
     * Linear search over the constants. An unmatched code, for example 3 or 4, falls back to RESET
     * instead of failing.
     */
    static State fromValue(int i)
    {
        State astate[] = values();
        int j = astate.length;
        for(int k = 0; k < j; k ++)
        {
        	State state = astate[k];
            if(i == state.value)
            {
                return state;
            }
        }

        return RESET;
    }

    private State(int i)
    {
        value = i;
    }

    final int getValue()
    {
        return value;
    }
}
