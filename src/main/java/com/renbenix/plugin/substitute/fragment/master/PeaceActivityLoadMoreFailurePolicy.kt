/*
 * Three named choices for handling a failed load-more; the constants hold no data or behavior.
 */
package com.renbenix.plugin.substitute.fragment.master

enum class PeaceActivityLoadMoreFailurePolicy {
  PRESERVE_WITH_RETRY,
  CLEAR_AND_HIDE,
  REPLACE_SCREEN,
}
