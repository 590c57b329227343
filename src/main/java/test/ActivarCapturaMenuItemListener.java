/*
 * Adapts an ActionListener callback to the frame's capture menu handler, holding the frame given
 * at construction.
 */
package test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the frame.
 */
class ActivarCapturaMenuItemListener implements ActionListener {
	final MainFrame frame;

	ActivarCapturaMenuItemListener(MainFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.activar_captura_menuitem_actionPerformed(e);
	}
}
