/*
 * Implemented by the screen that owns a HomeController; handleItemClick forwards to it.
 */
package app.ui.listener;

/** Turns a tapped item, given by its position and a type string, into an action. */
public interface ItemActionListener {
    void onAction(int position, String type);
}
