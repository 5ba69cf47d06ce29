package com.evsavel.duprivacylock.lock;

/**
 * Steps of the numeric code reset, in the order they are normally reached.
 */
enum ResetNumberStage {
    VERIFY_OLD_PWD,
    INPUT_NEW_PWD,
    VERIFY_NEW_PWD,
    NEW_PWD_SET_DONE
}
