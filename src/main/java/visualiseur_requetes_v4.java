import processing.core.PApplet;
import processing.core.PFont;
import processing.net.Client;
import processing.net.Server;

public class visualiseur_requetes_v4 extends PApplet {
	
	// visualiseur de requêtes HTTP
	// envoyées par une app Basique d'AppInventor ou un navigateur
	// Affichage des variables et de leur valeurs
	
	String HTTP_HEADER="HTTP/1.0 200 OK\nContent-Type: text/html\n\n";

	Server s; // Serveur
	Client c; // Client

	String msgClient="";
	String Value="";
	String Variable="";
	String Port="";
	int index=-1;
	int index_Fin_Var=-1;
	int index_start_Variable=-1;
	int index_fin_Variable=-1;
	String Adresse="Essayez d'envoyer une requête";
	String Cli="";
	PFont font;

	public static void main(String[] passedArgs) {
		String[] appletArgs = new String[] { "visualiseur_requetes_v4" };
		if (passedArgs != null) {
			PApplet.main(concat(appletArgs, passedArgs));
		} else {
			PApplet.main(appletArgs);
		}
	}

	@Override
	public void settings() {
		size(600, 480);

	}

	@Override
	public void setup() {

		// This port must match the ":8080" written into the displayed URL.
		s = new Server(this, 8080); 
		font = createFont("COPRGTL.TTF", 20); // police d'écriture

	}

	@Override
	public void draw() {
		// fond noir
		background(0);

		// entête
		fill(255);
		textAlign(PApplet.CENTER);

		textFont(font, 30);
		text("Visualiseur de Requêtes HTTP", width / 2, 50);

		stroke(255);
		line(10, 70, width -10, 70);

		textFont(font, 15);
		text("permet de contrôler les requêtes HTTP envoyées vers ce terminal :",
				width / 2, 100);
		text("-depuis une app dédiée de votre smartphone(AppInventor)",
				(width / 2) - 30, 120);
		text("-depuis le navigateur d'un terminal du réseau",
				(width / 2) - 79, 140);
		text(Adresse, width / 2, 165); // message d'état

		line(10, height -90, width -10, height -90);

		textFont(font, 12);
		text("Projet requête HTTP a but pédagogique : ",(width / 2), height -70);
		
		textFont(font, 12);
		text("P.Durand : Ac.EXEMPLE / M.Bernard : Ac.EXEMPLE",(width / 2), height -50);
		text("2018/2019",(width /2), height -30);
		

		/* Vérifie si un client a envoyé une requête */
		c = s.available();
		// Variable, Value and Cli are fields, so frames without a new client keep showing the last
		// request.
		if (c != null) {
			Adresse="Ip Valide vous pouvez continuer";
			msgClient = c.readString(); // Lit la requête du client
			// traitement du message pour isoler la variable et sa valeur

			index_start_Variable = msgClient.indexOf("/?") + 2;
			// If "/?" is absent, indexOf gives -1, so the start becomes 1; the check below rejects
			// that with "> 1".
			index_fin_Variable = msgClient.indexOf("=");

			index = msgClient.indexOf("commande"); // indice de début de
													// commande
			index_Fin_Var = msgClient.indexOf("HTTP/1.1"); // indice de fin de
															// commande

			// requête sans variable (ex. /favicon.ico) : rien à isoler
			if (index_fin_Variable != -1 && index_start_Variable > 1
					&& index_start_Variable <= index_fin_Variable && index_fin_Variable < index_Fin_Var) {
				// Value runs from just after the first '=' up to "HTTP/1.1", without the space
				// before it: "GET /?led=on HTTP/1.1" gives "on". The guard above keeps the
				// substring bounds in order.
				Value = msgClient.substring(index_fin_Variable + 1, index_Fin_Var).trim(); // isole
																					// la
																					// Valeur
																					// de
																					// la
																					// variable
				Variable = msgClient.substring(index_start_Variable,
						index_fin_Variable); // Nom de la variable
			}
			// Cli is updated even when no variable was isolated, so the sender shown may not match
			// the displayed pair.
			Cli = c.ip(); // adresse IP du client
			c.write(HTTP_HEADER); // réponse 200 au client
			c.stop(); // fin de la connexion
		}

		// affichage des données
		textAlign(PApplet.LEFT);
		fill(255);
		text(("Adresse IP de ce PC : " + Server.ip()), 100, 200);

		rect(240, 180, 200, 30);
		// Each box is drawn with the current white fill before it turns red, so the red text sits
		// on a white rectangle.
		fill(255, 0, 0);
		text(Server.ip(), 250, 200);

		fill(255);
		text("Nom de la variable : ", 100, 240);
		rect(240, 220, 200, 30);
		fill(255, 0, 0);
		text(Variable, 250, 240);

		fill(255);
		text("Valeur : ", 100, 280);
		rect(240, 260, 200, 30);
		fill(255, 0, 0);
		text(Value, 250, 280);

		fill(255);
		text("Requête http reçue : ", 100, 300);
		rect(100, 310, 400, 30);
		text("envoyée par : ", 100, 365);

		// index_Fin_Var keeps the last request's value between frames, so once an HTTP/1.1 request
		// arrives the URL line stays shown. A request without "HTTP/1.1" hides it again.
		if (index_Fin_Var != -1) {
			fill(255, 0, 0);
			text("http://" + Server.ip() + ":8080" + "/?" + Variable + "=" + Value,
					110, 325);
			fill(255, 255, 255);
			text("envoyée par :  " + Cli, 100, 365);
		}

	}

}
