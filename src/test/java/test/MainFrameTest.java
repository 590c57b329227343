/*
 * The program as Main starts it, under Xvfb: the full-screen frame with the moving ball, and its
 * keys. One frame serves every test; Escape runs in a child process, since it ends the JVM.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static test.BallTest.campo;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainFrameTest {
	static MainFrame marco;

	static Ball b;

	@BeforeAll
	static void arrancar() throws Exception {
		marco = new MainFrame();
		b = (Ball) campo(marco, "b");
	}

	static void tecla(MainFrame f, int codigo) {
		f.keyPressed(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, codigo, KeyEvent.CHAR_UNDEFINED));
	}

	// El primer punto azul puro de la pantalla, de arriba abajo
	static Point canicaEnPantalla() throws Exception {
		Thread.sleep(300);
		BufferedImage pantalla = new Robot().createScreenCapture(
				new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
		for (int y = 0; y < pantalla.getHeight(); y++)
			for (int x = 0; x < pantalla.getWidth(); x++)
				if ((pantalla.getRGB(x, y) & 0xFFFFFF) == 0x0000FF)
					return new Point(x, y);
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
		b.setRegion(-100000, -100000, 200000, 200000); // sin rebotes durante la prueba
		Object color = campo(b, "color");
		tecla(marco, KeyEvent.VK_C);
		assertNotEquals(color, campo(b, "color"));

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
		assertTrue(b.getDireccion() >= 0.05f && b.getDireccion() < 0.05 + 2 * Math.PI);
		b.setDireccion(1);
		tecla(marco, KeyEvent.VK_F);
		assertEquals(1.1f, b.getDireccion(), 1e-6);
		tecla(marco, KeyEvent.VK_V);
		assertEquals(1f, b.getDireccion(), 1e-6);
	}

	@Test
	void escapeTerminaElPrograma() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), MainFrameTest.class.getName()).start();
		try {
			assertTrue(p.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		} finally {
			p.destroyForcibly();
		}
	}

	// El programa en el proceso hijo, que recibe Escape
	public static void main(String[] args) {
		MainFrame f = new MainFrame();
		tecla(f, KeyEvent.VK_ESCAPE);
	}
}
