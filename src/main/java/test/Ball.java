/*
 * Canica movible: a ball kept by its centre, that moves velocidad pixels a step along direccion
 * (radians, screen y pointing down) and bounces off the edges of its region.
 */
package test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class Ball {
	private float x;

	private float y;

	private float velocidad;

	private int radio;

	private Color color;

	private float direccion;

	// Región en la que se mueve la canica
	private Rectangle region = new Rectangle();

	public Ball(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setVelocidad(float velocidad) {
		this.velocidad = velocidad;
	}

	public float getVelocidad() {
		return velocidad;
	}

	public void setRadio(int radio) {
		this.radio = radio;
	}

	public int getRadio() {
		return radio;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setDireccion(float direccion) {
		this.direccion = direccion;
	}

	public float getDireccion() {
		return direccion;
	}

	public void setRegion(int x, int y, int width, int height) {
		region = new Rectangle(x, y, width, height);
	}

	/**
	 * Where the step would take the ball out of its region, the direction is reflected on that
	 * edge and the ball is put back against it. Returns whether it bounced.
	 */
	public boolean mover() {
		x += velocidad * Math.cos(direccion);
		y += velocidad * Math.sin(direccion);
		boolean rebote = false;

		if (x - radio < region.x || x + radio > region.x + region.width) {
			direccion = (float) Math.PI - direccion;
			x = Math.max(region.x + radio, Math.min(x, region.x + region.width - radio));
			rebote = true;
		}
		if (y - radio < region.y || y + radio > region.y + region.height) {
			direccion = -direccion;
			y = Math.max(region.y + radio, Math.min(y, region.y + region.height - radio));
			rebote = true;
		}
		return rebote;
	}

	public void dibujar(Graphics2D g) {
		g.setColor(color);
		g.fillOval(Math.round(x - radio), Math.round(y - radio), 2 * radio, 2 * radio);
	}
}
