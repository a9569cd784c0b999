/*
 * playOnTap's listener leaves onSectionClick empty and plays on onItemClick.
 */
package app.ui.listener;

/** Hears taps on a song row: onItemClick with the tapped song's position. */
public interface SectionClickListener {
    void onSectionClick();

    void onItemClick(int position);
}
