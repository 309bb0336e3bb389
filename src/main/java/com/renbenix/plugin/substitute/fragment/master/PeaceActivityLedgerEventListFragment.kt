/*
 * Reuses PeaceActivityLedgerFragment unchanged, adding no members of its own.
 */
package com.renbenix.plugin.substitute.fragment.master

class PeaceActivityLedgerEventListFragment : PeaceActivityLedgerFragment()
