/*
 * Adapts an ActionListener callback to the frame's sound menu handler, holding the frame given at
 * construction.
 */
package test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the frame.
 */
class SonidoMenuItemListener implements ActionListener {
	final MainFrame frame;

	SonidoMenuItemListener(MainFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.sonido_menuitem_actionPerformed(e);
	}
}
