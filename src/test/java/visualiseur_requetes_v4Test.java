/*
 * Starts the sketch in its own Processing window, waits for it to draw two frames, then sends raw
 * HTTP requests over a socket to port 8080 and checks the reply and the sketch's public fields. A
 * request carrying led=on must set Variable, Value, Cli and Adresse, and a later request without a
 * query must leave them unchanged.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.Socket;

import org.junit.Test;

import processing.core.PApplet;

public class visualiseur_requetes_v4Test {

	visualiseur_requetes_v4 sketch = new visualiseur_requetes_v4();

	// envoie une requête au serveur du sketch et lit sa réponse jusqu'à la fermeture
	String envoyer(String requete) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", 8080)) {
			// ten second limit so a server that never closes fails the test instead of hanging it
			socket.setSoTimeout(10000);
			OutputStream out = socket.getOutputStream();
			// the blank line after Host ends the headers; without it the server may keep waiting
			out.write((requete + "\r\nHost: 127.0.0.1\r\n\r\n").getBytes("UTF-8"));
			out.flush();
			// readAllBytes returns only once the server closes the connection
			return new String(socket.getInputStream().readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void requeteAfficheeEtRequeteSansVariableIgnoree() throws Exception {
		PApplet.runSketch(new String[] { "visualiseur_requetes_v4" }, sketch);
		try {
			// waits at most 200 × 50 ms = 10 s
			for (int i = 0; i < 200 && sketch.frameCount < 2; i++) {
				Thread.sleep(50); // attend le démarrage du serveur
			}
			assertTrue(envoyer("GET /?led=on HTTP/1.1").startsWith("HTTP/1.0 200 OK"));
			assertEquals("led", sketch.Variable);
			assertEquals("on", sketch.Value);
			assertEquals("127.0.0.1", sketch.Cli);
			assertEquals("Ip Valide vous pouvez continuer", sketch.Adresse);

			// reply ignored; only the kept field values matter here
			envoyer("GET /favicon.ico HTTP/1.1");
			assertEquals("led", sketch.Variable);
			assertEquals("on", sketch.Value);
		} finally {
			// stopping s in finally runs even when an assertion fails
			sketch.s.stop();
		}
	}
}
