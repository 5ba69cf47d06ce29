/*
 * Stages ResetNumberActivity2 walks in declared order; only a confirmed entry reaches
 * NEW_PWD_SET_DONE.
 */
package com.evsavel.duprivacylock.lock;

/**
 * State machine for Reset Password.
 */
enum ResetNumberStage2 {
    VERIFY_OLD_PWD,
    INPUT_NEW_PWD,
    VERIFY_NEW_PWD,
    NEW_PWD_SET_DONE,
}
