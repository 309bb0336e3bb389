/*
 * Three named choices for handling a manual refresh result, as constants without data or behavior.
 */
package com.renbenix.plugin.substitute.fragment.master

enum class PeaceActivityManualRefreshResultPolicy {
  READ_LOCAL_AFTER_SYNC,
  PRESERVE_WITH_TOAST,
  CLEAR_AND_HIDE,
}
