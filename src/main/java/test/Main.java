/*
 * Entry point: prints a startup line, then builds the animated frame.
 */
package test;

public class Main {
	public Main() {
	}

	public static void main(String[] args) {
		System.out.println("main");
		new MainFrame();
	}
}
