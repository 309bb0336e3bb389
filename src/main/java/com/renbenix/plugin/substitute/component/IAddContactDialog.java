/*
 * Receives the text entered in the contact dialog when the user confirms.
 */
package com.renbenix.plugin.substitute.component;

public interface IAddContactDialog {
    void confirm(String str);
}
