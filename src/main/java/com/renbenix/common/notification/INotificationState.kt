/*
 * Declares a contract for any object that exposes a readable and writable string state.
 */
package com.renbenix.common.notification

interface INotificationState {
    var state: String
}
