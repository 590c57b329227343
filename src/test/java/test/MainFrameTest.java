/*
 * The program as Main starts it, under Xvfb: the full-screen frame with the moving ball, its keys
 * and its menu. One frame serves every test; Escape and Salir run in a child process, since they
 * end the JVM.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static test.BallTest.campo;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.Timer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainFrameTest {
	/**
	 * One frame is built for the whole class, so changes one test makes (region, radius,
	 * background, full-screen state) are still there in the tests that follow.
	 */
	static MainFrame marco;

	static Ball b;

	@BeforeAll
	static void arrancar() throws Exception {
		marco = new MainFrame();
		// This reads the frame's private ball by reflection, so the tests change the same ball the
		// frame moves and draws.
		b = (Ball) campo(marco, "b");
	}

	static void tecla(MainFrame f, int codigo) {
		// keyPressed is called directly rather than posted to the event queue, so the key's effect
		// is done before the next assertion runs.
		f.keyPressed(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, codigo, KeyEvent.CHAR_UNDEFINED));
	}

	// Dispara el elemento del menú como lo hace AWT
	static void menu(MainFrame f, int indice) {
		// The tests use indices 0 to 4 as load, capture, sound, full screen and exit.
		MenuItem item = f.getMenuBar().getMenu(0).getItem(indice);
		// dispatchEvent runs the item's listeners on the calling thread, so a load that opens a
		// modal chooser blocks here until elegir's timer approves it; elegir must therefore be
		// called before menu.
		item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
	}

	// Elige el archivo en el próximo JFileChooser que se abra
	static void elegir(File archivo) {
		// The dialog does not exist yet when this is called, so a Swing timer on the event thread
		// checks every 100 ms and stops once it finds a showing dialog.
		Timer t = new Timer(100, null);
		t.addActionListener(e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					t.stop();
					// The cast relies on the chooser being the first component of its dialog's
					// content pane.
					JFileChooser selector = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
					selector.setSelectedFile(archivo);
					selector.approveSelection();
				}
		});
		t.start();
	}

	static int anchoDelFondo() throws Exception {
		// The background's width shows which image the frame holds: 7 after loading the test file,
		// the screen width after a capture.
		return ((BufferedImage) campo(marco, "mImagen")).getWidth();
	}

	// El primer punto azul puro de la pantalla, de arriba abajo
	static Point canicaEnPantalla() throws Exception {
		// The pause lets the frame move and repaint the ball, so two calls in a row see different
		// positions.
		Thread.sleep(300);
		BufferedImage pantalla = new Robot().createScreenCapture(
				new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
		for (int y = 0; y < pantalla.getHeight(); y++)
			for (int x = 0; x < pantalla.getWidth(); x++)
				if ((pantalla.getRGB(x, y) & 0xFFFFFF) == 0x0000FF)
					return new Point(x, y);
		// null means no ball was found on screen, which makes the check that follows fail.
		return null;
	}

	@Test
	@Order(1)
	void arrancaAPantallaCompletaYMueveLaCanica() throws Exception {
		assertSame(marco, GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice().getFullScreenWindow());
		assertNotNull(campo(marco, "mImagen"));
		Point antes = canicaEnPantalla();
		assertNotNull(antes);
		assertNotEquals(antes, canicaEnPantalla());
	}

	@Test
	void lasTeclasCambianLaCanica() throws Exception {
		// A bounce would change the direction between setDireccion(1) and the F and V checks
		// below.
		b.setRegion(-100000, -100000, 200000, 200000); // sin rebotes durante la prueba
		Object color = campo(b, "color");
		tecla(marco, KeyEvent.VK_C);
		assertNotEquals(color, campo(b, "color"));

		// Radius keys step by 1: A stops at 100 and Z at 2.
		b.setRadio(100);
		tecla(marco, KeyEvent.VK_A);
		assertEquals(100, b.getRadio());
		tecla(marco, KeyEvent.VK_Z);
		assertEquals(99, b.getRadio());
		b.setRadio(2);
		tecla(marco, KeyEvent.VK_Z);
		assertEquals(2, b.getRadio());
		tecla(marco, KeyEvent.VK_A);
		assertEquals(3, b.getRadio());

		// Speed keys step by 0.1: S stops at 15 and X at 2.
		b.setVelocidad(15);
		tecla(marco, KeyEvent.VK_S);
		assertEquals(15f, b.getVelocidad());
		tecla(marco, KeyEvent.VK_X);
		assertEquals(14.9f, b.getVelocidad(), 1e-5);
		b.setVelocidad(2);
		tecla(marco, KeyEvent.VK_X);
		assertEquals(2f, b.getVelocidad());
		tecla(marco, KeyEvent.VK_S);
		assertEquals(2.1f, b.getVelocidad(), 1e-5);

		tecla(marco, KeyEvent.VK_D);
		// Any direction from 0.05 up to 0.05 plus 2π is accepted after D.
		assertTrue(b.getDireccion() >= 0.05f && b.getDireccion() < 0.05 + 2 * Math.PI);
		b.setDireccion(1);
		tecla(marco, KeyEvent.VK_F);
		assertEquals(1.1f, b.getDireccion(), 1e-6);
		tecla(marco, KeyEvent.VK_V);
		assertEquals(1f, b.getDireccion(), 1e-6);
	}

	@Test
	void cargarYCapturarCambianElFondo(@TempDir Path carpeta) throws Exception {
		File imagen = carpeta.resolve("fondo.png").toFile();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", imagen);
		elegir(imagen);
		menu(marco, 0);
		assertEquals(7, anchoDelFondo());
		// A text file with a .png name cannot be read as an image, and the width staying 7 shows
		// the previous background is kept.
		elegir(Files.writeString(carpeta.resolve("texto.png"), "no es una imagen").toFile());
		menu(marco, 0);
		assertEquals(7, anchoDelFondo());
		menu(marco, 1);
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width, anchoDelFondo());
	}

	@Test
	void sonidoYPantallaCompletaCambianEnAmbosSentidos() throws Exception {
		// Toggling twice leaves the sound setting as it was for later tests.
		menu(marco, 2);
		assertEquals(true, campo(marco, "mSonido"));
		menu(marco, 2);
		assertEquals(false, campo(marco, "mSonido"));

		GraphicsDevice pantalla = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		// Leaving full screen is expected to give a 400 by 300 window; the second toggle restores
		// full screen for the tests that follow.
		menu(marco, 3);
		assertEquals(false, campo(marco, "mFullScreen"));
		assertNull(pantalla.getFullScreenWindow());
		assertEquals(new Dimension(400, 300), marco.getSize());
		menu(marco, 3);
		assertEquals(true, campo(marco, "mFullScreen"));
		assertSame(marco, pantalla.getFullScreenWindow());
	}

	// También en una pantalla sin RANDR, que no admite pantalla completa: ahí el marco es una ventana
	@Test
	void escapeYSalirTerminanElPrograma() throws Exception {
		// -displayfd 1 makes Xvfb print the display number it picks to stdout, and "-extension
		// RANDR" starts it without that extension.
		Process xvfb = new ProcessBuilder("Xvfb", "-displayfd", "1", "-extension", "RANDR")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String sinRandr = ":" + new Scanner(xvfb.getInputStream()).nextLine();
		try {
			// Each exit route is tried on both displays, four child processes in all.
			for (String pantalla : new String[] { System.getenv("DISPLAY"), sinRandr })
				for (String orden : new String[] { "escape", "salir" }) {
					ProcessBuilder hijo = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
							System.getProperty("java.class.path"), MainFrameTest.class.getName(), orden);
					hijo.environment().put("DISPLAY", pantalla);
					Process p = hijo.start();
					try {
						// waitFor returns false if the child is still running after 30 seconds;
						// exit code 0 shows it ended normally.
						assertTrue(p.waitFor(30, TimeUnit.SECONDS), orden);
						assertEquals(0, p.exitValue(), pantalla + " " + orden);
					} finally {
						// This kills a child that hung, so it does not outlive the test.
						p.destroyForcibly();
					}
				}
		} finally {
			xvfb.destroy();
		}
	}

	// El programa en el proceso hijo, que recibe Escape o elige Salir en el menú una vez visible
	public static void main(String[] args) {
		// Cierra el aviso de que no se puede cambiar a pantalla completa
		new Timer(100, e -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog)
				.forEach(Window::dispose)).start();
		MainFrame f = new MainFrame();
		// Exit code 1 makes the parent's exit-code check fail when the frame never became visible.
		if (!f.isShowing())
			System.exit(1);
		if (args[0].equals("salir"))
			menu(f, 4);
		else
			tecla(f, KeyEvent.VK_ESCAPE);
	}
}
