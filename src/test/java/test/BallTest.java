/*
 * The ball's rules: a step along its direction, the bounce off each edge of its region, and
 * the circle that it draws.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class BallTest {
	// Lee un campo privado, para ver lo que el programa no muestra
	static Object campo(Object objeto, String nombre) throws Exception {
		Field f = objeto.getClass().getDeclaredField(nombre);
		f.setAccessible(true);
		return f.get(objeto);
	}

	private static Ball canica(int x, int y, float velocidad, double direccion) {
		Ball b = new Ball(x, y);
		b.setRegion(0, 0, 100, 100);
		b.setRadio(10);
		b.setVelocidad(velocidad);
		b.setDireccion((float) direccion);
		return b;
	}

	@Test
	void unPasoAvanzaVelocidadEnSuDireccion() throws Exception {
		Ball b = canica(50, 50, 4, Math.PI / 3);
		b.mover();
		assertEquals(52f, (float) campo(b, "x"), 1e-4);
		assertEquals(50 + 2 * Math.sqrt(3), (float) campo(b, "y"), 1e-4);
	}

	@Test
	void rebotaEnCadaBordeYQuedaDentro() throws Exception {
		// x, y, dirección; luego x, y y dirección tras el rebote
		double[][] casos = {
				{ 85, 50, 0, 90, 50, Math.PI },
				{ 15, 50, Math.PI, 10, 50, 0 },
				{ 50, 15, -Math.PI / 2, 50, 10, Math.PI / 2 },
				{ 50, 85, Math.PI / 2, 50, 90, -Math.PI / 2 } };
		for (double[] c : casos) {
			Ball b = canica((int) c[0], (int) c[1], 10, c[2]);
			b.mover();
			assertEquals(c[3], (float) campo(b, "x"), 1e-4);
			assertEquals(c[4], (float) campo(b, "y"), 1e-4);
			assertEquals(c[5], b.getDireccion(), 1e-6);
		}
	}

	@Test
	void dibujaSuCirculoEnSuColor() {
		Ball b = canica(20, 20, 0, 0);
		b.setRadio(5);
		b.setColor(Color.RED);
		BufferedImage imagen = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
		b.dibujar(imagen.createGraphics());
		assertEquals(Color.RED.getRGB(), imagen.getRGB(20, 20));
		assertEquals(Color.RED.getRGB(), imagen.getRGB(16, 20));
		assertEquals(0, imagen.getRGB(20, 13));
		assertEquals(0, imagen.getRGB(26, 20));
	}
}
