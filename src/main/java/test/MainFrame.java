/*
 * Captures the screen, makes this frame the full-screen window and animates a ball over the
 * capture. The constructor's order matters: the capture sets the ball's region, and full-screen
 * mode makes the frame displayable before jbInit creates the two-buffer strategy. A thread started
 * last redraws every 50 ms, while keyPressed on the event thread changes the same ball.
 */
package test;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MainFrame extends JFrame implements KeyListener, Runnable {
	private BufferedImage mImagen = null;

	private boolean mCaptura = false;

	private boolean mFullScreen = false;

	// Indicador de si suena cada rebote de la canica
	private boolean mSonido = false;

	// Implementación del animador
	private Thread mAnimador = null;

	// Indicador de si se debe redibujar el fondo
	private boolean mRedibujarFondo = true;

	// Canica movible
	private Ball b = new Ball(100, 100);

	/**
	 * A setup exception is printed, and the animator thread is then not started.
	 */
	public MainFrame() {
		try {
			takeSS();
			goFullScreen();
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		try {
			mAnimador = new Thread(this);
			mAnimador.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The frame is disposed before setUndecorated because decoration can only change while the
	 * frame is not displayable; it then returns as a centered 400 by 300 window.
	 */
	private void leaveFullScreen() {
		if (!mFullScreen)
			return;

		try {
			GraphicsEnvironment gEnv =
					GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice gDev = gEnv.getDefaultScreenDevice();

			setVisible(false);
			dispose();

			setUndecorated(false);
			gDev.setFullScreenWindow(null);
			mFullScreen = false;

			setSize(new Dimension(400, 300));

			setLocationRelativeTo(null);

			setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void goFullScreen() {
		try {
			GraphicsEnvironment gEnv =
					GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice gDev = gEnv.getDefaultScreenDevice();

			if (!gDev.isFullScreenSupported()) {
				JOptionPane.showMessageDialog(this, "No Se Puede Cambiar "+
																						"a Pantalla Completa");
				// Al arrancar, el marco se muestra entonces como ventana de 400 por 300
				if (!isVisible()) {
					setSize(new Dimension(400, 300));
					setLocationRelativeTo(null);
					setVisible(true);
				}
				return;
			}
			// Disposing first makes setUndecorated legal; setFullScreenWindow then shows the frame
			// covering the default screen.
			this.setVisible(false);
			this.dispose();

			setUndecorated(true);
			this.setResizable(false);
			gDev.setFullScreenWindow(this);

			mFullScreen = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {

		// Configura la canica movible
		b.setVelocidad(4);
		b.setRadio(15);
		b.setColor(Color.BLUE);
		// Math.random()*PI/2 lies in [0, about 1.571), so after subtracting 0.1 and adding 0.05
		// the start direction lies in [-0.05, about 1.521).
		float v = 0.05f + (float) (Math.random()*Math.PI/2-0.1);
		System.out.println(v);
		b.setDireccion(v);

		// Asigna este marco de ventana para que responda a los eventos del teclado
		addKeyListener(this);

		// Crea el menú. El MenuBar de AWT queda encima del dibujo a pantalla completa; se pinta con
		// los eventos de pintado del marco, por eso el marco ya no los ignora (setIgnoreRepaint).
		Menu archivo = new Menu("Archivo");
		archivo.add(new MenuItem("Cargar")).addActionListener(new LoadMenuItemListener(this));
		archivo.add(new MenuItem("Activar Captura")).addActionListener(new ActivarCapturaMenuItemListener(this));
		archivo.add(new MenuItem("Sonido")).addActionListener(new SonidoMenuItemListener(this));
		archivo.add(new MenuItem("Pantalla Completa")).addActionListener(new FullScreenMenuItemListener(this));
		archivo.add(new MenuItem("Salir")).addActionListener(new SalirMenuItemListener(this));
		MenuBar barra = new MenuBar();
		barra.add(archivo);
		setMenuBar(barra);

		// Crea una estrategia de buffer doble
		createBufferStrategy(2);
	}

	/**
	 * Uses the default toolkit's screen size for both the ball's region and the capture rectangle;
	 * on failure mImagen stays null and mCaptura false.
	 */
	private void takeSS() {
		try {
			Robot r = new Robot();
			Rectangle screenSize =
					new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());

			b.setRegion(0, 0, screenSize.width, screenSize.height);
			mImagen = r.createScreenCapture(screenSize);
			mCaptura = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	private Random r = new Random();

	private void setBallRandColor() {
		b.setColor(new Color(r.nextInt(255), r.nextInt(255), r.nextInt(255)));
	}

	/**
	 * A and Z step the radius by 1 and S and X step the speed by 0.1, each bound checked before
	 * the step, so a speed of 2.05 still drops to 1.95; D picks a direction in [0.05, about 6.33),
	 * and F and V turn it by 0.1 with no wrapping.
	 */
	public void keyPressed(KeyEvent e) {
		if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
			System.exit(0);
		else if( e.getKeyCode() == KeyEvent.VK_C )
			setBallRandColor();
		else if( e.getKeyCode() == KeyEvent.VK_A )
			b.setRadio(b.getRadio()<100?b.getRadio()+1:b.getRadio());
		else if( e.getKeyCode() == KeyEvent.VK_Z )
			b.setRadio(b.getRadio()>2?b.getRadio()-1:b.getRadio());
		else if( e.getKeyCode() == KeyEvent.VK_S )
			b.setVelocidad(b.getVelocidad()<15?b.getVelocidad()+0.1f:b.getVelocidad());
		else if( e.getKeyCode() == KeyEvent.VK_X )
			b.setVelocidad(b.getVelocidad()>2?b.getVelocidad()-0.1f:b.getVelocidad());
		else if( e.getKeyCode() == KeyEvent.VK_D )
			b.setDireccion(0.05f + (float) (Math.random()*2*Math.PI));
		else if( e.getKeyCode() == KeyEvent.VK_F )
			b.setDireccion(b.getDireccion()+0.1f);
		else if( e.getKeyCode() == KeyEvent.VK_V )
			b.setDireccion(b.getDireccion()-0.1f);
	}

	public void keyReleased(KeyEvent e) {
	}

	public void run() {
		// Pausa para asegurarnos que la ventana se ha cargado y está activa
		try {
			Thread.sleep(100);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Loops forever; each pass draws one frame into the back buffer and shows it, so frames
		// come about every 50 ms plus drawing time.
		while(true) {
			try {
			// Obtiene la capacidad para dibujo del marco
				BufferStrategy bf = getBufferStrategy();
				Graphics2D g = (Graphics2D) bf.getDrawGraphics();

			// Suaviza el dibujo
			RenderingHints rh = g.getRenderingHints();
			rh.put(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
			rh.put(RenderingHints.KEY_RENDERING,
			RenderingHints.VALUE_RENDER_QUALITY);
			g.setRenderingHints(rh);

			// Dibuja la captura de pantalla como fondo
				g.drawImage(mImagen, 0, 0, null);

			// Mueva y dibuje la pelota
				if (b.mover() && mSonido)
					Toolkit.getDefaultToolkit().beep();
				// Drawing the screenshot over the buffer first covers the ball's previous
				// position; the ball is moved, then drawn at its new place.
				b.dibujar(g);

			// Se deshace del dibujo.
				g.dispose();

			// Muestra el buffer.
				bf.show();

			// Sincroniza el estado de la pantalla para el proximo dibujo
				Toolkit.getDefaultToolkit().sync();

			// Pausa...
				Thread.sleep(50);
			} catch (Exception exception) {
				// A failing frame is printed; the loop pauses, then goes on to the next frame.
				exception.printStackTrace();
				try {
					Thread.sleep(50);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	// Manejadores de los elementos del menú
	// Una imagen elegida pasa a ser el fondo; cancelar o un archivo que no es imagen lo dejan
	void load_menuitem_actionPerformed(ActionEvent e) {
		JFileChooser selector = new JFileChooser();
		if (selector.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			BufferedImage imagen = ImageIO.read(selector.getSelectedFile());
			if (imagen != null)
				mImagen = imagen;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void activar_captura_menuitem_actionPerformed(ActionEvent e) {
		takeSS();
	}

	void sonido_menuitem_actionPerformed(ActionEvent e) {
		mSonido = !mSonido;
	}

	// dispose() se lleva la estrategia de buffer, así que se crea de nuevo tras cada cambio
	void full_screen_menuitem_actionPerformed(ActionEvent e) {
		if (mFullScreen)
			leaveFullScreen();
		else
			goFullScreen();
		createBufferStrategy(2);
	}

	void salir_menuitem_actionPerformed(ActionEvent e) {
		System.exit(0);
	}
}
