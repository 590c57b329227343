/*
 * Adapts an ActionListener callback to the frame's load menu handler, holding the frame given at
 * construction.
 */
package test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the frame.
 */
class LoadMenuItemListener implements ActionListener {
	final MainFrame frame;

	LoadMenuItemListener(MainFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.load_menuitem_actionPerformed(e);
	}
}
