/*
 * Adapts an ActionListener callback to the frame's full-screen menu handler, holding the frame
 * given at construction.
 */
package test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the frame.
 */
class FullScreenMenuItemListener implements ActionListener {
	final MainFrame frame;

	FullScreenMenuItemListener(MainFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.full_screen_menuitem_actionPerformed(e);
	}
}
